// Stand-in for the game: an aquifer.
package net.minecraft.world.level.levelgen;

/**
 * Empty here, unlike the game's Aquifer.
 */
public interface Aquifer {
}
