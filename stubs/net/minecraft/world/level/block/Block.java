// Stand-in for the game: a block with one state, read and written by its id.
package net.minecraft.world.level.block;

import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    public static final Codec<Block> CODEC = Codec.STRING.xmap(Blocks::byId, Registries.BLOCK::getKey);

    private final BlockState defaultState;

    /**
     * Takes no properties and has one state, unlike the game's Block.
     */
    public Block() {
        this(FluidState.EMPTY);
    }

    Block(FluidState fluid) {
        this.defaultState = new BlockState(this, fluid);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }
}
