// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.api.IEventBus;

/** Die Eintraege werden erzeugt, sobald das Register am Mod-Event-Bus haengt. */
public class DeferredRegister<T> {
    private final List<Runnable> entries = new ArrayList<>();

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) { return new DeferredRegister<>(); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        entries.add(() -> object.value = supplier.get());
        return object;
    }

    /**
     * Suppliers run at once, ignoring bus and names; Forge waits for RegisterEvent.
     */
    public void register(IEventBus bus) { entries.forEach(Runnable::run); }
}
