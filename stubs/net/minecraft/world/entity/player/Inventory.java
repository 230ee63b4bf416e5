// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * 36 slots only; Minecraft also has armour and offhand.
     */
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));

    public int m_6643_() { return items.size(); }

    public ItemStack m_8020_(int slot) { return items.get(slot); }

    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }

    /** Erster freier Slot, -1 wenn das Inventar voll ist. */
    public int m_36062_() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /**
     * Never merges stacks, unlike Minecraft.
     */
    public boolean m_36054_(ItemStack stack) {
        int slot = m_36062_();
        if (slot < 0) return false;
        items.set(slot, stack);
        return true;
    }
}
