// Stand-in for the game: its few blocks, and any registered block by id.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.FluidState;

public class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block CAVE_AIR = register("cave_air", new Block());
    public static final Block STONE = register("stone", new Block());
    public static final Block BEDROCK = register("bedrock", new Block());
    /**
     * Water and lava have a single state here, with no fluid level.
     */
    public static final Block WATER = register("water", new Block(new FluidState("minecraft:water")));
    public static final Block LAVA = register("lava", new Block(new FluidState("minecraft:lava")));

    private static Block register(String name, Block block) {
        Registries.BLOCK.put("minecraft:" + name, block);
        return block;
    }

    public static Block byId(String id) {
        Block block = Registries.BLOCK.get(id);
        if (block == null) {
            throw new IllegalArgumentException("Unknown block " + id);
        }
        return block;
    }
}
