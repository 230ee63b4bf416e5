/*
 * clean and start reset the config folder and boot the mod. run feeds action lines such as "join
 * Anna" or "tick 1" to the server and returns what it printed. The other helpers read the level, a
 * player, compass counts or the saved airdrop state. The server sits in one static field, so start
 * must come first, and every later call in the JVM works on that server.
 */
package ac.grimforge.anticheat;

import ac.grimforge.anticheat.airdrop.AirdropManager;
import ac.grimforge.anticheat.util.GrimForgePaths;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;
import net.minecraftforge.server.StandInServer;

/**
 * Startet die Mod auf dem Stand-in-Server (jede Testklasse in eigener JVM, Dateien unter target/)
 * und liest mit, was Spieler und Broadcasts zu sehen bekommen.
 */
public final class TestHost {

    private static StandInServer server;

    /** Loescht den Config-Ordner der Mod, so dass sie wie beim ersten Start laeuft. */
    public static void clean() throws IOException {
        // An empty name resolves to the grimforge folder itself.
        File dir = GrimForgePaths.getFile("");
        if (!dir.exists()) return;
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            // Files.walk lists a folder before its contents, so reverse order deletes the children
            // first, since File.delete fails on a folder that is not empty.
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        }
    }

    public static void start() throws Exception {
        clean();
        server = StandInServer.start(AntiCheatMod.class);
    }

    /** Fuehrt Aktionszeilen aus und gibt die Ausgabe zurueck. */
    public static String run(String... lines) {
        return capture(() -> Stream.of(lines).forEach(server::handle));
    }

    public static String capture(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only what goes to System.out is captured. UTF-8 keeps the § colour codes comparable as
        // written.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // Restored even when the action throws, so later tests still print to the real output.
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    public static ServerLevel level() {
        return ServerLifecycleHooks.getCurrentServer().m_129880_(Level.f_46428_);
    }

    public static ServerPlayer player(String name) {
        return server.player(name);
    }

    public static long compasses(String name) {
        ServerPlayer player = player(name);
        // Counts inventory slots holding an event compass, not the number of items.
        return IntStream.range(0, player.m_150109_().m_6643_())
            .filter(i -> AirdropManager.isEventCompass(player.m_150109_().m_8020_(i))).count();
    }

    public static JsonObject airdropState(File configDir) throws IOException {
        // Takes the folder as a parameter so it can also read the state a separate server process
        // wrote in another directory.
        return JsonParser.parseString(Files.readString(new File(configDir, "grimforge_airdrops.json").toPath())).getAsJsonObject();
    }
}
