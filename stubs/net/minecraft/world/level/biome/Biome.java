// Stand-in for the game: a biome.
package net.minecraft.world.level.biome;

/**
 * Empty here, unlike the game's Biome.
 */
public class Biome {
}
