// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public record BlockState(Block block, boolean solid) {
    public boolean m_280296_() { return solid; }

    public boolean m_60795_() { return block == Blocks.f_50016_; }
}
