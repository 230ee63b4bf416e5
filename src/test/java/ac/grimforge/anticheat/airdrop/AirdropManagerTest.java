/*
 * Drives AirdropManager directly on one server started in @BeforeAll. Each test first clears any
 * active drop. Players from earlier tests stay online, so each test joins players with fresh names
 * and counts compasses only for them. Covered cases are replacing a drop, finding it by breaking
 * or opening the chest, compasses on join, tossing a compass and the compass's location line.
 */
package ac.grimforge.anticheat.airdrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ac.grimforge.anticheat.TestHost;
import ac.grimforge.anticheat.helden.HeldenModItems;
import ac.grimforge.anticheat.util.GrimForgePaths;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AirdropManagerTest {

    private static ServerLevel level;

    @BeforeAll
    static void start() throws Exception {
        TestHost.start();
        level = TestHost.level();
    }

    @BeforeEach
    void noActiveDrop() {
        // Without this, a drop from an earlier test would still be active and would change join
        // messages and compass counts.
        AirdropManager.clearAirdrop(level);
    }

    private static ItemStack compass() {
        return new ItemStack(HeldenModItems.EVENT_COMPASS.get());
    }

    @Test
    void newSpawnClearsOldDropAndFullInventoryGetsNoCompass() {
        TestHost.run("join Anna", "join Ben");
        Inventory full = TestHost.player("Ben").m_150109_();
        // Fills every slot of Ben's inventory, so the spawn has no room to give him a compass.
        for (int i = 0; i < full.m_6643_(); i++) full.m_6836_(i, new ItemStack(Items.f_42416_));
        BlockPos first = new BlockPos(5, 64, 5);
        BlockPos second = new BlockPos(9, 64, 9);

        String out = TestHost.capture(() -> AirdropManager.spawnAirdrop(level, first));
        assertTrue(out.contains("[Ben] §c[AIRDROP] Dein Inventar ist voll!"));
        assertEquals(0, TestHost.compasses("Ben"));

        // Spawning while the first drop is active replaces it. The first position turns to air
        // (m_60795_) with no block entity left, and Anna ends with one compass, not two.
        AirdropManager.spawnAirdrop(level, second);
        assertTrue(level.m_8055_(first).m_60795_());
        assertNull(level.m_7702_(first));
        assertInstanceOf(ChestBlockEntity.class, level.m_7702_(second));
        assertEquals(1, TestHost.compasses("Anna"));
    }

    @Test
    void breakingChestEndsDropForEveryone() throws Exception {
        TestHost.run("join Carl", "join Dora");
        BlockPos pos = new BlockPos(3, 64, 3);
        AirdropManager.spawnAirdrop(level, pos);

        // Action format: break <x> <y> <z> <player>.
        String out = TestHost.run("break 3 64 3 Carl");
        assertTrue(out.contains("[Carl] §a§l[AIRDROP] §fDu hast den Airdrop gefunden!"));
        assertTrue(out.contains("[Carl] Sound"));
        assertTrue(out.contains("[Broadcast] §6§l[AIRDROP] §eCarl §fhat den Airdrop gefunden!"));
        assertTrue(level.m_8055_(pos).m_60795_());
        // Breaking ends the drop for everyone: neither the breaker nor the bystander keeps a
        // compass.
        assertEquals(0, TestHost.compasses("Carl") + TestHost.compasses("Dora"));
        JsonObject state = TestHost.airdropState(GrimForgePaths.getFile(""));
        // After the find, the saved state keeps lastTime but no longer has the position keys.
        assertTrue(state.has("lastTime"));
        assertFalse(state.has("x"));
    }

    @Test
    void openingChestWithMainHandClearsDropAtNextTick() {
        TestHost.run("join Emil");
        BlockPos pos = new BlockPos(7, 64, 7);
        AirdropManager.spawnAirdrop(level, pos);

        String out = TestHost.run("open 7 64 7 Emil");
        // Split with limit -1 keeps trailing empty parts, so the number of parts minus one is the
        // exact count. For example, "x Kiste geöffnet" gives 2 parts, so the count is 1.
        assertEquals(1, out.split("Kiste geöffnet", -1).length - 1);
        // The chest is still there right after opening. The drop clears only once a tick has run.
        assertNotNull(level.m_7702_(pos));

        TestHost.run("tick 1");
        assertTrue(level.m_8055_(pos).m_60795_());
        assertEquals(0, TestHost.compasses("Emil"));
    }

    @Test
    void joiningGetsCompassOnlyWhileDropIsActive() {
        AirdropManager.spawnAirdrop(level, new BlockPos(11, 64, 11));
        assertTrue(TestHost.run("join Finn").contains("[Finn] §6§l[AIRDROP] §fEin aktiver Airdrop ist auf der Map!"));
        assertEquals(1, TestHost.compasses("Finn"));

        AirdropManager.clearAirdrop(level);
        // With no drop active, joining and leaving print nothing at all.
        assertEquals("", TestHost.run("join Gina", "leave Finn"));
        assertEquals(0, TestHost.compasses("Gina"));
    }

    @Test
    void tossingCompassDiscardsItAndTakesTheOthers() {
        TestHost.run("join Hans");
        AirdropManager.spawnAirdrop(level, new BlockPos(13, 64, 13));
        ServerPlayer hans = TestHost.player("Hans");
        // Hans now holds two compasses: the one from the spawn in slot 0 and this one in slot 5.
        hans.m_150109_().m_6836_(5, compass());

        ItemEntity other = new ItemEntity(new ItemStack(Items.f_42416_));
        MinecraftForge.EVENT_BUS.post(new ItemTossEvent(other, hans));
        // Tossing any other item leaves that entity in place and both compasses untouched.
        assertFalse(other.m_213877_());
        assertEquals(2, TestHost.compasses("Hans"));

        // Takes the slot 0 compass out and empties the slot, as a real toss would, before posting
        // the event.
        ItemEntity tossed = new ItemEntity(hans.m_150109_().m_8020_(0));
        hans.m_150109_().m_6836_(0, ItemStack.f_41583_);
        String out = TestHost.capture(() -> MinecraftForge.EVENT_BUS.post(new ItemTossEvent(tossed, hans)));
        // The tossed compass entity is removed, and the one left in slot 5 goes as well.
        assertTrue(tossed.m_213877_());
        assertEquals(0, TestHost.compasses("Hans"));
        assertTrue(out.contains("[Hans] §c[AIRDROP] Event Kompass entfernt!"));
    }

    @Test
    void eventCompassNamesLocationDuringDropAndNoneAfter() {
        TestHost.run("join Ida");
        AirdropManager.spawnAirdrop(level, new BlockPos(15, 64, 15));
        assertTrue(TestHost.run("use Ida").contains("[Ida] §b[EVENT] §6Airdrop Supply Drop §fbei §e15 64 15 §f(overworld)"));

        AirdropManager.clearAirdrop(level);
        TestHost.player("Ida").m_150109_().m_6836_(0, compass());
        assertTrue(TestHost.run("use Ida").contains("kein Event aktiv"));
    }
}
