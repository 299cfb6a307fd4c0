// Stand-in for the Bukkit API, which cannot be had here: a block of the flat world, stone below y 0
// and air above.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public record Block(Location location) {

    public BlockData getBlockData() {
        return (location.getBlockY() < 0 ? Material.STONE : Material.AIR).createBlockData();
    }
}
