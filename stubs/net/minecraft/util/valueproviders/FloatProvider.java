// Stand-in for the game: a float from [min, max), or min when both are equal.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public record FloatProvider(float min, float max) {
    public float sample(RandomSource random) {
        return min == max ? min : min + random.nextFloat() * (max - min);
    }
}
