// Stand-in for the game: ore targets, each a rule test and the state it gives.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

/**
 * This stub has only the target helper, while the game's ore configuration also holds the list of
 * targets, the vein size and the chance of discarding ore exposed to air.
 */
public class OreConfiguration {
    public static TargetBlockState target(RuleTest target, BlockState state) {
        return new TargetBlockState(target, state);
    }

    public static class TargetBlockState {
        public static final Codec<TargetBlockState> CODEC = Codec.of(json -> new TargetBlockState(
                RuleTest.CODEC.fieldOf("target").decode(json.getAsJsonObject()),
                BlockState.CODEC.fieldOf("state").decode(json.getAsJsonObject())), target -> {
            JsonObject object = new JsonObject();
            RuleTest.CODEC.fieldOf("target").encode(target.target, object);
            BlockState.CODEC.fieldOf("state").encode(target.state, object);
            return object;
        });

        public final RuleTest target;
        public final BlockState state;

        private TargetBlockState(RuleTest target, BlockState state) {
            this.target = target;
            this.state = state;
        }
    }
}
