/*
 * load reads grimforge_antimovement.json via JsonConfigFile or, if it is missing, writes it as an
 * empty JSON object, since the class has no fields.
 */
package ac.grimforge.anticheat.movement;

import ac.grimforge.anticheat.util.JsonConfigFile;

/**
 * Anti-Movement-Config aus grimforge_antimovement.json.
 */
public class AntiMovementConfig {

    public static void load() {
        JsonConfigFile.load("grimforge_antimovement.json", AntiMovementConfig.class, AntiMovementConfig::new);
    }
}
