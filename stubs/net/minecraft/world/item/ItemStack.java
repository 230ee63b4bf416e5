// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private final Map<Enchantment, Integer> enchantments = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() { return item; }

    public boolean m_41619_() { return item == null || count <= 0; }

    public boolean m_150930_(Item other) { return item == other; }

    /**
     * Repeats replace the level here; Minecraft appends a second tag entry.
     */
    public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }
}
