// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class ChestBlockEntity extends BlockEntity {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(27, ItemStack.f_41583_));

    public ItemStack m_8020_(int slot) { return items.get(slot); }

    /**
     * Minecraft also caps count and marks it changed.
     */
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
}
