// Stand-in for the Bukkit API, which cannot be had here: equal, with the same hash, for the same
// world and coordinates.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Immutable and without yaw or pitch, unlike Bukkit's Location.
 */
public record Location(World world, double x, double y, double z) {

    public World getWorld() {
        return world;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    public boolean isWorldLoaded() {
        return world != null;
    }

    public Block getBlock() {
        return new Block(this);
    }
}
