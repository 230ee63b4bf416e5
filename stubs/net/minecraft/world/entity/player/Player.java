// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public abstract class Player {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private Component displayname;

    protected Player(GameProfile profile) { this.profile = profile; }

    public GameProfile m_36316_() { return profile; }

    public UUID m_20148_() { return profile.getId(); }

    public Inventory m_150109_() { return inventory; }

    /** Die Haupthand ist Slot 0; eine Nebenhand gibt es hier nicht. */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_8020_(0) : ItemStack.f_41583_;
    }

    /** Der Anzeigename kommt aus PlayerEvent.NameFormat. */
    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, Component.m_237113_(profile.getName()));
        MinecraftForge.EVENT_BUS.post(event);
        displayname = event.getDisplayname();
    }

    /**
     * Returns the event's name as is; Minecraft also adds team formatting and a hover event.
     */
    public Component m_5446_() {
        if (displayname == null) refreshDisplayName();
        return displayname;
    }
}
