/*
 * Passes the file name grimforge_antifreecam.json, this class and a constructor for fresh
 * instances to JsonConfigFile.load.
 */
package ac.grimforge.anticheat.xray;

import ac.grimforge.anticheat.util.JsonConfigFile;

/**
 * Anti-Freecam-Config aus grimforge_antifreecam.json.
 */
public class AntiFreecamConfig {

    public static void load() {
        JsonConfigFile.load("grimforge_antifreecam.json", AntiFreecamConfig.class, AntiFreecamConfig::new);
    }
}
