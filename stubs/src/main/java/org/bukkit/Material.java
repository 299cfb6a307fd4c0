// Stand-in for the Bukkit API, which cannot be had here: the few block types in use.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;

public enum Material {
    AIR, STONE, GLASS, NETHER_PORTAL;

    public BlockData createBlockData() {
        return this == NETHER_PORTAL ? new Orientable(this) : new BlockData(this);
    }
}
