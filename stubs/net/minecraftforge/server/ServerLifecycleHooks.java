// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    /**
     * Stays null unless set from this package, whereas Forge returns the running server once it
     * has started.
     */
    static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() { return currentServer; }
}
