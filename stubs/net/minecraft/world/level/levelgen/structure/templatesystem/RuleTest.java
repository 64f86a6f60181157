// Stand-in for the game: a test of a block state, by its predicate_type.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public interface RuleTest {
    Codec<RuleTest> CODEC = Codec.of(json -> {
        JsonObject object = json.getAsJsonObject();
        return switch (Codec.STRING.fieldOf("predicate_type").decode(object)) {
            case "minecraft:always_true" -> AlwaysTrueTest.INSTANCE;
            case "minecraft:block_match" -> new BlockMatchTest(Block.CODEC.fieldOf("block").decode(object));
            // Only these two types decode here, while the game decodes every registered predicate
            // type.
            default -> throw new IllegalArgumentException("Unknown predicate_type in " + json);
        };
    }, test -> {
        JsonObject object = new JsonObject();
        // Any test that is not a block match is written as always_true here, unlike the game.
        object.addProperty("predicate_type", test instanceof BlockMatchTest ? "minecraft:block_match" : "minecraft:always_true");
        if (test instanceof BlockMatchTest match) {
            Block.CODEC.fieldOf("block").encode(match.block(), object);
        }
        return object;
    });

    boolean test(BlockState state, RandomSource random);

    /** Passed by the states of one block. */
    record BlockMatchTest(Block block) implements RuleTest {
        public boolean test(BlockState state, RandomSource random) {
            return state.is(block);
        }
    }
}
