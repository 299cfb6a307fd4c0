// Stand-in for the Bukkit API, which cannot be had here: a square border, by default the game's own.
package org.bukkit;

public class WorldBorder {
    private double size = 59_999_968;
    /**
     * The centre has no world, unlike Bukkit's.
     */
    private Location center = new Location(null, 0, 0, 0);

    public double getSize() {
        return size;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public Location getCenter() {
        return center;
    }

    public void setCenter(double x, double z) {
        center = new Location(null, x, 0, z);
    }
}
