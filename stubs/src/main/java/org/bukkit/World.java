// Stand-in for a Minecraft world, which cannot be had here: flat (see Block), never unloaded, every
// chunk loaded.
package org.bukkit;

public class World {
    private final WorldBorder border = new WorldBorder();

    public WorldBorder getWorldBorder() {
        return border;
    }

    /**
     * Fixed heights, unlike Bukkit's per-world values.
     */
    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    public boolean isChunkLoaded(int x, int z) {
        return true;
    }
}
