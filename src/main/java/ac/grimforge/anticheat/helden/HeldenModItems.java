/*
 * Declares the mod's items in a Forge DeferredRegister under the mod id namespace. Its entries,
 * here only event_compass, are created once register attaches it to the mod event bus, which
 * AntiCheatMod does first.
 */
package ac.grimforge.anticheat.helden;

import ac.grimforge.anticheat.AntiCheatMod;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Items der Mod.
 */
public class HeldenModItems {

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, AntiCheatMod.MOD_ID);

    public static final RegistryObject<Item> EVENT_COMPASS = ITEMS.register("event_compass",
        () -> new EventCompassItem(new Item.Properties().m_41487_(1)));

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
