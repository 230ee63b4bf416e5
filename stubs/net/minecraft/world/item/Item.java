// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    /**
     * Ignores properties; Minecraft keeps their stack size in the item.
     */
    public Item(Properties properties) {
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return new InteractionResultHolder<>(player.m_21120_(hand));
    }

    public static class Properties {
        private int maxStackSize = 64;

        public Properties m_41487_(int max) {
            this.maxStackSize = max;
            return this;
        }
    }
}
