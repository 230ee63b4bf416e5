// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.sounds;

public enum SoundSource { MASTER, PLAYERS }
