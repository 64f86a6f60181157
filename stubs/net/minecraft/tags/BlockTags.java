// Stand-in for the game: a block tag, as a set of blocks.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockTags {
    /**
     * Only bedrock here; the game's tag holds more blocks.
     */
    public static final Set<Block> FEATURES_CANNOT_REPLACE = Set.of(Blocks.BEDROCK);
}
