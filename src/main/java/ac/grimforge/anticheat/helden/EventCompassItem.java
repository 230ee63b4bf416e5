/*
 * Item that, when used, answers a server-side player with the position, dimension and name of the
 * current event, or with a no-event line. The location lives in static fields, so every compass
 * stack reports the same one. setEventLocation fills these fields and clearEventLocation ends the
 * event.
 */
package ac.grimforge.anticheat.helden;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Kompass, der beim Benutzen den Ort des aktiven Events nennt.
 */
public class EventCompassItem extends Item {

    /**
     * Null is the only no-event marker. clearEventLocation leaves name and dimension set, but they
     * are shown only while a position is present.
     */
    private static BlockPos eventPos = null;
    private static String eventDimension;
    private static String eventName;

    public EventCompassItem(Properties properties) {
        super(properties);
    }

    public static void setEventLocation(BlockPos pos, String dimension, String name) {
        eventPos = pos;
        eventDimension = dimension;
        eventName = name;
    }

    public static void clearEventLocation() {
        eventPos = null;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Nur auf dem Server antworten
        if (player instanceof ServerPlayer serverPlayer) {
            if (eventPos == null) {
                serverPlayer.m_213846_(Component.m_237113_("§c[EVENT] Aktuell ist kein Event aktiv."));
            } else {
                // For name "§6Airdrop Supply Drop", position 15 64 15 and dimension "overworld",
                // the line reads "§b[EVENT] §6Airdrop Supply Drop §fbei §e15 64 15 §f(overworld)".
                serverPlayer.m_213846_(Component.m_237113_("§b[EVENT] " + eventName + " §fbei §e"
                    + eventPos.m_123341_() + " " + eventPos.m_123342_() + " " + eventPos.m_123343_()
                    + " §f(" + eventDimension + ")"));
            }
        }
        return InteractionResultHolder.m_19090_(player.m_21120_(hand));
    }
}
