/*
 * Holds the mod's deferred block register in the voluminousenergy namespace and its one entry, a
 * plain Block that appears as voluminousenergy:bituminous_gravel once VoluminousEnergy has added
 * the register to the mod bus.
 */
package com.dranerel.voluminousenergy.blocks.blocks;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredRegister;

public class VEBlocks {
    /**
     * Entries exist only once this register has been added to the mod event bus.
     */
    public static final DeferredRegister<Block> VE_BLOCK_REGISTRY = DeferredRegister.create(Registries.BLOCK, "voluminousenergy");

    /**
     * Resolves to the block only after registration has run.
     */
    public static Supplier<Block> BITUMINOUS_GRAVEL = VE_BLOCK_REGISTRY.register("bituminous_gravel", Block::new);
}
