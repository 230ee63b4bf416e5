// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
