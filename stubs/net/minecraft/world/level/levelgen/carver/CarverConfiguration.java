// Stand-in for the game: the fields of every carver configuration.
package net.minecraft.world.level.levelgen.carver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.FloatProvider;
import net.minecraft.util.valueproviders.FloatProviders;
import net.minecraft.world.level.block.Block;

public class CarverConfiguration {
    /**
     * probability has no 0 to 1 range check here, unlike the game's codec.
     */
    public static final MapCodec<CarverConfiguration> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("probability").forGetter(config -> config.probability),
            UniformHeight.CODEC.fieldOf("y").forGetter(config -> config.y),
            FloatProviders.CODEC.fieldOf("yScale").forGetter(config -> config.yScale),
            VerticalAnchor.CODEC.fieldOf("lava_level").forGetter(config -> config.lavaLevel),
            Codec.<JsonElement>of(json -> json, json -> json).optionalFieldOf("debug_settings").forGetter(config -> config.debugSettings),
            Block.CODEC.listOf().fieldOf("replaceable").forGetter(config -> config.replaceable)
    ).apply(instance, CarverConfiguration::new));

    public final float probability;
    public final UniformHeight y;
    public final FloatProvider yScale;
    public final VerticalAnchor lavaLevel;
    public final Optional<JsonElement> debugSettings;
    public final List<Block> replaceable;

    public CarverConfiguration(float probability, UniformHeight y, FloatProvider yScale, VerticalAnchor lavaLevel, Optional<JsonElement> debugSettings, List<Block> replaceable) {
        this.probability = probability;
        this.y = y;
        this.yScale = yScale;
        this.lavaLevel = lavaLevel;
        this.debugSettings = debugSettings;
        this.replaceable = replaceable;
    }

    /** A y level: absolute, above the bottom or below the top. */
    public record VerticalAnchor(String kind, int value) {
        static final Codec<VerticalAnchor> CODEC = Codec.of(json -> {
            String kind = json.getAsJsonObject().keySet().stream().findFirst().orElse("");
            if (!kind.matches("absolute|above_bottom|below_top")) {
                throw new IllegalArgumentException("Not a vertical anchor: " + json);
            }
            return new VerticalAnchor(kind, json.getAsJsonObject().get(kind).getAsInt());
        }, anchor -> {
            JsonObject object = new JsonObject();
            object.addProperty(anchor.kind, anchor.value);
            return object;
        });

        int resolveY(CarvingContext ctx) {
            return switch (kind) {
                case "absolute" -> value;
                case "above_bottom" -> ctx.getMinGenY() + value;
                default -> ctx.getMinGenY() + ctx.getGenDepth() - 1 - value;
            };
        }
    }

    /** A height drawn uniformly between two anchors, both inclusive. */
    public record UniformHeight(VerticalAnchor minInclusive, VerticalAnchor maxInclusive) {
        static final Codec<UniformHeight> CODEC = Codec.of(json -> {
            JsonObject object = json.getAsJsonObject();
            // Only the uniform type is read here; the game has more height providers.
            if (!Codec.STRING.fieldOf("type").decode(object).equals("minecraft:uniform")) {
                throw new IllegalArgumentException("Unknown height provider " + json);
            }
            return new UniformHeight(VerticalAnchor.CODEC.fieldOf("min_inclusive").decode(object), VerticalAnchor.CODEC.fieldOf("max_inclusive").decode(object));
        }, height -> {
            JsonObject object = new JsonObject();
            object.addProperty("type", "minecraft:uniform");
            VerticalAnchor.CODEC.fieldOf("min_inclusive").encode(height.minInclusive, object);
            VerticalAnchor.CODEC.fieldOf("max_inclusive").encode(height.maxInclusive, object);
            return object;
        });

        public int sample(RandomSource random, CarvingContext ctx) {
            int min = minInclusive.resolveY(ctx);
            // A max below min makes nextInt throw here, where the game's UniformHeight warns and
            // returns min.
            return min + random.nextInt(maxInclusive.resolveY(ctx) - min + 1);
        }
    }
}
