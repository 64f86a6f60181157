// Stand-in for the serialization library: a codec between values and Gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    Codec<String> STRING = of(JsonElement::getAsString, JsonPrimitive::new);
    /**
     * A JSON string holding a number decodes here too, as Gson's getAsFloat parses it; the
     * library's FLOAT rejects strings.
     */
    Codec<Float> FLOAT = of(JsonElement::getAsFloat, JsonPrimitive::new);

    /**
     * Decoding returns the value or throws here, where the library takes DynamicOps and returns a
     * DataResult.
     */
    A decode(JsonElement json);

    JsonElement encode(A value);

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            public A decode(JsonElement json) {
                return decoder.apply(json);
            }

            public JsonElement encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return of(json -> to.apply(decode(json)), value -> encode(from.apply(value)));
    }

    default Codec<List<A>> listOf() {
        return of(json -> json.getAsJsonArray().asList().stream().map(this::decode).toList(), list -> {
            JsonArray array = new JsonArray();
            list.forEach(value -> array.add(encode(value)));
            return array;
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>() {
            public A decode(JsonObject object) {
                if (!object.has(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + object);
                }
                return Codec.this.decode(object.get(name));
            }

            public void encode(A value, JsonObject object) {
                object.add(name, Codec.this.encode(value));
            }
        };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public Optional<A> decode(JsonObject object) {
                return object.has(name) ? Optional.of(field.decode(object)) : Optional.empty();
            }

            public void encode(Optional<A> value, JsonObject object) {
                value.ifPresent(present -> field.encode(present, object));
            }
        };
    }
}
