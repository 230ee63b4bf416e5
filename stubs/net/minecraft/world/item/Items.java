// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraft.world.item;

public class Items {
    public static final Item f_42416_ = item(), f_42417_ = item(), f_42415_ = item(), f_42580_ = item(),
        f_42436_ = item(), f_42612_ = item(), f_42584_ = item(), f_41999_ = item(), f_42146_ = item(),
        f_42100_ = item(), f_42108_ = item(), f_42265_ = item(), f_42767_ = item(), f_42790_ = item(),
        f_41996_ = item(), f_42409_ = item(), f_42447_ = item(), f_42448_ = item(), f_42340_ = item(),
        f_42155_ = item(), f_42393_ = item(), f_42418_ = item(), f_42437_ = item(), f_42747_ = item();

    /**
     * Every item here is a bare Item with default properties, unlike Minecraft's varied items.
     */
    private static Item item() { return new Item(new Item.Properties()); }
}
