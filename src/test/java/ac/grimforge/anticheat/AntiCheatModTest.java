/*
 * Checks a first start from an empty config folder. Before anything is loaded, GrimConfig.reload
 * creates no file. After start, the main config holds the default server name "Hero Attack", all
 * five dependent files exist, and event_compass is an EventCompassItem.
 */
package ac.grimforge.anticheat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ac.grimforge.anticheat.config.GrimConfig;
import ac.grimforge.anticheat.helden.EventCompassItem;
import ac.grimforge.anticheat.helden.HeldenModItems;
import ac.grimforge.anticheat.util.GrimForgePaths;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class AntiCheatModTest {

    @Test
    void startWritesAllConfigsAndRegistersEventCompass() throws Exception {
        TestHost.clean();
        File config = GrimForgePaths.getFile("grimforge_config.json");
        // Vor dem ersten Laden tut reload nichts
        GrimConfig.reload();
        assertFalse(config.exists());

        TestHost.start();

        assertTrue(Files.readString(config.toPath()).contains("\"serverName\": \"Hero Attack\""));
        // Each file is named grimforge_<name>.json. The name doubles as the failure message, so it
        // shows which file is missing.
        for (String name : List.of("antimovement", "antifreecam", "antixray", "lives", "ranks")) {
            assertTrue(GrimForgePaths.getFile("grimforge_" + name + ".json").exists(), name);
        }
        assertInstanceOf(EventCompassItem.class, HeldenModItems.EVENT_COMPASS.get());
    }
}
