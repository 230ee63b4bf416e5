// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
    public ResourceLocation m_135782_() { return location; }
}
