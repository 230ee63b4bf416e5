/*
 * Gives players a name prefix taken from their rank. load swaps the static instance for the
 * content of grimforge_ranks.json. On each NameFormat event, onNameFormat looks up the player's
 * rank and then that rank's prefix. reapplyAllOnlinePlayers makes every online player's name be
 * formatted again, so newly loaded ranks show without players rejoining.
 */
package ac.grimforge.anticheat.rank;

import ac.grimforge.anticheat.util.JsonConfigFile;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Raenge der Spieler (nach UUID) und der Chat-Prefix jedes Rangs aus grimforge_ranks.json.
 */
public class RankManager {

    /**
     * Starts as an empty instance, so events that arrive before load leave every name unchanged.
     */
    private static RankManager INSTANCE = new RankManager();

    private Map<UUID, String> playerRanks = new HashMap<>();
    private Map<String, String> rankPrefixes = new HashMap<>();

    public static void load() {
        INSTANCE = JsonConfigFile.load("grimforge_ranks.json", RankManager.class, RankManager::new);
    }

    /**
     * Baut den Anzeigenamen aller online Spieler neu, damit der aktuelle Rang-Prefix gilt.
     */
    public static void reapplyAllOnlinePlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.refreshDisplayName();
        }
    }

    @SubscribeEvent
    public static void onNameFormat(PlayerEvent.NameFormat event) {
        // Spieler ohne Rang behalten ihren normalen Namen
        String rank = INSTANCE.playerRanks.get(event.getEntity().m_20148_());
        // Example: playerRanks maps Steve's UUID to "admin" and rankPrefixes maps "admin" to
        // "§c[Admin] ", giving "§c[Admin] Steve". A rank without a prefix entry also keeps the
        // plain name.
        String prefix = rank != null ? INSTANCE.rankPrefixes.get(rank) : null;
        if (prefix != null) {
            event.setDisplayname(Component.m_237113_(prefix + event.getUsername().getString()));
        }
    }
}
