// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Der Server laeuft im Arbeitsverzeichnis; dort liegt config/. */
public enum FMLPaths {
    CONFIGDIR;

    public Path get() { return Path.of("config").toAbsolutePath(); }
}
