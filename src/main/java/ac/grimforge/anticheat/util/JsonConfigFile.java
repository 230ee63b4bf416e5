/*
 * Shared loader for the dependent config files. It resolves the name under the mod's config folder
 * and parses an existing file with Gson into the given type. Otherwise it builds the defaults,
 * creates the folder and writes them pretty-printed. Read and write failures are logged, not
 * thrown.
 */
package ac.grimforge.anticheat.util;

import ac.grimforge.anticheat.AntiCheatMod;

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
import java.util.function.Supplier;

/**
 * Laedt eine abhaengige Config wie GrimConfig.load: fehlt die Datei, wird sie mit den Defaults
 * geschrieben; ist sie nicht lesbar, gelten die Defaults und die Datei bleibt unveraendert.
 */
public class JsonConfigFile {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static <T> T load(String name, Class<T> type, Supplier<T> defaults) {
        File file = GrimForgePaths.getFile(name);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // Gson returns null for an empty file. Keys the JSON lacks keep whatever the
                // no-argument constructor sets, since Gson creates the object through it.
                T loaded = GSON.fromJson(reader, type);
                AntiCheatMod.LOGGER.info("[GrimForge] Config erfolgreich geladen: {}", file.getAbsolutePath());
                return loaded != null ? loaded : defaults.get();
            } catch (Exception e) {
                AntiCheatMod.LOGGER.error("[GrimForge] Config-Fehler, benutze Defaults: ", e);
                return defaults.get();
            }
        }
        T created = defaults.get();
        // If this fails, the FileOutputStream throws and the catch below logs it. The defaults are
        // still returned and the write is tried again on the next load.
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            GSON.toJson(created, writer);
        } catch (Exception e) {
            AntiCheatMod.LOGGER.error("[GrimForge] Config konnte nicht gespeichert werden: ", e);
        }
        return created;
    }
}
