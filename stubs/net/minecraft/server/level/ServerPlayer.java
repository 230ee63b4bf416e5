// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/** Nachrichten und Sounds an den Spieler erscheinen als eine Zeile mit seinem Namen. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile);
        this.server = server;
    }

    public MinecraftServer m_20194_() { return server; }

    public void m_213846_(Component message) {
        System.out.println("[" + m_36316_().getName() + "] " + message.getString());
    }

    /**
     * Ignores volume and pitch; Minecraft sends both in a sound packet to the client.
     */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[" + m_36316_().getName() + "] Sound " + sound.location() + " " + source);
    }
}
