// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraftforge.eventbus.api;

public class Event {
}
