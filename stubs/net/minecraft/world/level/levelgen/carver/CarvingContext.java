// Stand-in for the game: the generation height a carver works within.
package net.minecraft.world.level.levelgen.carver;

/**
 * Here the two heights are simply given to the record, while the game's context works them out
 * from the chunk generator and the level's height.
 */
public record CarvingContext(int minGenY, int genDepth) {
    public int getMinGenY() {
        return minGenY;
    }

    public int getGenDepth() {
        return genDepth;
    }
}
