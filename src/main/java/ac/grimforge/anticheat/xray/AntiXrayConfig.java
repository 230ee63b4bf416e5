/*
 * Hands grimforge_antixray.json, this class and a factory for new instances to the shared
 * JsonConfigFile loader.
 */
package ac.grimforge.anticheat.xray;

import ac.grimforge.anticheat.util.JsonConfigFile;

/**
 * Anti-Xray-Config aus grimforge_antixray.json.
 */
public class AntiXrayConfig {

    public static void load() {
        JsonConfigFile.load("grimforge_antixray.json", AntiXrayConfig.class, AntiXrayConfig::new);
    }
}
