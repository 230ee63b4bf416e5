// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
