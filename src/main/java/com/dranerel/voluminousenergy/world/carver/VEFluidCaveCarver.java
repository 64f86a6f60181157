package com.dranerel.voluminousenergy.world.carver;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dranerel.voluminousenergy.blocks.blocks.VEBlocks;
import com.dranerel.voluminousenergy.world.feature.LakeMask;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.valueproviders.FloatProvider;
import net.minecraft.util.valueproviders.FloatProviders;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.CarvingMask;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Aquifer;
import net.minecraft.world.level.levelgen.carver.CarverConfiguration;
import net.minecraft.world.level.levelgen.carver.CarvingContext;
import net.minecraft.world.level.levelgen.carver.WorldCarver;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.AlwaysTrueTest;
import net.minecraft.world.level.material.FluidState;

import org.jetbrains.annotations.Nullable;

/**
 * A fluid-filled cave carver: it traces a cave-like network of tunnels, fills it with the
 * configured fluid, then replaces the first layer of wall material around the filled area with
 * perimeter blocks chosen via {@link LakeMask}.
 * <p>
 * The cave shape is produced as a plain list of {@link Ellipsoid} blobs, which
 * {@link #carve(CarvingContext, Configuration, ChunkAccess, Function, RandomSource, Aquifer,
 * ChunkPos, CarvingMask)} rasterises into a small working grid and then both fills and seals.
 */
public class VEFluidCaveCarver extends WorldCarver<VEFluidCaveCarver.Configuration>
{
    public VEFluidCaveCarver(Codec<Configuration> configurationCodec) {
        super(configurationCodec);
    }

    /**
     * Also sets tunnel length in traceOutline: a range of 2 gives tunnels of at most 48 blocks.
     */
    public int getRange() {
        return 2;
    }

    @Override
    public boolean isStartChunk(Configuration config, RandomSource random) {
        // nextFloat is in [0, 1), so a probability of 1 always starts a cave.
        return random.nextFloat() <= config.probability;
    }

    @Override
    public boolean carve(CarvingContext ctx, Configuration config, ChunkAccess chunk, Function<BlockPos, Holder<Biome>> biomePosFunction, RandomSource random, Aquifer aquifer, ChunkPos origin, CarvingMask mask) {
        // The whole cave is traced from origin, but only the part inside this chunk's window is
        // written below.
        List<Ellipsoid> outline = traceOutline(ctx, config, random, origin);
        OutlineGrid grid = OutlineGrid.of(outline, chunk.getPos(), ctx);
        // Null when no blob reaches this chunk's window, or when every touching blob lies outside
        // the generation height. Returning false reports that nothing was carved.
        if (grid == null) {
            return false;
        }

        // Fill and seal touch disjoint positions: fill writes only grid-inside blocks, and seal
        // writes only outside blocks next to them.
        fill(config, chunk, mask, grid);
        seal(config, chunk, random, grid);
        return true;
    }

    /**
     * Traces the blobs of a cave: an optional room at the start, followed by one or more tunnels
     * built as a random walk of overlapping ellipsoids. Rasterisation happens later in
     * {@link OutlineGrid}. The configured lava level is not used.
     */
    private List<Ellipsoid> traceOutline(CarvingContext ctx, Configuration config, RandomSource random, ChunkPos origin) {
        List<Ellipsoid> outline = new ArrayList<>();
        // (2 * 2 - 1) sections gives 48 blocks. Tunnels then run 48 minus 0 to 11 steps, so 37 to
        // 48.
        int maxTunnelLength = SectionPos.sectionToBlockCoord(getRange() * 2 - 1);

        // Start at a random block column inside the origin chunk; y comes from the configured
        // height provider.
        double x = origin.getBlockX(random.nextInt(16));
        double y = config.y.sample(random, ctx);
        double z = origin.getBlockZ(random.nextInt(16));
        // Drawn once, so every tunnel blob of this cave shares the same multipliers and floor.
        TunnelShape shape = new TunnelShape(config.horizontalRadiusMultiplier.sample(random), config.verticalRadiusMultiplier.sample(random), config.floorLevel.sample(random));

        int tunnels = 1;
        // One cave in four starts with a room of horizontal radius 2.5 to 8.5, scaled vertically
        // by yScale. It also gets up to two extra tunnels, for 1 to 3 in total.
        if (random.nextInt(4) == 0) {
            double yScale = config.yScale.sample(random);
            double distHorizontal = 1.5 + (1.0f + random.nextFloat() * 6.0f);
            double distVertical = distHorizontal * yScale;
            // The room ignores the radius multipliers but keeps the floor cut.
            outline.add(new Ellipsoid(x + 1.0, y, z, distHorizontal, distVertical, shape.floorLevel()));
            tunnels += random.nextInt(3);
        }

        for (int i = 0; i < tunnels; i++) {
            float yaw = random.nextFloat() * ((float)Math.PI * 2);
            // Pitch starts within [-0.125, 0.125) radians, so tunnels begin nearly level.
            float pitch = (random.nextFloat() - 0.5f) / 4.0f;
            float thickness = tunnelThickness(random);
            int length = maxTunnelLength - random.nextInt(maxTunnelLength / 4);
            // Each tunnel walks from its own seed, so its path and branches depend only on that
            // long.
            traceTunnel(outline, shape, random.nextLong(), x, y, z, thickness, yaw, pitch, 0, length);
        }
        return outline;
    }

    /**
     * Base thickness is in [0, 3); one tunnel in ten is widened by a factor in [1, 4).
     */
    private static float tunnelThickness(RandomSource random) {
        float thickness = random.nextFloat() * 2.0f + random.nextFloat();
        if (random.nextInt(10) == 0) {
            thickness *= random.nextFloat() * random.nextFloat() * 3.0f + 1.0f;
        }
        return thickness;
    }

    private static void traceTunnel(List<Ellipsoid> outline, TunnelShape shape, long seed,
                                    double x, double y, double z,
                                    float thickness, float yaw, float pitch,
                                    int firstStep, int length) {
        // length must be at least 2, since nextInt(length / 2) throws for 0.
        RandomSource random = RandomSource.create(seed);
        // The branch point falls in [length/4, 3*length/4); for a length of 48 that is steps 12 to
        // 35.
        int branchStep = random.nextInt(length / 2) + length / 4;
        boolean steep = random.nextInt(6) == 0;
        float yawChange = 0.0f;
        float pitchChange = 0.0f;

        for (int step = firstStep; step < length; step++) {
            // The radius tapers from 1.5 at both ends to 1.5 + thickness mid-way. For example,
            // thickness 2, length 40 and step 20 give 3.5.
            double ellipsoidRadius = 1.5 + Mth.sin((float)Math.PI * step / length) * thickness;
            // Advance one block along yaw and pitch; the horizontal part shrinks as pitch grows.
            float horizontal = Mth.cos(pitch);
            x += Mth.cos(yaw) * horizontal;
            y += Mth.sin(pitch);
            z += Mth.sin(yaw) * horizontal;

            // Pitch decays toward level; steep tunnels (one in six) keep more of it per step.
            pitch *= steep ? 0.92f : 0.7f;
            // Turn rates feed in at a tenth, decay, then get a random kick, so the path wanders
            // smoothly.
            pitch += pitchChange * 0.1f;
            yaw += yawChange * 0.1f;
            pitchChange *= 0.9f;
            yawChange *= 0.75f;
            pitchChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 2.0f;
            yawChange += (random.nextFloat() - random.nextFloat()) * random.nextFloat() * 4.0f;

            // Splits into two thinner tunnels turned 90 degrees either way, which run the
            // remaining steps, and the trunk ends here. Branch thickness is below 1.0, so branches
            // never branch again.
            if (step == branchStep && thickness > 1.0f) {
                traceTunnel(outline, shape, random.nextLong(), x, y, z, random.nextFloat() * 0.5f + 0.5f, yaw - Mth.HALF_PI, pitch / 3.0f, step, length);
                traceTunnel(outline, shape, random.nextLong(), x, y, z, random.nextFloat() * 0.5f + 0.5f, yaw + Mth.HALF_PI, pitch / 3.0f, step, length);
                return;
            }
            // About a quarter of steps place no blob, though the position still advances.
            if (random.nextInt(4) == 0) {
                continue;
            }
            outline.add(new Ellipsoid(x, y, z, ellipsoidRadius * shape.horizontalMultiplier(), ellipsoidRadius * shape.verticalMultiplier(), shape.floorLevel()));
        }
    }

    /**
     * Replaces every fillable block inside the outline with the configured fluid and marks it in
     * the carving mask.
     */
    private static void fill(Configuration config, ChunkAccess chunk, CarvingMask mask, OutlineGrid grid) {
        BlockState fluidBlock = config.fluidState.createLegacyBlock();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int chunkMinX = chunk.getPos().getMinBlockX();
        int chunkMinZ = chunk.getPos().getMinBlockZ();
        // Only the chunk's own 16 columns are written; the border columns of the grid lie in
        // neighbouring chunks.
        for (int dx = 0; dx < 16; dx++) {
            for (int dz = 0; dz < 16; dz++) {
                for (int y = grid.minY(); y <= grid.maxY(); y++) {
                    if (grid.isInside(chunkMinX + dx, y, chunkMinZ + dz)) {
                        pos.set(chunkMinX + dx, y, chunkMinZ + dz);
                        if (canFill(config, chunk.getBlockState(pos))) {
                            chunk.setBlockState(pos, fluidBlock);
                            // The mask takes chunk-local x and z with absolute y.
                            mask.set(dx, y, dz);
                        }
                    }
                }
            }
        }
    }

    private static boolean canFill(Configuration config, BlockState existing) {
        // Existing water is replaced by the configured fluid as well. Other blocks inside the
        // outline stay as they are, and they are never sealed because isShell excludes inside
        // positions.
        return existing.is(config.replaceable)
                || existing.is(Blocks.AIR)
                || existing.is(Blocks.CAVE_AIR)
                || existing.getFluidState().is(FluidTags.WATER);
    }

    /**
     * Seals the fluid in: every block just outside the outline but next to it is passed to
     * {@link LakeMask#perimeterState}, and replaced if that returns a state. Blocks tagged
     * {@code FEATURES_CANNOT_REPLACE} are left alone.
     */
    private static void seal(Configuration config, ChunkAccess chunk, RandomSource random, OutlineGrid grid) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int chunkMinX = chunk.getPos().getMinBlockX();
        int chunkMinZ = chunk.getPos().getMinBlockZ();
        for (int x = chunkMinX; x < chunkMinX + 16; x++) {
            for (int z = chunkMinZ; z < chunkMinZ + 16; z++) {
                // Reaches one layer beyond the grid's y-span, where the roof and floor shell lie.
                for (int y = grid.minY() - 1; y <= grid.maxY() + 1; y++) {
                    if (!grid.isShell(x, y, z)) {
                        continue;
                    }
                    pos.set(x, y, z);
                    BlockState existing = chunk.getBlockState(pos);
                    if (existing.is(BlockTags.FEATURES_CANNOT_REPLACE)) {
                        continue;
                    }
                    BlockState shell = LakeMask.perimeterState(config.perimeterTargets, existing, random);
                    if (shell != null) {
                        chunk.setBlockState(pos, shell);
                    }
                }
            }
        }
    }

    /** Shape multipliers and floor bias drawn per cave; sampled once and applied to each blob. */
    private record TunnelShape(double horizontalMultiplier, double verticalMultiplier, double floorLevel) {
    }

    /** A single blob of the cave; the cave is the union of these, so a point is inside if any blob contains it. */
    private record Ellipsoid(double centreX, double centreY, double centreZ,
                             double horizontalRadius, double verticalRadius, double floorLevel) {
        boolean contains(int x, int y, int z) {
            // x and z are sampled at block centres, while y is offset down by half a block.
            // Dividing by the radii makes this a unit-sphere test.
            double xd = (x + 0.5 - centreX) / horizontalRadius;
            double yd = (y - 0.5 - centreY) / verticalRadius;
            double zd = (z + 0.5 - centreZ) / horizontalRadius;
            // floorLevel cuts a flat bottom: -1 keeps the whole blob, and 0 keeps only the upper
            // half.
            return yd > floorLevel && xd * xd + yd * yd + zd * zd < 1.0;
        }

        // Block bounds of the ellipsoid, padded by one block on each side.
        int minX() { return Mth.floor(centreX - horizontalRadius) - 1; }
        int maxX() { return Mth.floor(centreX + horizontalRadius) + 1; }
        int minY() { return Mth.floor(centreY - verticalRadius) - 1; }
        int maxY() { return Mth.floor(centreY + verticalRadius) + 1; }
        int minZ() { return Mth.floor(centreZ - horizontalRadius) - 1; }
        int maxZ() { return Mth.floor(centreZ + horizontalRadius) + 1; }
    }

    /**
     * The rasterised cave: an in/out table over an 18-wide window (the chunk plus a one-block
     * border) and a y-range spanning the ellipsoids that touch that window, clamped to the
     * generation height.
     */
    private static class OutlineGrid {
        /**
         * One border block on each side lets isShell see cave blocks in neighbouring chunks, so
         * walls on chunk edges are sealed too.
         */
        private static final int WIDTH = 16 + 1 + 1;

        private final int originX;
        private final int originZ;
        private final int minY;
        private final int maxY;
        private final boolean[] inside;

        private OutlineGrid(int originX, int originZ, int minY, int maxY) {
            this.originX = originX;
            this.originZ = originZ;
            this.minY = minY;
            this.maxY = maxY;
            // For example, a y-span of 40 gives 18 * 18 * 40 = 12960 cells.
            this.inside = new boolean[WIDTH * WIDTH * (maxY - minY + 1)];
        }

        /**
         * Rasterises the ellipsoids that touch this chunk's window into a grid, or returns
         * {@code null} if none do.
         */
        @Nullable
        static OutlineGrid of(List<Ellipsoid> outline, ChunkPos chunkPos, CarvingContext ctx) {
            int originX = chunkPos.getMinBlockX() - 1;
            int originZ = chunkPos.getMinBlockZ() - 1;
            int floor = ctx.getMinGenY() + 2;
            // Blobs are clamped to 2 above the generation floor and 8 below its top. A minimum of
            // -64 with depth 384 gives -62 to 312.
            int ceiling = ctx.getMinGenY() + ctx.getGenDepth() - 8;

            // First pass: find the ellipsoids touching this chunk's window and the y-span they clamp to.
            List<Ellipsoid> nearby = new ArrayList<>();
            int minY = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (Ellipsoid ellipsoid : outline) {
                // Skip blobs whose padded bounds miss the 18-wide window entirely.
                if (ellipsoid.maxX() < originX || ellipsoid.minX() >= originX + WIDTH
                        || ellipsoid.maxZ() < originZ || ellipsoid.minZ() >= originZ + WIDTH) {
                    continue;
                }
                nearby.add(ellipsoid);
                minY = Math.min(minY, Math.max(ellipsoid.minY(), floor));
                maxY = Math.max(maxY, Math.min(ellipsoid.maxY(), ceiling));
            }
            // minY > maxY happens when every touching blob lies wholly below floor or above
            // ceiling.
            if (nearby.isEmpty() || minY > maxY) {
                return null;
            }

            OutlineGrid grid = new OutlineGrid(originX, originZ, minY, maxY);
            for (Ellipsoid ellipsoid : nearby) {
                grid.mark(ellipsoid);
            }
            return grid;
        }

        private void mark(Ellipsoid ellipsoid) {
            // Clamp to the window and the y-span so index() stays within the array.
            int fromX = Math.max(ellipsoid.minX(), originX);
            int toX = Math.min(ellipsoid.maxX(), originX + WIDTH - 1);
            int fromZ = Math.max(ellipsoid.minZ(), originZ);
            int toZ = Math.min(ellipsoid.maxZ(), originZ + WIDTH - 1);
            int fromY = Math.max(ellipsoid.minY(), minY);
            int toY = Math.min(ellipsoid.maxY(), maxY);
            for (int x = fromX; x <= toX; x++) {
                for (int z = fromZ; z <= toZ; z++) {
                    for (int y = fromY; y <= toY; y++) {
                        if (ellipsoid.contains(x, y, z)) {
                            inside[index(x, y, z)] = true;
                        }
                    }
                }
            }
        }

        int minY() { return minY; }

        int maxY() { return maxY; }

        /** Guarded lookup; coordinates outside the grid count as outside the cave. */
        boolean isInside(int x, int y, int z) {
            if (x < originX || x >= originX + WIDTH || z < originZ || z >= originZ + WIDTH || y < minY || y > maxY) {
                return false;
            }
            return inside[index(x, y, z)];
        }

        /**
         * A block outside the cave that touches an inside block on one of its six faces.
         */
        boolean isShell(int x, int y, int z) {
            // isInside is false outside the y-span, so the layers just above and below the grid
            // count as shell.
            return !isInside(x, y, z)
                    && (isInside(x + 1, y, z) || isInside(x - 1, y, z)
                    || isInside(x, y + 1, z) || isInside(x, y - 1, z)
                    || isInside(x, y, z + 1) || isInside(x, y, z - 1));
        }

        private int index(int x, int y, int z) {
            // x varies fastest, then z, then y; (originX + 1, minY + 1, originZ) maps to 18 * 18 +
            // 1 = 325.
            return ((y - minY) * WIDTH + (z - originZ)) * WIDTH + (x - originX);
        }
    }

    public static class Configuration extends CarverConfiguration {
        /**
         * The base carver fields sit at the same level as the fields below. Encoding always writes
         * perimeter_targets, including the default, because the getter wraps the list in
         * Optional.of. floor_level outside [-1, 1] is rejected.
         */
        public static final Codec<Configuration> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                CarverConfiguration.CODEC.forGetter(config -> config),
                FloatProviders.CODEC.fieldOf("horizontal_radius_multiplier").forGetter(config -> config.horizontalRadiusMultiplier),
                FloatProviders.CODEC.fieldOf("vertical_radius_multiplier").forGetter(config -> config.verticalRadiusMultiplier),
                FloatProviders.codec(-1.0f, 1.0f).fieldOf("floor_level").forGetter(config -> config.floorLevel),
                FluidState.CODEC.fieldOf("fluidstate").forGetter(config -> config.fluidState),
                OreConfiguration.TargetBlockState.CODEC.listOf().optionalFieldOf("perimeter_targets").forGetter(config -> Optional.of(config.perimeterTargets))
        ).apply(instance, Configuration::new));

        private final FloatProvider horizontalRadiusMultiplier;
        private final FloatProvider verticalRadiusMultiplier;
        private final FloatProvider floorLevel;
        private final FluidState fluidState;
        /** Wall block -> perimeter block swaps applied around the filled fluid (see {@link LakeMask}). */
        private final List<OreConfiguration.TargetBlockState> perimeterTargets;

        public Configuration(CarverConfiguration base, FloatProvider horizontalRadiusMultiplier, FloatProvider verticalRadiusMultiplier, FloatProvider floorLevel, FluidState fluidState, Optional<List<OreConfiguration.TargetBlockState>> perimeterTargets) {
            super(base.probability, base.y, base.yScale, base.lavaLevel, base.debugSettings, base.replaceable);
            this.horizontalRadiusMultiplier = horizontalRadiusMultiplier;
            this.verticalRadiusMultiplier = verticalRadiusMultiplier;
            this.floorLevel = floorLevel;
            this.fluidState = fluidState;
            // If perimeter_targets is absent, it defaults to one target that matches any state and
            // yields bituminous gravel.
            this.perimeterTargets = perimeterTargets.orElseGet(() -> List.of(
                    OreConfiguration.target(AlwaysTrueTest.INSTANCE, VEBlocks.BITUMINOUS_GRAVEL.get().defaultBlockState())));
        }
    }
}
