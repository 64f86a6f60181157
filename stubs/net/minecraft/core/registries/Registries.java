// Stand-in for the game: its registries of carvers and blocks.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.carver.WorldCarver;

public class Registries {
    /**
     * Registry maps here; the game's Registries holds registry keys.
     */
    public static final Registry<WorldCarver<?>> CARVER = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
}
