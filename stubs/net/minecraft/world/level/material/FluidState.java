// Stand-in for the game: a fluid, read and written as {"Name": fluid id}.
package net.minecraft.world.level.material;

import com.mojang.serialization.Codec;

import java.util.Collection;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(String name) {
    public static final FluidState EMPTY = new FluidState("minecraft:empty");
    public static final Codec<FluidState> CODEC = Codec.STRING.fieldOf("Name").codec().xmap(name -> {
        FluidState fluid = Blocks.byId(name).defaultBlockState().getFluidState();
        if (fluid == EMPTY) {
            throw new IllegalArgumentException("Unknown fluid " + name);
        }
        return fluid;
    }, FluidState::name);

    public BlockState createLegacyBlock() {
        // Here this gives the default state of the block with the fluid's id, while the game's
        // sets that block's level from the fluid.
        return Blocks.byId(name).defaultBlockState();
    }

    public boolean is(Collection<FluidState> fluids) {
        return fluids.contains(this);
    }
}
