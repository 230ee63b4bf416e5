/*
 * Checks GrimConfig.load, save, setters and reload against files in the mod's config folder, on
 * one server started for the whole class. GrimConfig is static, so each test loads its own file
 * before asserting.
 */
package ac.grimforge.anticheat.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ac.grimforge.anticheat.TestHost;
import ac.grimforge.anticheat.util.GrimForgePaths;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GrimConfigTest {

    @BeforeAll
    static void start() throws Exception {
        TestHost.start();
    }

    private static File write(String name, String json) throws Exception {
        // Test files get a test_ prefix, which keeps them apart from the real configs in the same
        // folder.
        File file = GrimForgePaths.getFile("test_" + name);
        Files.writeString(file.toPath(), json);
        return file;
    }

    @Test
    void loadKeepsMissingKeysFallsBackOnNullAndMigratesOldName() throws Exception {
        File file = write("load.json", "{\"serverName\": null, \"maxMobsPerChunk\": 9,"
            + " \"antiCheatPrefix\": \"§c[GrimForge AC] \", \"kickMessage\": \"GrimForge kickt\"}");
        // Trace: the null serverName falls back to "Hero Attack", 9 stays, and the absent
        // combatDurationSeconds gets 30. "GrimForge" in the prefix and kick message becomes the
        // server name, and load writes that back to the file.
        GrimConfig.load(file);

        GrimConfig config = GrimConfig.get();
        assertEquals("Hero Attack", config.getServerName());
        assertEquals(9, config.getMaxMobsPerChunk());
        assertEquals(30, config.getCombatDurationSeconds());
        assertEquals("§c[Hero Attack AC] ", config.getAntiCheatPrefix());
        assertEquals("Hero Attack kickt", config.getKickMessage());
        String saved = Files.readString(file.toPath());
        assertTrue(saved.contains("Hero Attack kickt"));
        assertFalse(saved.contains("GrimForge"));
    }

    @Test
    void unreadableFileUsesDefaultsAndStaysUntouched() throws Exception {
        File file = write("broken.json", "{ kaputt");
        // "{ kaputt" is not valid JSON, so defaults apply (maxMobsPerChunk 5) and the file keeps
        // its broken text.
        GrimConfig.load(file);

        assertEquals(5, GrimConfig.get().getMaxMobsPerChunk());
        assertEquals("{ kaputt", Files.readString(file.toPath()));
    }

    @Test
    void settersSaveAtOnceAndEmptiedWhitelistComesBackFromFile() throws Exception {
        File file = write("setters.json", "{}");
        GrimConfig.load(file);

        GrimConfig.get().setMaxMobsPerChunk(7);
        // A setter writes the file at once, without a save call.
        assertTrue(Files.readString(file.toPath()).contains("\"maxMobsPerChunk\": 7"));

        GrimConfig.get().getWhitelistedModIds().clear();
        GrimConfig.save();
        // After clearing the list and saving, "grimforge" is in it again.
        assertTrue(GrimConfig.get().getWhitelistedModIds().contains("grimforge"));
    }

    @Test
    void reloadAppliesHandEditedConfigAndRankPrefixes() throws Exception {
        TestHost.run("join Steve", "join Alex");
        File config = GrimForgePaths.getFile("grimforge_config.json");
        // Other tests here leave GrimConfig on a test_ file, so this puts it on the main file that
        // is edited below.
        GrimConfig.load(config);
        assertEquals("Steve", TestHost.player("Steve").m_5446_().getString());

        Files.writeString(config.toPath(), Files.readString(config.toPath())
            .replace("\"serverName\": \"Hero Attack\"", "\"serverName\": \"Neuer Name\""));
        // Gives Steve's UUID the rank admin with prefix "§c[Admin] ", and gives Alex no rank.
        Files.writeString(GrimForgePaths.getFile("grimforge_ranks.json").toPath(),
            "{\"playerRanks\": {\"" + TestHost.player("Steve").m_20148_() + "\": \"admin\"},"
                + " \"rankPrefixes\": {\"admin\": \"§c[Admin] \"}}");
        GrimConfig.reload();

        assertEquals("Neuer Name", GrimConfig.get().getServerName());
        // reload reaches online players: Steve's shown name gains the prefix while Alex's stays
        // plain.
        assertEquals("§c[Admin] Steve", TestHost.player("Steve").m_5446_().getString());
        assertEquals("Alex", TestHost.player("Alex").m_5446_().getString());
    }
}
