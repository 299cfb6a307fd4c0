// Stand-in for the Bukkit API, which cannot be had here: a block's state, told apart by what it prints.
package org.bukkit.block.data;

import org.bukkit.Material;

public class BlockData {
    final Material material;

    public BlockData(Material material) {
        this.material = material;
    }

    @Override
    public String toString() {
        return material.name();
    }
}
