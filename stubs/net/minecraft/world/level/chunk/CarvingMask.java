// Stand-in for the game: the positions of a chunk that carving has set.
package net.minecraft.world.level.chunk;

import java.util.BitSet;

public class CarvingMask {
    private final int minY;
    private final BitSet mask = new BitSet();

    public CarvingMask(int minY) {
        this.minY = minY;
    }

    public void set(int x, int y, int z) {
        mask.set(index(x, y, z));
    }

    public boolean get(int x, int y, int z) {
        return mask.get(index(x, y, z));
    }

    private int index(int x, int y, int z) {
        // Unlike the game, x and z are not masked here.
        return (y - minY) << 8 | z << 4 | x;
    }
}
