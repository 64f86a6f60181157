// The host's part, in place of the game's loader and world generation: starts the mod, decodes a
// configured carver file and carves the stone chunks around chunk 0,0, printing what changed.
import com.dranerel.voluminousenergy.VoluminousEnergy;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ExampleHost {
    public static void main(String[] args) throws Exception {
        // Runs before anything asks Log4j for a logger, since the context factory is chosen on
        // first use; the simple one logs to the console without configuration.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        IEventBus bus = BusBuilder.builder().build();
        // The constructor only hands the mod's registers to this bus; posting both RegisterEvents
        // fills the static registries, and without them the lookup below finds no carver and the
        // run ends with Unknown carver type.
        new VoluminousEnergy(bus);
        bus.post(new RegisterEvent(Registries.BLOCK));
        bus.post(new RegisterEvent(Registries.CARVER));

        // args[0] is a JSON file with a carver id under type and its settings under config; a
        // missing argument or bad JSON fails here, outside the try, with a stack trace.
        JsonObject file = JsonParser.parseString(Files.readString(Path.of(args[0]))).getAsJsonObject();
        try {
            WorldCarver<?> carver = Registries.CARVER.get(file.get("type").getAsString());
            if (carver == null) {
                throw new IllegalArgumentException("Unknown carver type " + file.get("type"));
            }
            // The seed is the optional second argument, 0 when absent; a non-numeric one throws
            // NumberFormatException, which the catch reports.
            carveAround(carver, file.get("config"), args.length > 1 ? Long.parseLong(args[1]) : 0);
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    private static <C extends CarverConfiguration> void carveAround(WorldCarver<C> carver, JsonElement json, long seed) {
        C config = carver.codec().decode(json);
        int range = carver.getRange();
        // range counts chunks on each side of 0,0: a range of 2 gives 5 chunks, so 80 columns per
        // side of the top-view map, indexed [z][x].
        int width = (2 * range + 1) * 16;
        char[][] map = new char[width][width];
        Map<String, Integer> placed = new TreeMap<>();
        int masked = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int chunkX = -range; chunkX <= range; chunkX++) {
            for (int chunkZ = -range; chunkZ <= range; chunkZ++) {
                ChunkAccess chunk = new ChunkAccess(new ChunkPos(chunkX, chunkZ), -64, 384);
                for (int i = 0; i < 16 * 16 * 384; i++) {
                    chunk.setBlockState(pos.set(i & 15, i / 256 - 64, i >> 4 & 15), fresh(i / 256 - 64));
                }
                CarvingMask mask = new CarvingMask(-64);
                // A new source with one seed per chunk makes the start check draw the same
                // numbers, and so answer the same, in every chunk.
                RandomSource random = RandomSource.create(seed);
                if (carver.isStartChunk(config, random)) {
                    carver.carve(new CarvingContext(-64, 384), config, chunk, p -> null, random, null, new ChunkPos(0, 0), mask);
                }
                for (int i = 0; i < 16 * 16 * 384; i++) {
                    int x = i & 15, y = i / 256 - 64, z = i >> 4 & 15;
                    char[] row = map[(chunkZ + range) * 16 + z];
                    int column = (chunkX + range) * 16 + x;
                    BlockState state = chunk.getBlockState(pos.set(x, y, z));
                    // Identity test: fresh returns the block's shared default state, so a cell
                    // rewritten with its old state is not counted.
                    if (state != fresh(y)) {
                        placed.merge(Registries.BLOCK.getKey(state.getBlock()), 1, Integer::sum);
                        // Once any changed cell of a column holds fluid, its map cell stays '~';
                        // otherwise a change gives '#', and untouched cells print as '.'.
                        row[column] = state.getFluidState() != FluidState.EMPTY || row[column] == '~' ? '~' : '#';
                    }
                    masked += mask.get(x, y, z) ? 1 : 0;
                }
            }
        }
        for (char[] row : map) {
            System.out.println(new String(row).replace('\0', '.'));
        }
        placed.forEach((id, count) -> System.out.println("placed " + id + ": " + count));
        System.out.println("masked: " + masked);
    }

    /** Bedrock at the bottom, stone up to y 63, air above. */
    private static BlockState fresh(int y) {
        return (y == -64 ? Blocks.BEDROCK : y <= 63 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }
}
