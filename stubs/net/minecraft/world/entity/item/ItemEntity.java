// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    private final ItemStack stack;
    private boolean removed;

    public ItemEntity(ItemStack stack) { this.stack = stack; }

    public ItemStack m_32055_() { return stack; }

    public void m_146870_() { removed = true; }

    public boolean m_213877_() { return removed; }
}
