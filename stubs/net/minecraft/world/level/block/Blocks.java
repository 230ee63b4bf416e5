// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(false), f_50087_ = new Block(false);
}
