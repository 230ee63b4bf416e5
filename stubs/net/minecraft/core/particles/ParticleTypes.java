// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123755_ = new ParticleOptions() {}, f_123744_ = new ParticleOptions() {};
}
