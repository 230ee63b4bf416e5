/*
 * Holds each player's lives by UUID in one static instance. load swaps it for the content of
 * grimforge_lives.json, or for an empty map when that file is missing, empty or unreadable.
 */
package ac.grimforge.anticheat.helden;

import ac.grimforge.anticheat.util.JsonConfigFile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Leben der Spieler (nach UUID) aus grimforge_lives.json.
 */
public class LivesManager {

    private static LivesManager INSTANCE = new LivesManager();

    private Map<UUID, Integer> lives = new HashMap<>();

    public static void load() {
        INSTANCE = JsonConfigFile.load("grimforge_lives.json", LivesManager.class, LivesManager::new);
    }
}
