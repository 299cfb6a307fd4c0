// Stand-in for a Minecraft player and its client, which cannot be had here: the client shows the
// blocks it was sent until the player quits.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Player {
    private final UUID id = UUID.randomUUID();
    private final Map<Location, BlockData> client = new HashMap<>();
    private final Server server;
    private Location location;
    private int blockChangesSent;

    public Player(Server server, Location location) {
        this.server = server;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public UUID getUniqueId() {
        return id;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    /**
     * Returns nothing and fires no event, unlike Bukkit's teleport.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public void sendBlockChange(Location location, BlockData data) {
        client.put(location, data);
        blockChangesSent++;
    }

    public int getBlockChangesSent() {
        return blockChangesSent;
    }

    /** What the client shows that differs from the world, by position. */
    public Map<Location, String> getFakeBlocks() {
        Map<Location, String> fakes = new HashMap<>();
        client.forEach((at, data) -> {
            if (!data.toString().equals(at.getBlock().getBlockData().toString())) fakes.put(at, data.toString());
        });
        return fakes;
    }

    public void forget() {
        client.clear();
    }
}
