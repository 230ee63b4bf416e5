// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Flache Welt: fester Boden bis y = 63, darueber Luft, dazu die gesetzten Bloecke. */
public class ServerLevel extends Level {
    private static final BlockState GROUND = new Block(true).m_49966_();
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    /** Partikel werden nur gezaehlt, nicht gezeichnet. */
    public int particlesSent;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    /**
     * flags are ignored and this stub always returns true, whereas the game can refuse a change
     * and then returns false.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state == Blocks.f_50087_.m_49966_()) blockEntities.put(pos, new ChestBlockEntity());
        return true;
    }

    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, pos.m_123342_() < 64 ? GROUND : Blocks.f_50016_.m_49966_());
    }

    /** Hoehe ueber dem obersten Block der Spalte, der keine Luft ist. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every kind reports the top non-air block, unlike the
        // game's kinds such as MOTION_BLOCKING.
        int y = 319;
        while (y >= -64 && m_8055_(new BlockPos(x, y, z)).m_60795_()) y--;
        return y + 1;
    }

    public void m_8767_(ParticleOptions type, double x, double y, double z, int count,
                        double dx, double dy, double dz, double speed) {
        particlesSent += count;
    }
}
