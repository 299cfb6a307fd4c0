// Stand-in for the Bukkit API, which cannot be had here: a block that lies along an axis.
package org.bukkit.block.data;

import org.bukkit.Axis;
import org.bukkit.Material;

public class Orientable extends BlockData {
    private Axis axis = Axis.X;

    public Orientable(Material material) {
        super(material);
    }

    /**
     * Accepts Y, which Bukkit rejects for a nether portal.
     */
    public void setAxis(Axis axis) {
        this.axis = axis;
    }

    @Override
    public String toString() {
        return material + "[axis=" + axis + "]";
    }
}
