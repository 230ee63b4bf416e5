// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer() { levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_)); }

    public PlayerList m_6846_() { return playerList; }

    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** Aufgaben laufen beim naechsten Tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Ein Tick: erst die wartenden Aufgaben, dann die Tick-Events START und END. */
    public void tickServer() {
        // Every task given to execute waits for the next tick, even one submitted on the server
        // thread, which the game's server runs at once.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
