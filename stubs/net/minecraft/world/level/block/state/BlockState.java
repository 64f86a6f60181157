// Stand-in for the game: a block state, read and written as {"Name": block id}.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.Codec;

import java.util.Collection;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block, FluidState fluidState) {
    /**
     * Only Name is read and written here; the game's codec also carries Properties.
     */
    public static final Codec<BlockState> CODEC = Block.CODEC.fieldOf("Name").codec().xmap(Block::defaultBlockState, BlockState::getBlock);

    public Block getBlock() {
        return block;
    }

    public FluidState getFluidState() {
        return fluidState;
    }

    public boolean is(Block block) {
        return this.block == block;
    }

    public boolean is(Collection<Block> blocks) {
        return blocks.contains(block);
    }
}
