/*
 * Checks the registration order: right after the mod constructor has wired its registers to a
 * fresh bus, the carver supplier still throws IllegalStateException, and only once the BLOCK and
 * CARVER RegisterEvents are posted do both registries hold the mod's entries, the carver being the
 * very instance the supplier returns.
 */
package com.dranerel.voluminousenergy;

import static org.junit.jupiter.api.Assertions.*;

import com.dranerel.voluminousenergy.world.carver.VECarvers;

import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class VoluminousEnergyTest {
    @Test
    void registrationOnTheModBusPutsTheCarverAndTheBlockIntoTheirRegistries() {
        IEventBus bus = BusBuilder.builder().build();
        new VoluminousEnergy(bus);
        assertThrows(IllegalStateException.class, VECarvers.VE_FLUID_CAVE_CARVER::get);

        bus.post(new RegisterEvent(Registries.BLOCK));
        bus.post(new RegisterEvent(Registries.CARVER));

        assertSame(Registries.CARVER.get("voluminousenergy:ve_fluid_cave_carver"), VECarvers.VE_FLUID_CAVE_CARVER.get());
        assertNotNull(Registries.BLOCK.get("voluminousenergy:bituminous_gravel"));
    }
}
