// Stand-in for the host (Minecraft): a server with one overworld, its players and its tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private int tickCount;

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public GameProfileCache getProfileCache() {
        return profileCache;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILTIN;
    }

    public int getTickCount() {
        return tickCount;
    }

    /**
     * joinPlayer and runTicks have no Minecraft counterpart, and here a player joins only through
     * joinPlayer.
     */
    public ServerPlayer joinPlayer(String name, BlockPos pos) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        player.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        profileCache.add(profile);
        playerList.placeNewPlayer(player);
        return player;
    }

    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        overworld.tick();
        for (ServerPlayer player : playerList.getPlayers()) player.containerMenu.broadcastChanges();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void runTicks(int ticks) {
        for (int i = 0; i < ticks; i++) tickServer();
    }
}
