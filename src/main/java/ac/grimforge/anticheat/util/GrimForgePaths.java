package ac.grimforge.anticheat.util;

import ac.grimforge.anticheat.AntiCheatMod;

import java.io.File;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Dateien der Mod liegen im Ordner config/grimforge/ des Servers.
 */
public class GrimForgePaths {

    public static File getFile(String name) {
        return FMLPaths.CONFIGDIR.get().resolve(AntiCheatMod.MOD_ID).resolve(name).toFile();
    }
}
