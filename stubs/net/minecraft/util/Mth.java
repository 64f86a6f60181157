// Stand-in for the game: its math helpers.
package net.minecraft.util;

public class Mth {
    public static final float HALF_PI = (float) Math.PI / 2;

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static float sin(float value) {
        // Exact here; the game's Mth.sin reads a lookup table.
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }
}
