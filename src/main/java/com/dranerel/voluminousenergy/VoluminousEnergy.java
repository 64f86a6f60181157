/*
 * Mod entry point: the constructor hands the block and carver registers to the mod event bus,
 * whose later RegisterEvents fill the registries.
 */
package com.dranerel.voluminousenergy;

import com.dranerel.voluminousenergy.blocks.blocks.VEBlocks;
import com.dranerel.voluminousenergy.world.carver.VECarvers;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("voluminousenergy")
public class VoluminousEnergy {
    public VoluminousEnergy(IEventBus modEventBus) {
        VEBlocks.VE_BLOCK_REGISTRY.register(modEventBus);
        VECarvers.VE_CARVER_REGISTRY.register(modEventBus);
    }
}
