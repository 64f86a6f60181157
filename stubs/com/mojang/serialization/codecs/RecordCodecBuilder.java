// Stand-in for the serialization library: the codec of a record of six fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    private void encode(O value, JsonObject object) {
        codec.encode(getter.apply(value), object);
    }

    public static final class Instance<O> {
        /**
         * Only a six-field group exists here; the library has groups from one to sixteen fields.
         */
        public <F1, F2, F3, F4, F5, F6> Group<O, F1, F2, F3, F4, F5, F6> group(
                RecordCodecBuilder<O, F1> f1, RecordCodecBuilder<O, F2> f2, RecordCodecBuilder<O, F3> f3,
                RecordCodecBuilder<O, F4> f4, RecordCodecBuilder<O, F5> f5, RecordCodecBuilder<O, F6> f6) {
            // The instance argument goes unused here.
            return (instance, constructor) -> new MapCodec<>() {
                public O decode(JsonObject object) {
                    return constructor.apply(f1.codec.decode(object), f2.codec.decode(object), f3.codec.decode(object),
                            f4.codec.decode(object), f5.codec.decode(object), f6.codec.decode(object));
                }

                public void encode(O value, JsonObject object) {
                    List.of(f1, f2, f3, f4, f5, f6).forEach(field -> field.encode(value, object));
                }
            };
        }
    }

    public interface Group<O, F1, F2, F3, F4, F5, F6> {
        MapCodec<O> apply(Instance<O> instance, Function6<F1, F2, F3, F4, F5, F6, O> constructor);
    }

    public interface Function6<F1, F2, F3, F4, F5, F6, O> {
        O apply(F1 f1, F2 f2, F3 f3, F4 f4, F5 f5, F6 f6);
    }
}
