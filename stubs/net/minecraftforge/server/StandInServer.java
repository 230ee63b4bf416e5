// Stand-in fuer den Host (Minecraft/Forge): startet einen Server mit flacher Oberwelt, laedt die Mod
// und liest je Zeile eine Spieleraktion von der Standardeingabe.
package net.minecraftforge.server;

import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.common.Mod;

public final class StandInServer {
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel level = server.m_129880_(Level.f_46428_);

    /** Argument: die Einstiegsklasse der Mod. */
    public static void main(String[] args) throws Exception {
        StandInServer host = start(Class.forName(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) host.handle(line);
    }

    /** Startet den Server und konstruiert die @Mod-Klasse wie Forge. */
    public static StandInServer start(Class<?> modClass) throws ReflectiveOperationException {
        StandInServer host = new StandInServer();
        // Set before the mod is constructed, so its constructor already sees a server, unlike
        // Forge, where mods load before any server starts.
        ServerLifecycleHooks.currentServer = host.server;
        modClass.getConstructor().newInstance();
        System.out.println("[Forge] Mod geladen: " + modClass.getAnnotation(Mod.class).value());
        return host;
    }

    /** join/leave NAME, tick N, break/open X Y Z NAME, toss/use NAME */
    public void handle(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "join" -> {
                    ServerPlayer player = new ServerPlayer(server, new GameProfile(UUID.nameUUIDFromBytes(a[1].getBytes(StandardCharsets.UTF_8)), a[1]));
                    server.m_6846_().m_11314_().add(player);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                }
                case "leave" -> {
                    ServerPlayer player = player(a[1]);
                    MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                    server.m_6846_().m_11314_().remove(player);
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(a[1]); i > 0; i--) server.tickServer();
                }
                case "break" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, player(a[4])));
                    // The block is removed whatever listeners did; Forge skips the break when
                    // BreakEvent is cancelled.
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
                case "open" -> {
                    BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                    ServerPlayer player = player(a[4]);
                    for (InteractionHand hand : InteractionHand.values()) {
                        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, level));
                    }
                }
                case "toss" -> {
                    ServerPlayer player = player(a[1]);
                    ItemEntity entity = new ItemEntity(player.m_150109_().m_8020_(0));
                    player.m_150109_().m_6836_(0, ItemStack.f_41583_);
                    // The entity is never added to the level; Forge spawns it unless the event is
                    // cancelled.
                    MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, player));
                }
                case "use" -> {
                    ServerPlayer player = player(a[1]);
                    ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
                    // No RightClickItem event is posted before use, unlike Forge.
                    if (!stack.m_41619_()) stack.m_41720_().m_7203_(level, player, InteractionHand.MAIN_HAND);
                }
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            System.out.println("[Server] Zeile nicht lesbar: " + line);
        }
    }

    public ServerPlayer player(String name) {
        return server.m_6846_().m_11314_().stream().filter(p -> p.m_36316_().getName().equals(name))
            .findFirst().orElseThrow(IllegalArgumentException::new);
    }
}
