// Stand-in fuer den Host (Minecraft/Forge).
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Level level;

    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Level level) {
        super(player);
        this.hand = hand;
        this.pos = pos;
        this.level = level;
    }

    public InteractionHand getHand() { return hand; }

    public BlockPos getPos() { return pos; }

    public Level getLevel() { return level; }

    /**
     * Unlike Forge, no hit result, no cancellation and no useBlock or useItem results.
     */
    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, Level level) {
            super(player, hand, pos, level);
        }
    }
}
