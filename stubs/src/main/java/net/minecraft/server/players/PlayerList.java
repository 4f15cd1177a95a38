// Stand-in for the host (Minecraft): the players on the server.
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private int simulationDistance = 10;

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(player -> player.getUUID().equals(id)).findFirst().orElse(null);
    }

    public int getSimulationDistance() {
        return simulationDistance;
    }

    public void setSimulationDistance(int simulationDistance) {
        this.simulationDistance = simulationDistance;
    }

    /**
     * Only adds to both lists, while Minecraft's placeNewPlayer also takes a connection and sends
     * join data.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.serverLevel().players().add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.serverLevel().players().remove(player);
    }
}
