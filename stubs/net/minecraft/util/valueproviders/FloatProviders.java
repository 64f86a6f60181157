// Stand-in for the game: float provider codecs, a number (constant) or a uniform range.
package net.minecraft.util.valueproviders;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

public class FloatProviders {
    public static final Codec<FloatProvider> CODEC = Codec.of(json -> {
        if (json.isJsonPrimitive()) {
            return new FloatProvider(json.getAsFloat(), json.getAsFloat());
        }
        JsonObject object = json.getAsJsonObject();
        // Only minecraft:uniform is read here; the game also reads types such as
        // minecraft:constant and minecraft:trapezoid.
        if (!Codec.STRING.fieldOf("type").decode(object).equals("minecraft:uniform")) {
            throw new IllegalArgumentException("Unknown float provider " + json);
        }
        // Unlike the game's uniform codec, a max not above min is accepted here.
        return new FloatProvider(Codec.FLOAT.fieldOf("min_inclusive").decode(object), Codec.FLOAT.fieldOf("max_exclusive").decode(object));
    }, provider -> {
        if (provider.min() == provider.max()) {
            return new JsonPrimitive(provider.min());
        }
        JsonObject object = new JsonObject();
        object.addProperty("type", "minecraft:uniform");
        object.addProperty("min_inclusive", provider.min());
        object.addProperty("max_exclusive", provider.max());
        return object;
    });

    public static Codec<FloatProvider> codec(float min, float max) {
        return Codec.of(json -> {
            FloatProvider provider = CODEC.decode(json);
            if (provider.min() < min || provider.max() > max) {
                throw new IllegalArgumentException("Value provider too wide: " + json + " reaches outside [" + min + ", " + max + "]");
            }
            return provider;
        }, CODEC::encode);
    }
}
