/*
 * Registers the fluid-filled cave carver type in the carver registry, so that configured carvers
 * can refer to it by its id.
 */
package com.dranerel.voluminousenergy.world.carver;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.neoforged.neoforge.registries.DeferredRegister;

public class VECarvers {
    public static final DeferredRegister<WorldCarver<?>> VE_CARVER_REGISTRY = DeferredRegister.create(Registries.CARVER, "voluminousenergy");

    /**
     * The supplier returns the instance only after the deferred register has run its registration.
     */
    public static Supplier<VEFluidCaveCarver> VE_FLUID_CAVE_CARVER = VE_CARVER_REGISTRY.register("ve_fluid_cave_carver", () -> new VEFluidCaveCarver(VEFluidCaveCarver.Configuration.CODEC));
}
