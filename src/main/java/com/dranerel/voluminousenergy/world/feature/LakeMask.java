/*
 * Chooses a replacement state for an existing block from an ordered list of rule-test targets; the
 * first match wins, so an earlier target hides any later one whose rule also matches.
 */
package com.dranerel.voluminousenergy.world.feature;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;

import org.jetbrains.annotations.Nullable;

public class LakeMask {
    /**
     * The state of the first target whose rule test matches {@code existing}, or null if none does.
     */
    @Nullable
    public static BlockState perimeterState(List<OreConfiguration.TargetBlockState> targets, BlockState existing, RandomSource random) {
        for (OreConfiguration.TargetBlockState target : targets) {
            // An empty list returns null at once.
            if (target.target.test(existing, random)) {
                return target.state;
            }
        }
        return null;
    }
}
