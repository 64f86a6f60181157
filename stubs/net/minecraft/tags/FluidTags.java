// Stand-in for the game: a fluid tag, as a set of fluid states.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class FluidTags {
    /**
     * Only still water here; the game's tag also has flowing water.
     */
    public static final Set<FluidState> WATER = Set.of(Blocks.WATER.defaultBlockState().getFluidState());
}
