// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
