/*
 * Tests the fluid cave carver with the mod started once on its own bus: configs come from the
 * example's lava_cave.json with chosen fields swapped, and carving runs on freshly layered chunks
 * with fixed seeds so results repeat. The checks cover the codec's round trip and defaults, the
 * start probability, what a carve in chunk 0,0 fills and keeps, and a false result for a far chunk
 * or a cave below the bottom.
 */
package com.dranerel.voluminousenergy.world.carver;

import static org.junit.jupiter.api.Assertions.*;

import com.dranerel.voluminousenergy.VoluminousEnergy;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VEFluidCaveCarverTest {
    private static final String GRAVEL = "voluminousenergy:bituminous_gravel";
    /**
     * %1$d fills both bounds with one absolute level, so the height can only be that y;
     * formatted(1) puts the cave at y 1.
     */
    private static final String Y_AT = "{type: 'minecraft:uniform', min_inclusive: {absolute: %1$d}, max_inclusive: {absolute: %1$d}}";
    private static final CarvingContext CTX = new CarvingContext(-64, 384);
    private static VEFluidCaveCarver carver;

    @BeforeAll
    static void startTheMod() {
        IEventBus bus = BusBuilder.builder().build();
        new VoluminousEnergy(bus);
        bus.post(new RegisterEvent(Registries.BLOCK));
        bus.post(new RegisterEvent(Registries.CARVER));
        // Resolvable only after the CARVER event; shared by all tests.
        carver = VECarvers.VE_FLUID_CAVE_CARVER.get();
    }

    /** The config of the example's file, with fields set to (lenient) JSON texts, or removed for null. */
    private static JsonObject sample(String... fieldsAndJson) throws Exception {
        // The path is relative to the working directory, and each call rereads the file, so one
        // test's edits never reach another.
        JsonObject config = JsonParser.parseString(Files.readString(Path.of("example/lava_cave.json"))).getAsJsonObject().getAsJsonObject("config");
        for (int i = 0; i < fieldsAndJson.length; i += 2) {
            // Fields come in name/JSON pairs; removing first replaces a field, and a null JSON
            // leaves it out so its default applies.
            config.remove(fieldsAndJson[i]);
            if (fieldsAndJson[i + 1] != null) {
                config.add(fieldsAndJson[i], JsonParser.parseString(fieldsAndJson[i + 1]));
            }
        }
        return config;
    }

    private static VEFluidCaveCarver.Configuration decode(String... fieldsAndJson) throws Exception {
        return VEFluidCaveCarver.Configuration.CODEC.decode(sample(fieldsAndJson));
    }

    @Test
    void theCodecReadsAndWritesTheFileDefaultsPerimeterTargetsAndRejectsAWideFloorLevel() throws Exception {
        JsonObject file = sample();
        VEFluidCaveCarver.Configuration config = VEFluidCaveCarver.Configuration.CODEC.decode(file);
        assertEquals(1f, config.probability);
        // Re-encoding must give the file back exactly, so the file already holds every field in
        // the encoder's form.
        assertEquals(file, VEFluidCaveCarver.Configuration.CODEC.encode(config));

        assertEquals(JsonParser.parseString("[{target: {predicate_type: 'minecraft:always_true'}, state: {Name: '" + GRAVEL + "'}}]"),
                VEFluidCaveCarver.Configuration.CODEC.encode(decode("perimeter_targets", null)).getAsJsonObject().get("perimeter_targets"));

        // The expected text is the one FloatProviders.codec raises when a provider reaches outside
        // its allowed range.
        Exception wide = assertThrows(IllegalArgumentException.class, () -> decode("floor_level", "{type: 'minecraft:uniform', min_inclusive: -1.5, max_exclusive: 0}"));
        assertTrue(wide.getMessage().contains("too wide"), wide.getMessage());
    }

    @Test
    void aCaveStartsAtProbabilityOneAndNotAtZero() throws Exception {
        assertTrue(carver.isStartChunk(decode("probability", "1"), RandomSource.create(0)));
        assertFalse(carver.isStartChunk(decode("probability", "0"), RandomSource.create(0)));
    }

    /** Bedrock below y 0, then stone with layers of water, cave air and air at y 2, 3 and 4. */
    private static Block layout(int y) {
        // Bedrock fills every y below 0, so a cave at y 1 sits one block above it, with stone at
        // 0, 1 and from 5 up.
        return y < 0 ? Blocks.BEDROCK : y == 2 ? Blocks.WATER : y == 3 ? Blocks.CAVE_AIR : y == 4 ? Blocks.AIR : Blocks.STONE;
    }

    private static ChunkAccess chunk(ChunkPos pos) {
        ChunkAccess chunk = new ChunkAccess(pos, -64, 384);
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // x = i & 15, z = i >> 4 & 15, y = i / 256 - 64; e.g. i = 300 gives x 12, z 2, y -63.
        for (int i = 0; i < 16 * 16 * 384; i++) {
            chunk.setBlockState(at.set(i & 15, i / 256 - 64, i >> 4 & 15), layout(i / 256 - 64).defaultBlockState());
        }
        return chunk;
    }

    @Test
    void carveFillsTheCaveInsideTheChunkAndSealsItsStoneWalls() throws Exception {
        // The first match wins: stone and bedrock give gravel, the rest match none; bedrock is not replaced.
        String target = "{target: {predicate_type: 'minecraft:block_match', block: 'minecraft:%s'}, state: {Name: '%s'}}";
        VEFluidCaveCarver.Configuration config = decode("y", Y_AT.formatted(1), "perimeter_targets", "[%s, %s, %s]".formatted(
                target.formatted("stone", GRAVEL), target.formatted("stone", "minecraft:lava"), target.formatted("bedrock", GRAVEL)));
        ChunkAccess chunk = chunk(new ChunkPos(0, 0));
        CarvingMask mask = new CarvingMask(-64);
        // Seed 3 fixes the cave's shape; the biome lookup and the aquifer are passed as null.
        assertTrue(carver.carve(CTX, config, chunk, pos -> null, RandomSource.create(3), null, new ChunkPos(0, 0), mask));

        Set<Block> filled = new HashSet<>();
        Set<Block> keptBesideLava = new HashSet<>();
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // Checks y -32 to 95, covering the layers at -1 to 4 with margin on both sides.
        for (int i = 0; i < 16 * 16 * 128; i++) {
            int x = i & 15, y = i / 256 - 32, z = i >> 4 & 15;
            Block now = chunk.getBlockState(at.set(x, y, z)).getBlock();
            assertEquals(now == Blocks.LAVA, mask.get(x, y, z));
            if (now == Blocks.LAVA) {
                filled.add(layout(y));
            } else if (now != layout(y)) {
                // Any other change must be stone turned into bituminous gravel.
                assertEquals(List.of(Blocks.STONE, Registries.BLOCK.get(GRAVEL)), List.of(layout(y), now));
            } else if (chunk.getBlockState(at.set(x, y + 1, z)).is(Blocks.LAVA) || chunk.getBlockState(at.set(x, y - 1, z)).is(Blocks.LAVA)) {
                keptBesideLava.add(now);
            }
        }
        assertEquals(Set.of(Blocks.STONE, Blocks.WATER, Blocks.CAVE_AIR, Blocks.AIR), filled);
        // No stone stays directly above or below lava, while bedrock, water and both airs do in
        // some cells.
        assertEquals(Set.of(Blocks.BEDROCK, Blocks.WATER, Blocks.CAVE_AIR, Blocks.AIR), keptBesideLava);
        // Chunk 8,8 begins 128 blocks from chunk 0,0 on both axes, and carving it must return
        // false.
        assertFalse(carver.carve(CTX, config, chunk(new ChunkPos(8, 8)), pos -> null, RandomSource.create(3), null, new ChunkPos(0, 0), mask));
    }

    @Test
    void aCaveBelowTheGenerationHeightCarvesNothing() throws Exception {
        assertFalse(carver.carve(CTX, decode("y", Y_AT.formatted(-1000)), chunk(new ChunkPos(0, 0)), pos -> null, RandomSource.create(3), null, new ChunkPos(0, 0), new CarvingMask(-64)));
    }
}
