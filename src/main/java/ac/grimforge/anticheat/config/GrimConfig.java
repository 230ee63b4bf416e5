/*
 * Keeps the server-wide settings in one shared object that Gson reads from and writes to a
 * pretty-printed UTF-8 JSON file. load binds the static file and replaces the shared instance.
 * reload runs load again and then reloads the other settings holders and the rank data. Every
 * setter writes the whole object back through save. get creates a default instance on demand, so
 * callers before load see defaults, while save does nothing until a file is bound. Several getters
 * return defaults for null or non-positive values that a hand-edited file can produce.
 */
package ac.grimforge.anticheat.config;

import ac.grimforge.anticheat.AntiCheatMod;
import ac.grimforge.anticheat.helden.LivesManager;
import ac.grimforge.anticheat.movement.AntiMovementConfig;
import ac.grimforge.anticheat.rank.RankManager;
import ac.grimforge.anticheat.xray.AntiFreecamConfig;
import ac.grimforge.anticheat.xray.AntiXrayConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Laedt und speichert die Config-Datei.
 * Nutzt Gson zur JSON-Serialisierung / Deserialisierung.
 */
public class GrimConfig {

    // ----------------------------------------------------------------
    // Singleton
    // ----------------------------------------------------------------

    private static GrimConfig INSTANCE;
    /**
     * Gson leaves static members out of serialization, so only the instance fields below appear in
     * the JSON. CONFIG_FILE stays null until load runs, and save checks for that.
     */
    private static File CONFIG_FILE;

    // ----------------------------------------------------------------
    // Felder (diese werden von Gson direkt in JSON serialisiert)
    // ----------------------------------------------------------------

    private String serverName = "Hero Attack";
    /**
     * The section-sign pairs are Minecraft formatting codes, closed by the reset code. The
     * trailing space keeps the prefix apart from the message text added after it. The same holds
     * for the two prefixes below.
     */
    private String serverPrefix = "§6§l[Hero Attack]§r ";
    private String antiCheatPrefix = "§c§l[Hero Attack AntiCheat]§r ";
    private String safeZonePrefix = "§a§l[SafeZone]§r ";

    /** Webhook URLs */
    private String webhookUrl               = "https://discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN";
    /**
     * If this value or the command-overview URL is null or empty, its getter falls back to
     * webhookUrl.
     */
    private String reportWebhookUrl         = "https://discord.com/api/webhooks/REPORT_WEBHOOK_ID/REPORT_WEBHOOK_TOKEN";
    private String commandOverviewWebhookUrl = "https://discord.com/api/webhooks/COMMAND_WEBHOOK_ID/COMMAND_WEBHOOK_TOKEN";

    /** Kampf-System */
    private boolean combatEnabled = true;
    /** Standard-PvP-Combat-Duration in Sekunden. */
    private int combatDurationSeconds = 30;
    /**
     * Read unchanged through its getter, with no check against combatDurationSeconds.
     */
    private int combatMaxDurationSeconds = 320;

    /** Max Mobs pro Chunk */
    private int maxMobsPerChunk = 5;

    /**
     * Multiplikatoren fuer freundliche und Kreatur-Mob-Spawns (in Prozent).
     * 100 = normal, 200 = doppelt so haeufig, 50 = halb so haeufig.
     */
    private int friendlySpawnMultiplier = 100;
    /**
     * Both values are percentages. The getters turn zero or negative values into 100, so a file
     * value of 0 reads as the normal rate, not as no spawns.
     */
    private int creatureSpawnMultiplier = 100;

    /** Standard-Spielzeit pro Tag (Minuten) fuer alle Spieler */
    private int defaultDailyPlaytimeMinutes = 300;
    /** Schaltet das Spielzeit-System ein oder aus */
    private boolean playtimeEnabled = true;

    /** Maximal erlaubte Mitgliederanzahl pro Clan */
    private int maxClanMembers = 5;

    /** Gibt an, ob die Endzone aktiv ist */
    private boolean endzoneActive = false;

    /**
     * Erwartete Mod-Version des Hero Attack Clients.
     */
    private String requiredModVersion = "1.0.1";

    /**
     * Download-URL fuer die aktuelle Hero Attack Mod.
     */
    private String modDownloadUrl = "http://203.0.113.1:3000/helden2";

    // ----------------------------------------------------------------
    // Anti-Xray: Whitelisted Mod-IDs (lowercase)
    // ----------------------------------------------------------------
    private List<String> whitelistedModIds = new ArrayList<>(List.of(
        "grimforge",
        "forge",             // Forge-Framework
        "minecraft",         // Minecraft selbst
        "fml",               // Forge ModLoader
        "mcp",               // MCP Mappings
        "admanticheat",
        "anticheat",
        "nocheatplus",       // NoCheatPlus
        "spartan",           // Spartan
        "vulcan",            // Vulcan
        "matrix",            // Matrix
        "grim",              // Grim AC
        "optifine",          // OptiFine
        "sodium",            // Sodium
        "rubidium",          // Rubidium
        "embeddium",         // Embeddium
        "oculus",            // Oculus
        "iris"               // Iris Shaders
    ));

    // ----------------------------------------------------------------
    // Anti-Xray: Whitelisted Resource Pack-Namen
    // ----------------------------------------------------------------
    private List<String> whitelistedResourcePacks = new ArrayList<>(List.of(
        "fullbright",
        "gamma",
        "default",      // Standard Resource Packs
        "mod resources",
        "high contrast",
        "programmer art",
        "black icons",
        "classic icons",
        "white icons"
    ));

    // ----------------------------------------------------------------
    // Banned Mod-IDs (lowercase)
    // Diese Mods werden erkannt und der Spieler gekickt
    // ----------------------------------------------------------------
    private List<String> bannedModIds = new ArrayList<>(List.of(
        // X-RAY MODS
        "xray",
        "xraymod",
        "xray_mod",
        "advancedxray",
        "advanced_xray",
        "xrayultimate",
        "xray-ultimate",
        "xray_ultimate",

        // CHEAT UTILS / CHEAT CLIENTS
        "cheatutils",
        "cheat_utils",
        "cheat-utils",
        "cheatutility",
        "cheatutilities",
        "cheatutil",
        "zergatul-cheatutils",

        // DD / DOOMSDAY CLIENT
        "dd",
        "doomsday",
        "doomsdayclient",
        "doomsday-client",
        "doomsday_client",

        // METEOR CLIENT
        "meteor-client",
        "meteor",
        "meteorclient",

        // AGGRESSIVE / COMBAT CLIENTS
        "fdp",
        "fdpclient",
        "fdp-client",
        "wurst",
        "wurstclient",
        "aristois",
        "impact",
        "impactclient",
        "liquidbounce",
        "liquid-bounce",
        "killauraclient",
        "hackclient",
        "hack-client",

        // OTHER KNOWN CHEAT CLIENTS
        "nodus",
        "wolfram",
        "sigma",
        "sigmaclient",
        "inertia",
        "inertiaclient",
        "future",
        "futureclient",
        "rusherhack",

        // ORE FINDER / VISUAL CHEATS
        "cavefinder",
        "ore_finder",
        "orefinder",
        "baritone",

        // FREECAM / CAMERA CHEATS
        "freecam",
        "freelook"
    ));

    // ----------------------------------------------------------------
    // Banned Mod-Name Patterns
    // Erfasst auch unbekannte Mods mit verdaechtigen Namen
    // ----------------------------------------------------------------
    private List<String> bannedModNamePatterns = new ArrayList<>(List.of(
        "xray",
        "x-ray",
        "x_ray",
        "cheatutil",
        "cheat_util",
        "cheat-util",
        "cheatutils",
        "cheat_utils",
        "cheat-utils",
        "doomsday",
        "orefinder",
        "ore_finder",
        "cavefinder",
        "cave_finder",
        "wallhack",
        "meteor",
        "fdpclient",
        "wurst",
        "aristois",
        "liquidbounce",
        "killaura",
        "nodus",
        "wolfram",
        "sigma",
        "inertia",
        "futureclient",
        "rusherhack",
        "freecam",
        "freelook"
    ));

    // ----------------------------------------------------------------
    // Banned Resource Pack Patterns (Name-basiert, lowercase)
    // ----------------------------------------------------------------
    private List<String> bannedResourcePackPatterns = new ArrayList<>(List.of(
        "xray",
        "x-ray",
        "x_ray",
        "xray_ultimate",
        "xray ultimate",
        "xray-ultimate",
        "ore finder",
        "orefinder",
        "wallhack",
        "cave finder",
        "cavefinder"
    ));

    /**
     * When a key is present in the file, Gson replaces the whole list with the file's list rather
     * than merging it with these defaults. This applies to every list field here.
     */
    private List<String> bannedResourcePackHashes = new ArrayList<>(List.of(
        "ba22ae2ba81bdcc4f9c221536805e147d7b72922310e29d40fe767d18dd77afe"
    ));

    // ----------------------------------------------------------------
    // Kick-Nachricht wenn bannte Mod erkannt wird
    // ----------------------------------------------------------------
    private String kickMessage = "§c§lHero Attack AntiCheat\n\n§fVerbotene Modifikation erkannt!\n\n§7Entferne die Mod/Resourcepack und verbinde dich erneut.";

    // ----------------------------------------------------------------
    // Laden & Speichern
    // ----------------------------------------------------------------

    public static GrimConfig get() {
        // If nothing has been loaded, this creates a default object. CONFIG_FILE is still null at
        // that point, so setters change memory only and save returns without writing.
        if (INSTANCE == null) {
            INSTANCE = new GrimConfig();
        }
        return INSTANCE;
    }

    /**
     * The file is bound first so that the save calls below know where to write. Every path leaves
     * INSTANCE non-null.
     */
    public static void load(File file) {
        CONFIG_FILE = file;
        // The same pretty-printing Gson setup is used in save, so the file keeps one readable
        // layout whichever method writes it.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        if (file.exists()) {
            // The file is read explicitly as UTF-8, so the section-sign formatting characters load
            // correctly whatever the platform's default charset is.
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file, which the next line handles. Keys missing
                // from the JSON keep their initializer values, because Gson builds the object
                // through the implicit no-argument constructor. An explicit JSON null, however,
                // sets the field to null, which is why several getters check for null.
                INSTANCE = gson.fromJson(reader, GrimConfig.class);
                // Falls JSON leer: neu erstellen
                if (INSTANCE == null) INSTANCE = new GrimConfig();

                // Migration: Alten Prefix-Namen "GrimForge" durch "Hero Attack" ersetzen
                if (INSTANCE.antiCheatPrefix != null) {
                    // Migration: the old name is replaced in the two strings where it can appear.
                    // replace covers every occurrence, and strings without the old name come back
                    // unchanged.
                    INSTANCE.antiCheatPrefix = INSTANCE.antiCheatPrefix.replace("GrimForge", "Hero Attack");
                }
                if (INSTANCE.kickMessage != null) {
                    INSTANCE.kickMessage = INSTANCE.kickMessage.replace("GrimForge", "Hero Attack");
                }

                // The success message is logged before saving, and save never throws. The save
                // that follows writes the migrated strings back and also adds every key that was
                // missing from the file, filled with its default value.
                AntiCheatMod.LOGGER.info("[GrimForge] Config erfolgreich geladen: {}", file.getAbsolutePath());
                // Sofort speichern (schreibt migrierte Felder zurueck)
                save();
            } catch (Exception e) {
                // Malformed JSON or a read error ends up here. The defaults exist in memory only
                // and are not saved at this point. The next save, for example from any setter,
                // swallows its own parse failure and overwrites the file with these defaults.
                AntiCheatMod.LOGGER.error("[GrimForge] Config-Fehler, benutze Defaults: ", e);
                INSTANCE = new GrimConfig();
            }
        } else {
            // On first start the defaults are written out at once, so the file exists with every
            // key ready for editing.
            INSTANCE = new GrimConfig();
            save();
        }
    }

    /**
     * Laedt diese Config und alle abhaengigen Konfigurationen neu.
     */
    public static void reload() {
        // Without an earlier load there is no file to read again, so reload does nothing,
        // including the dependent reloads.
        if (CONFIG_FILE != null) {
            // This config is loaded again before the dependent holders each reload their own
            // settings.
            load(CONFIG_FILE);
            AntiMovementConfig.load();
            AntiFreecamConfig.load();
            AntiXrayConfig.load();
            LivesManager.load();
            // RankManager neu laden und Rang-Daten auf alle online Spieler anwenden
            RankManager.load();
            // This runs after RankManager.load, so online players receive the freshly loaded rank
            // data rather than the old data.
            RankManager.reapplyAllOnlinePlayers();
            AntiCheatMod.LOGGER.info("[GrimForge] Alle Konfigurationen wurden neu geladen und angewendet.");
        }
    }

    /**
     * Writes the current shared object. Before load has bound a file it returns silently. Every
     * exception inside is logged, and none reaches the caller.
     */
    public static void save() {
        if (CONFIG_FILE == null || INSTANCE == null) return;
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        try {
            // The boolean result is not checked. If the directory cannot be created, the output
            // stream below throws, and the outer catch logs that.
            CONFIG_FILE.getParentFile().mkdirs();

            // Leere Whitelists aus der bestehenden Datei uebernehmen
            if (CONFIG_FILE.exists()) {
                try (Reader reader = new InputStreamReader(new FileInputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
                    // The file's current content is read before it is overwritten. Failures here
                    // are swallowed, so a malformed file does not stop the write below.
                    GrimConfig fileConfig = gson.fromJson(reader, GrimConfig.class);
                    if (fileConfig != null) {
                        // A whitelist is taken from the file only when the one in memory is null
                        // or empty. For example, an empty list in memory and two ids in the file
                        // results in the two ids being written back. A non-empty list in memory
                        // always wins.
                        if (INSTANCE.whitelistedModIds == null || INSTANCE.whitelistedModIds.isEmpty()) {
                            INSTANCE.whitelistedModIds = fileConfig.whitelistedModIds;
                        }
                        if (INSTANCE.whitelistedResourcePacks == null || INSTANCE.whitelistedResourcePacks.isEmpty()) {
                            INSTANCE.whitelistedResourcePacks = fileConfig.whitelistedResourcePacks;
                        }
                    }
                } catch (Exception ignored) {}
            }

            // Opening the FileOutputStream truncates the file, so the whole object is written each
            // time. With default Gson settings, fields that hold null are left out of the output.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(CONFIG_FILE), StandardCharsets.UTF_8)) {
                gson.toJson(INSTANCE, writer);
            }
            AntiCheatMod.LOGGER.debug("[GrimForge] Config gespeichert: {}", CONFIG_FILE.getAbsolutePath());
        } catch (Exception e) {
            AntiCheatMod.LOGGER.error("[GrimForge] Config konnte nicht gespeichert werden: ", e);
        }
    }

    // ----------------------------------------------------------------
    // Getter
    // ----------------------------------------------------------------

    public String getServerName()       { return serverName != null ? serverName : "Hero Attack"; }

    /**
     * Setters store values without checks and rewrite the file at once. Because null fields are
     * not written, a null value here disappears from the file, and the initializer default returns
     * on the next load.
     */
    public void setServerName(String name) {
        this.serverName = name;
        save();
    }

    /**
     * A null prefix, for example from an explicit null in the JSON, is replaced by the same text
     * as the field initializer.
     */
    public String getServerPrefix()     { return serverPrefix != null ? serverPrefix : "§6§l[Hero Attack]§r "; }
    public String getAntiCheatPrefix()  { return antiCheatPrefix != null ? antiCheatPrefix : "§c§l[Hero Attack AntiCheat]§r "; }
    public String getSafeZonePrefix()   { return safeZonePrefix != null ? safeZonePrefix : "§a§l[SafeZone]§r "; }

    /**
     * Unlike the two getters below, this one has no fallback and returns null if the file sets the
     * value to null.
     */
    public String  getWebhookUrl()               { return webhookUrl; }
    /**
     * An unset report URL, null or empty, returns webhookUrl instead. The same fallback applies to
     * the command-overview URL.
     */
    public String  getReportWebhookUrl()         { return (reportWebhookUrl != null && !reportWebhookUrl.isEmpty()) ? reportWebhookUrl : webhookUrl; }
    public String  getCommandOverviewWebhookUrl(){ return (commandOverviewWebhookUrl != null && !commandOverviewWebhookUrl.isEmpty()) ? commandOverviewWebhookUrl : webhookUrl; }
    public boolean isCombatEnabled()             { return combatEnabled; }

    public void setCombatEnabled(boolean enabled) {
        this.combatEnabled = enabled;
        save();
    }
    /**
     * Both durations are returned as stored. There is no fallback for non-positive values, unlike
     * the spawn and clan getters.
     */
    public int     getCombatDurationSeconds()    { return combatDurationSeconds; }
    public int     getCombatMaxDurationSeconds() { return combatMaxDurationSeconds; }
    public int     getMaxMobsPerChunk()          { return maxMobsPerChunk; }

    /**
     * The value is stored without a bounds check, and getMaxMobsPerChunk returns it unchanged, so
     * zero or negative limits pass through.
     */
    public void setMaxMobsPerChunk(int max) {
        this.maxMobsPerChunk = max;
        save();
    }

    /**
     * Zero or negative values fall back to 120, not to the field default of 300. A file value of 0
     * therefore reads as 120.
     */
    public int getDefaultDailyPlaytimeMinutes() { return defaultDailyPlaytimeMinutes > 0 ? defaultDailyPlaytimeMinutes : 120; }

    /**
     * A non-positive value is saved as given but read back as 120 through the getter.
     */
    public void setDefaultDailyPlaytimeMinutes(int minutes) {
        this.defaultDailyPlaytimeMinutes = minutes;
        save();
    }

    /** Multiplikator fuer freundliche Mob-Spawns (100 = normal, 200 = doppelt so haeufig). */
    public int getFriendlySpawnMultiplier() { return friendlySpawnMultiplier > 0 ? friendlySpawnMultiplier : 100; }
    /**
     * A value of 0 or below is saved but read back as 100. The creature setter below behaves the
     * same way.
     */
    public void setFriendlySpawnMultiplier(int pct) { this.friendlySpawnMultiplier = pct; save(); }

    /** Multiplikator fuer Kreatur-Mob-Spawns (100 = normal, 200 = doppelt so haeufig). */
    public int getCreatureSpawnMultiplier() { return creatureSpawnMultiplier > 0 ? creatureSpawnMultiplier : 100; }
    public void setCreatureSpawnMultiplier(int pct) { this.creatureSpawnMultiplier = pct; save(); }

    /** Maximale Mitgliederanzahl pro Clan. */
    public int getMaxClanMembers() { return maxClanMembers > 0 ? maxClanMembers : 5; }
    /**
     * A non-positive limit is saved but read back as 5.
     */
    public void setMaxClanMembers(int max) { this.maxClanMembers = max; save(); }

    public boolean isEndzoneActive() { return endzoneActive; }
    public void setEndzoneActive(boolean active) { this.endzoneActive = active; save(); }

    public boolean isPlaytimeEnabled() { return playtimeEnabled; }
    public void setPlaytimeEnabled(boolean enabled) { this.playtimeEnabled = enabled; save(); }

    /**
     * The lists are returned directly, not copied. Changes made through them alter the shared
     * config and reach the file on the next save. Any of them can be null if the file sets the key
     * to null.
     */
    public List<String> getWhitelistedModIds()        { return whitelistedModIds; }
    public List<String> getWhitelistedResourcePacks() { return whitelistedResourcePacks; }
    public List<String> getBannedModIds()             { return bannedModIds; }
    public List<String> getBannedModNamePatterns()     { return bannedModNamePatterns; }
    public List<String> getBannedResourcePackPatterns(){ return bannedResourcePackPatterns; }
    public List<String> getBannedResourcePackHashes() { return bannedResourcePackHashes; }
    /**
     * There is no fallback here, so a JSON null returns null. The newline characters in the
     * default text split the kick screen into separate lines.
     */
    public String      getKickMessage()               { return kickMessage; }

    /**
     * Gibt die erwartete Mod-Version zurueck (Standard "1.0.1").
     */
    public String getRequiredModVersion() { return requiredModVersion != null ? requiredModVersion : "1.0.1"; }

    /**
     * Stored without a check. A null leaves getRequiredModVersion returning its built-in default.
     */
    public void setRequiredModVersion(String version) { this.requiredModVersion = version; save(); }

    /** URL der aktuellen Mod-jar, leer falls nicht gesetzt. */
    public String getModDownloadUrl() { return modDownloadUrl != null ? modDownloadUrl : ""; }

    /**
     * A null URL makes getModDownloadUrl return an empty string.
     */
    public void setModDownloadUrl(String url) { this.modDownloadUrl = url; save(); }
}
