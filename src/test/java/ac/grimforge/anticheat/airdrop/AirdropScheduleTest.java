/*
 * Checks the timed airdrop. On a fresh server, the first drop lands on the 1200th tick: it fills a
 * chest on solid ground, hands out compasses and sends particles. No further drop comes while one
 * is active, nor while the saved lastTime is recent. A second test runs two server processes one
 * after the other in one folder to show that the active drop and lastTime survive a restart.
 */
package ac.grimforge.anticheat.airdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ac.grimforge.anticheat.AntiCheatMod;
import ac.grimforge.anticheat.TestHost;
import ac.grimforge.anticheat.util.GrimForgePaths;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.server.StandInServer;

import org.junit.jupiter.api.Test;

class AirdropScheduleTest {

    @Test
    void hourlyCheckDropsFilledChestOnceAndSendsParticles() throws Exception {
        TestHost.start();
        // 1199 ticks is one short of the check, so nothing may land yet.
        assertFalse(TestHost.run("join Steve", "tick 1199").contains("gelandet"));

        String out = TestHost.run("tick 1");
        assertTrue(out.contains("[Broadcast] §6§l[AIRDROP] §fEin Supply Drop ist gelandet!"));
        assertTrue(out.contains("[Steve] Sound"));
        assertEquals(1, TestHost.compasses("Steve"));

        JsonObject state = TestHost.airdropState(GrimForgePaths.getFile(""));
        assertTrue(state.has("lastTime"));
        BlockPos pos = new BlockPos(state.get("x").getAsInt(), state.get("y").getAsInt(), state.get("z").getAsInt());
        ServerLevel level = TestHost.level();
        // The flat world's ground ends at y = 63, so a drop on the surface sits at 64, inside this
        // range.
        assertTrue(pos.y() > 60 && pos.y() < 120);
        assertTrue(level.m_8055_(pos.m_7495_()).m_280296_());
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(pos);
        // At least 10 of the 27 chest slots must have m_41619_ false.
        assertTrue(IntStream.range(0, 27).filter(i -> !chest.m_8020_(i).m_41619_()).count() >= 10);

        TestHost.run("tick 10");
        // particlesSent only adds up, so 100 is the total sent since the server started.
        assertEquals(100, level.particlesSent);
        // Kein zweiter Drop, solange einer aktiv ist, und keiner innerhalb der Stunde danach
        assertFalse(TestHost.run("tick 1200").contains("gelandet"));
        AirdropManager.clearAirdrop(level);
        // Even with the drop cleared, the next check lands nothing, because the lastTime saved at
        // the landing is still recent.
        assertFalse(TestHost.run("tick 1200").contains("gelandet"));
    }

    /** Startet den Stand-in-Server als eigenen Prozess im Ordner dir. */
    private static String runServer(File dir, String actions) throws Exception {
        // Launches the same java executable with the test classpath, StandInServer as the main
        // class and the mod class as its argument, working in dir. stderr is merged into the
        // output.
        Process process = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(),
            "-cp", System.getProperty("java.class.path"), StandInServer.class.getName(), AntiCheatMod.class.getName())
            .directory(dir).redirectErrorStream(true).start();
        // Closing stdin after the actions gives the server end of input, so it can finish and
        // exit.
        try (OutputStream in = process.getOutputStream()) {
            in.write(actions.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    @Test
    void restartKeepsActiveDropAndCountsHourFromSavedTime() throws Exception {
        File dir = new File("restart");
        // Removes an earlier run's state so the first process starts with no drop and no lastTime.
        // File.delete just returns false when the path is missing.
        new File(dir, "config/grimforge/grimforge_airdrops.json").delete();
        dir.mkdirs();
        assertTrue(runServer(dir, "join Steve\ntick 1200\n").contains("ist gelandet"));
        JsonObject state = TestHost.airdropState(new File(dir, "config/grimforge"));

        // JsonElement.toString gives the numbers as plain text, e.g. "5 64 5", which matches both
        // the break action and the compass line.
        String pos = state.get("x") + " " + state.get("y") + " " + state.get("z");
        String out = runServer(dir, "join Alex\nuse Alex\nbreak " + pos + " Alex\ntick 1200\n");
        assertTrue(out.contains("Ein aktiver Airdrop ist auf der Map"));
        assertTrue(out.contains(pos) && out.contains("(overworld)"));
        assertTrue(out.contains("Alex") && out.contains("hat den Airdrop gefunden"));
        // The new process reads lastTime from the file, so the check after the find lands nothing.
        assertFalse(out.contains("ist gelandet"));
    }
}
