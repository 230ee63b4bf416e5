// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
