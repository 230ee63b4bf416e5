// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.sounds;

public record SoundEvent(String location) {
}
