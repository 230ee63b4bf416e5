/*
 * Runs a recurring supply-drop event on a Forge server: a loot chest is placed on a random
 * overworld surface spot, online players are handed a compass item, and the drop ends when its
 * chest is broken or right-clicked. All handlers share static state: the active position, the last
 * spawn time and a per-player map of handed-out compasses. The tick handler emits particle columns
 * over an active drop and, every 1200 ticks, spawns a new one once an hour has passed since the
 * last spawn. Spawning and clearing write the position and timestamp to a JSON file, which
 * register reads back so an active drop survives a restart.
 */
package ac.grimforge.anticheat.airdrop;

import ac.grimforge.anticheat.helden.EventCompassItem;
import ac.grimforge.anticheat.helden.HeldenModItems;
import ac.grimforge.anticheat.util.GrimForgePaths;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class AirdropManager {

    /**
     * Holds the x, y, z keys only while a drop is active, plus the lastTime key in every case.
     */
    private static final File FILE = GrimForgePaths.getFile("grimforge_airdrops.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Concurrent map keyed by player UUID. Entries are removed on logout, whenever a player's
     * compasses are stripped, and all at once when a drop is cleared.
     */
    private static final Map<UUID, ItemStack> AIRDROP_COMPASSES = new ConcurrentHashMap<>();
    /**
     * Null means no drop is active, and almost every handler returns early on null.
     */
    private static BlockPos currentAirdropPos = null;
    /**
     * Wall-clock milliseconds of the last spawn. With no saved file it stays 0, so now minus 0
     * already exceeds the 3600000 ms interval and the first 1200-tick check may spawn a drop.
     */
    private static long lastAirdropTime = 0;
    private static final long AIRDROP_INTERVAL_MS = 3600000L; // 1 Stunde
    private static final String EVENT_NAME = "§6Airdrop Supply Drop";

    /**
     * tickCounter counts every server tick and is never reset. particleCounter only advances while
     * a drop is active.
     */
    private static int tickCounter = 0;
    private static int particleCounter = 0;

    /**
     * Registers an instance because the event handlers are instance methods. Loading afterwards
     * restores any drop that was active before a restart.
     */
    public static void register() {
        MinecraftForge.EVENT_BUS.register(new AirdropManager());
        load();
    }

    /**
     * Only one drop exists at a time: a previous chest is cleared before the new one is placed.
     * The position and time are set first so the save at the end records them.
     */
    public static void spawnAirdrop(ServerLevel level, BlockPos pos) {
        if (currentAirdropPos != null) {
            clearAirdrop(level);
        }

        currentAirdropPos = pos.m_7949_();
        lastAirdropTime = System.currentTimeMillis();

        level.m_7731_(pos, Blocks.f_50087_.m_49966_(), 3);
        BlockEntity be = level.m_7702_(pos);
        // If the placed block yields no chest block entity, the chest stays empty but the drop
        // still counts as active.
        if (be instanceof ChestBlockEntity chest) {
            fillAirdropChest(chest);
        }

        // The compass target is set before compasses are handed out, so each new compass already
        // has a location.
        EventCompassItem.setEventLocation(pos, level.m_46472_().m_135782_().m_135815_(), EVENT_NAME);

        // Players with no free slot get only a warning message. They receive a compass if they
        // rejoin while this drop is still active.
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            giveEventCompass(player);
        }

        level.m_7654_().m_6846_().m_240416_(
            Component.m_237113_("§6§l[AIRDROP] §fEin Supply Drop ist gelandet! §eNutze deinen Event Kompass!"),
            false
        );

        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            player.m_6330_(SoundEvents.f_11894_,
                SoundSource.MASTER, 0.8f, 1.0f);
        }

        save();
    }

    /**
     * nextInt(n) yields 0 to n-1, so 8 + nextInt(17) gives 8 to 24. The six base stacks are always
     * added, then 4 to 7 of the 14 shuffled utility entries. There is a 1 in 5 chance of an extra
     * stack and a 1 in 100 chance of four bonus stacks. That is at most 6 + 7 + 1 + 4 = 18 stacks,
     * which is under the 27 slots.
     */
    private static void fillAirdropChest(ChestBlockEntity chest) {
        Random rand = new Random();
        List<ItemStack> loot = new ArrayList<>();
        loot.add(new ItemStack(Items.f_42416_, 8 + rand.nextInt(17)));
        loot.add(new ItemStack(Items.f_42417_, 4 + rand.nextInt(13)));
        loot.add(new ItemStack(Items.f_42415_, 2 + rand.nextInt(7)));
        loot.add(new ItemStack(Items.f_42580_, 8 + rand.nextInt(17)));
        loot.add(new ItemStack(Items.f_42436_, 1 + rand.nextInt(3)));
        loot.add(new ItemStack(Items.f_42612_, 8 + rand.nextInt(25)));

        List<ItemStack> utilityPool = new ArrayList<>();
        utilityPool.add(new ItemStack(Items.f_42584_, 4 + rand.nextInt(9)));
        utilityPool.add(new ItemStack(Items.f_41999_, 8 + rand.nextInt(17)));
        utilityPool.add(new ItemStack(Items.f_42146_));
        utilityPool.add(new ItemStack(Items.f_42100_));
        utilityPool.add(new ItemStack(Items.f_42108_));
        utilityPool.add(new ItemStack(Items.f_42265_));
        utilityPool.add(new ItemStack(Items.f_42767_));
        utilityPool.add(new ItemStack(Items.f_42790_));
        utilityPool.add(new ItemStack(Items.f_41996_, 8 + rand.nextInt(17)));
        utilityPool.add(new ItemStack(Items.f_42409_));
        utilityPool.add(new ItemStack(Items.f_42447_));
        utilityPool.add(new ItemStack(Items.f_42448_));
        utilityPool.add(new ItemStack(Items.f_42340_, 16 + rand.nextInt(33)));
        utilityPool.add(new ItemStack(Items.f_42155_, 4 + rand.nextInt(5)));

        // The shuffle decides which utility entries fall inside the prefix taken next. subList(0,
        // k) with k from 4 to 7 always stays within the 14 entries.
        Collections.shuffle(utilityPool, rand);
        loot.addAll(utilityPool.subList(0, 4 + rand.nextInt(4)));

        if (rand.nextInt(5) == 0) {
            loot.add(new ItemStack(Items.f_42415_, 4 + rand.nextInt(13)));
        }

        if (rand.nextInt(100) == 0) {
            // The bonus item gets two enchantments, at levels 5 and 3, before it is added to the
            // loot.
            ItemStack ultimateSword = new ItemStack(Items.f_42393_);
            ultimateSword.m_41663_(Enchantments.f_44977_, 5);
            ultimateSword.m_41663_(Enchantments.f_44982_, 3);
            loot.add(new ItemStack(Items.f_42418_, 2 + rand.nextInt(3)));
            loot.add(new ItemStack(Items.f_42437_, 1 + rand.nextInt(2)));
            loot.add(new ItemStack(Items.f_42747_));
            loot.add(ultimateSword);
        }

        // Both the loot order and slot indices 0 to 26 of a single chest are shuffled, so stacks
        // land in scattered slots rather than at the start.
        Collections.shuffle(loot, rand);
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < 27; i++) slots.add(i);
        Collections.shuffle(slots, rand);

        for (int i = 0; i < Math.min(loot.size(), slots.size()); i++) {
            chest.m_6836_(slots.get(i), loot.get(i));
        }
    }

    /**
     * A negative result from the slot query counts as a full inventory, and no compass is given in
     * that case.
     */
    public static void giveEventCompass(ServerPlayer player) {
        ItemStack compass = new ItemStack(HeldenModItems.EVENT_COMPASS.get());
        if (player.m_150109_().m_36062_() >= 0) {
            player.m_150109_().m_36054_(compass);
            // Overwrites any earlier entry for this player, so the map holds at most one stack per
            // UUID.
            AIRDROP_COMPASSES.put(player.m_20148_(), compass);
            player.m_213846_(Component.m_237113_("§b[AIRDROP] §fDu hast einen §b✦ Event Kompass §ferhalten!"));
        } else {
            player.m_213846_(Component.m_237113_("§c[AIRDROP] Dein Inventar ist voll! Mach Platz für den Event Kompass!"));
        }
    }

    /**
     * Returns at once when nothing is active, so a second call, such as a break followed by a
     * queued clear, does nothing. Only players online now lose their compasses. Others lose theirs
     * when they next log in.
     */
    public static void clearAirdrop(ServerLevel level) {
        if (currentAirdropPos == null) return;

        level.m_7731_(currentAirdropPos, Blocks.f_50016_.m_49966_(), 3);
        // Clearing does not update lastAirdropTime, so the next drop is timed from the previous
        // spawn. For example, a drop found after 50 minutes lets the next one spawn 10 minutes
        // later, at the next 1200-tick check.
        currentAirdropPos = null;
        EventCompassItem.clearEventLocation();

        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            removeEventCompass(player);
        }
        AIRDROP_COMPASSES.clear();

        save();
    }

    public static void removeEventCompass(ServerPlayer player) {
        // Scans every slot and empties each one holding a compass, so duplicate compasses are all
        // removed.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (isEventCompass(stack)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
        AIRDROP_COMPASSES.remove(player.m_20148_());
    }

    public static boolean isEventCompass(ItemStack stack) {
        // Empty stacks are rejected before the item comparison.
        if (stack.m_41619_()) return false;
        return stack.m_150930_(HeldenModItems.EVENT_COMPASS.get());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering to the END phase makes the counters advance once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        tickCounter++;

        // Partikel-Tick
        if (currentAirdropPos != null) {
            particleCounter++;
            // Every 10 ticks there are 50 iterations, each spawning two particles. Offsets of
            // (random − 0.5) × 2 range from −1 to 1 around the block centre. The two particles
            // rise up to 10 and 8 blocks above the chest.
            if (particleCounter >= 10) {
                particleCounter = 0;
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    for (int i = 0; i < 50; i++) {
                        double offsetX = (Math.random() - 0.5) * 2.0;
                        double offsetZ = (Math.random() - 0.5) * 2.0;
                        overworld.m_8767_(ParticleTypes.f_123755_,
                            currentAirdropPos.m_123341_() + 0.5 + offsetX,
                            currentAirdropPos.m_123342_() + 1 + Math.random() * 10.0,
                            currentAirdropPos.m_123343_() + 0.5 + offsetZ,
                            1, 0, 0.5, 0, 0.02);
                        overworld.m_8767_(ParticleTypes.f_123744_,
                            currentAirdropPos.m_123341_() + 0.5 + offsetX,
                            currentAirdropPos.m_123342_() + 1 + Math.random() * 8.0,
                            currentAirdropPos.m_123343_() + 0.5 + offsetZ,
                            1, 0, 0.3, 0, 0.01);
                    }
                }
            }
        }

        // At the standard 20 ticks per second this check runs once a minute, so a due drop can
        // start up to a minute late.
        if (tickCounter % 1200 == 0) {
            long now = System.currentTimeMillis();
            if (currentAirdropPos == null && (now - lastAirdropTime) >= AIRDROP_INTERVAL_MS) {
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    BlockPos randomPos = findRandomAirdropLocation(overworld);
                    // When all location attempts fail, nothing spawns and the next try is 1200
                    // ticks later.
                    if (randomPos != null) {
                        spawnAirdrop(overworld, randomPos);
                    }
                }
            }
        }
    }

    /**
     * nextInt(4000) − 2000 picks x and z in −2000 to 1999. The surface height must be strictly
     * between 60 and 120, so 61 to 119. Both block-state checks, on the block below and on the
     * target block, must pass. After 50 failed columns the method returns null.
     */
    private static BlockPos findRandomAirdropLocation(ServerLevel level) {
        Random rand = new Random();
        for (int attempts = 0; attempts < 50; attempts++) {
            int x = rand.nextInt(4000) - 2000;
            int z = rand.nextInt(4000) - 2000;
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
            if (y > 60 && y < 120) {
                BlockPos pos = new BlockPos(x, y, z);
                if (level.m_8055_(pos.m_7495_()).m_280296_() && level.m_8055_(pos).m_60795_()) {
                    return pos;
                }
            }
        }
        return null;
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        // Breaks in other dimensions are ignored. Non-server levels pass this check but never
        // reach clearAirdrop below.
        if (currentAirdropPos == null) return;
        // Drops lie in the overworld, so the same coordinates in another dimension are not the chest.
        if (event.getLevel() instanceof ServerLevel other && !Level.f_46428_.equals(other.m_46472_())) return;
        if (event.getPos().equals(currentAirdropPos)) {
            if (event.getPlayer() instanceof ServerPlayer player) {
                player.m_213846_(Component.m_237113_("§a§l[AIRDROP] §fDu hast den Airdrop gefunden! §6Legendary Loot erhalten!"));
                player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f, 1.0f);
                if (player.m_20194_() != null) {
                    player.m_20194_().m_6846_().m_240416_(
                        Component.m_237113_("§6§l[AIRDROP] §e" + player.m_36316_().getName() + " §fhat den Airdrop gefunden!"),
                        false
                    );
                }
            }
            // The break is not cancelled. Clearing afterwards sets the block at the position again
            // and strips compasses from all online players.
            if (event.getLevel() instanceof ServerLevel level) {
                clearAirdrop(level);
            }
        }
    }

    @SubscribeEvent
    public void onAirdropChestOpen(PlayerInteractEvent.RightClickBlock event) {
        // Right-click fires once per hand, so the off-hand pass is dropped to avoid handling one
        // click twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (currentAirdropPos == null) return;
        if (!event.getPos().equals(currentAirdropPos)) return;
        // The position is matched before the dimension, so other dimensions with the same
        // coordinates are ignored.
        if (!(event.getLevel() instanceof ServerLevel level) || !Level.f_46428_.equals(level.m_46472_())) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            player.m_213846_(Component.m_237113_("§6§l[AIRDROP] §fKiste geöffnet! Das Event ist beendet."));
        }
        // The clear is handed to the server's executor instead of being called inside the handler.
        // The click is not cancelled.
        level.m_7654_().execute(() -> clearAirdrop(level));
    }

    @SubscribeEvent
    public void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // Players who join during an active drop get a compass. The broadcast at spawn only
        // reached players who were online then. Compasses the player still holds are taken first: a
        // clear only reaches online players, and a rejoin during the same drop would add a second one.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        removeEventCompass(player);
        if (currentAirdropPos != null) {
            giveEventCompass(player);
            player.m_213846_(Component.m_237113_("§6§l[AIRDROP] §fEin aktiver Airdrop ist auf der Map! §eNutze deinen Event Kompass!"));
        }
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only the map entry goes. A compass still in the inventory is stripped at the next login.
        if (event.getEntity() instanceof ServerPlayer player) {
            AIRDROP_COMPASSES.remove(player.m_20148_());
        }
    }

    @SubscribeEvent
    public void onItemDrop(ItemTossEvent event) {
        // A tossed compass ends tracking for that player. The thrown entity is disposed of and any
        // other compasses are stripped, with no replacement until the player rejoins or a new drop
        // spawns.
        ItemStack drop = event.getEntity().m_32055_();
        if (isEventCompass(drop)) {
            event.getEntity().m_146870_();
            if (event.getPlayer() instanceof ServerPlayer player) {
                removeEventCompass(player);
                player.m_213846_(Component.m_237113_("§c[AIRDROP] Event Kompass entfernt!"));
            }
        }
    }

    /**
     * Failures are printed and swallowed, so in-memory state stays valid even when the file is
     * stale.
     */
    private static void save() {
        try {
            if (!FILE.getParentFile().exists()) FILE.getParentFile().mkdirs();
            Map<String, Object> data = new HashMap<>();
            if (currentAirdropPos != null) {
                data.put("x", currentAirdropPos.m_123341_());
                data.put("y", currentAirdropPos.m_123342_());
                data.put("z", currentAirdropPos.m_123343_());
            }
            data.put("lastTime", lastAirdropTime);
            // The whole file is rewritten each time. Leaving out x, y and z is how a cleared drop
            // is recorded.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(FILE), StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson reads untyped JSON numbers as Double, hence the casts. Millisecond timestamps near
     * 10^12 fit exactly in a double's 53-bit mantissa. Any exception, such as malformed JSON, is
     * printed and the remaining defaults stay in place.
     */
    private static void load() {
        if (!FILE.exists()) return;
        try (Reader reader = new InputStreamReader(new FileInputStream(FILE), StandardCharsets.UTF_8)) {
            Map<String, Object> data = GSON.fromJson(reader, Map.class);
            if (data == null) return;
            // All three coordinates must be present. A partial set is treated as no active drop.
            if (data.containsKey("x") && data.containsKey("y") && data.containsKey("z")) {
                int x = ((Double) data.get("x")).intValue();
                int y = ((Double) data.get("y")).intValue();
                int z = ((Double) data.get("z")).intValue();
                currentAirdropPos = new BlockPos(x, y, z);
                // The compass points at the restored drop again. Drops are spawned in the overworld.
                EventCompassItem.setEventLocation(currentAirdropPos, Level.f_46428_.m_135782_().m_135815_(), EVENT_NAME);
            }
            if (data.containsKey("lastTime")) {
                lastAirdropTime = ((Double) data.get("lastTime")).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
