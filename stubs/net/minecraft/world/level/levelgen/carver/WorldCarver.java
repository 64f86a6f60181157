// Stand-in for the game: a carver, with the codec of its configuration.
package net.minecraft.world.level.levelgen.carver;

import com.mojang.serialization.Codec;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;

public abstract class WorldCarver<C extends CarverConfiguration> {
    private final Codec<C> codec;

    public WorldCarver(Codec<C> codec) {
        this.codec = codec;
    }

    public Codec<C> codec() {
        return codec;
    }

    public int getRange() {
        return 4;
    }

    public abstract boolean isStartChunk(C config, RandomSource random);

    public abstract boolean carve(CarvingContext ctx, C config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomePosFunction, RandomSource random, Aquifer aquifer, ChunkPos origin, CarvingMask mask);
}
