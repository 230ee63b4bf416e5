// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11894_ = new SoundEvent("f_11894_"), f_12275_ = new SoundEvent("f_12275_");
}
