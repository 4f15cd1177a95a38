// Stand-in for the host (NeoForge): posted when a stack's tooltip lines are built.
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.Event;

import org.jetbrains.annotations.Nullable;

public class ItemTooltipEvent extends Event {
    private final ItemStack stack;
    @Nullable
    private final Player player;
    private final List<Component> toolTip;
    private final Item.TooltipContext context;

    /**
     * The flags argument is dropped and has no getter here, unlike NeoForge, whose tooltip event
     * keeps it and returns it from getFlags.
     */
    public ItemTooltipEvent(ItemStack stack, @Nullable Player player, List<Component> toolTip, TooltipFlag flags,
                            Item.TooltipContext context) {
        this.stack = stack;
        this.player = player;
        this.toolTip = toolTip;
        this.context = context;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    @Nullable
    public Player getEntity() {
        return player;
    }

    public List<Component> getToolTip() {
        return toolTip;
    }

    public Item.TooltipContext getContext() {
        return context;
    }
}
