/*
 * Sets the mod up when Forge constructs the @Mod class. The item register goes onto the mod event
 * bus. The main config and each dependent JSON file under config/grimforge are then loaded, or
 * written with defaults on a first start. The rank handler goes onto the game event bus, and the
 * airdrop is registered last.
 */
package ac.grimforge.anticheat;

import ac.grimforge.anticheat.airdrop.AirdropManager;
import ac.grimforge.anticheat.config.GrimConfig;
import ac.grimforge.anticheat.helden.HeldenModItems;
import ac.grimforge.anticheat.helden.LivesManager;
import ac.grimforge.anticheat.movement.AntiMovementConfig;
import ac.grimforge.anticheat.rank.RankManager;
import ac.grimforge.anticheat.util.GrimForgePaths;
import ac.grimforge.anticheat.xray.AntiFreecamConfig;
import ac.grimforge.anticheat.xray.AntiXrayConfig;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Einstiegspunkt der Mod: registriert die Items, laedt alle Configs und startet den Airdrop.
 */
@Mod(AntiCheatMod.MOD_ID)
public class AntiCheatMod {

    public static final String MOD_ID = "grimforge";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public AntiCheatMod() {
        HeldenModItems.register(FMLJavaModLoadingContext.get().getModEventBus());

        // Gleiche Reihenfolge wie GrimConfig.reload
        GrimConfig.load(GrimForgePaths.getFile("grimforge_config.json"));
        AntiMovementConfig.load();
        AntiFreecamConfig.load();
        AntiXrayConfig.load();
        LivesManager.load();
        RankManager.load();
        // Registering the class object subscribes its static @SubscribeEvent methods, so
        // RankManager.onNameFormat receives every NameFormat event.
        MinecraftForge.EVENT_BUS.register(RankManager.class);

        AirdropManager.register();
    }
}
