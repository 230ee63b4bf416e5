// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
}
