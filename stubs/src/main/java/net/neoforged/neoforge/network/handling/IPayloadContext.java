// Stand-in for the host (NeoForge): what a payload handler knows of where the payload came in.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
