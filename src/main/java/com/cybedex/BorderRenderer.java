package com.cybedex;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Axis;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldBorder;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Orientable;
import org.bukkit.entity.Player;

/**
 * Renders a fake block wall at the CLOSEST border edge only.
 *
 * The closest edge is computed first and only that edge is rendered.
 * Previously sent blocks are always diffed against the new set, and those
 * no longer present are restored to their real state.
 */
public class BorderRenderer {

    private static final double INFINITE_BORDER = 5.9E07;

    /**
     * Tracks last-sent fake block positions for one player.
     * A single set is enough because only one edge is ever shown at a time.
     */
    public static class FakeBlockSet {
        Set<Location> locations = new HashSet<>(64);
        boolean wasOutside = false;

        void clear() {
            locations.clear();
        }
    }

    private final CybeDexPlugin plugin;

    public BorderRenderer(CybeDexPlugin plugin) {
        this.plugin = plugin;
    }

    // ── Edge enum ───────────────────────────────────────────────────────────

    private enum Edge { NORTH, SOUTH, EAST, WEST }

    // ── Public helpers ───────────────────────────────────────────────────────

    public boolean isInsideBorder(Player player) {
        BorderInfo bi = getBorderInfo(player);
        if (bi == null) return true;
        double px = player.getLocation().getX();
        double pz = player.getLocation().getZ();
        return px >= bi.minX && px <= bi.maxX && pz >= bi.minZ && pz <= bi.maxZ;
    }

    public boolean isOutsideBorder(Player player) {
        BorderInfo bi = getBorderInfo(player);
        if (bi == null) return false;
        double px = player.getLocation().getX();
        double pz = player.getLocation().getZ();
        return px < bi.minX || px > bi.maxX || pz < bi.minZ || pz > bi.maxZ;
    }

    /** Distance in blocks to the nearest edge, or -1 if outside or there is no finite border. */
    public double distanceToBorder(Player player) {
        BorderInfo bi = getBorderInfo(player);
        if (bi == null) return -1;
        double px = player.getLocation().getX();
        double pz = player.getLocation().getZ();

        // Outside positions return -1 rather than a distance, matching the no-border result.
        if (px < bi.minX || px > bi.maxX || pz < bi.minZ || pz > bi.maxZ) return -1;

        double distN = Math.abs(pz - bi.minZ); // dist to north edge (z = minZ)
        double distS = Math.abs(pz - bi.maxZ); // dist to south edge (z = maxZ)
        double distW = Math.abs(px - bi.minX); // dist to west  edge (x = minX)
        double distE = Math.abs(px - bi.maxX); // dist to east  edge (x = maxX)

        return Math.min(Math.min(distN, distS), Math.min(distW, distE));
    }

    // ── Main update ──────────────────────────────────────────────────────────

    public void update(Player player, FakeBlockSet state,
                       int horizontalSize, int verticalSize,
                       int maxDistance, Material fakeMaterial) {

        BorderInfo bi = getBorderInfo(player);
        if (bi == null) {
            clearAll(player, state);
            state.wasOutside = false;
            return;
        }

        double px = player.getLocation().getX();
        double pz = player.getLocation().getZ();
        // Edges are inclusive: a player exactly on minX or maxX still counts as inside.
        boolean isOutside = px < bi.minX || px > bi.maxX || pz < bi.minZ || pz > bi.maxZ;

        // Player walked back inside: clear fake blocks immediately.
        if (state.wasOutside && !isOutside) {
            clearAll(player, state);
            state.wasOutside = false;
            return;
        }

        state.wasOutside = isOutside;

        // Outside the border: always clear.
        if (isOutside) {
            clearAll(player, state);
            return;
        }

        // ── Find closest edge ────────────────────────────────────────────────
        double distN = Math.abs(pz - bi.minZ); // north
        double distS = Math.abs(pz - bi.maxZ); // south
        double distW = Math.abs(px - bi.minX); // west
        double distE = Math.abs(px - bi.maxX); // east

        Edge closest = Edge.NORTH;
        double closestDist = distN;
        // Strict comparisons mean ties keep the earlier edge, in the order north, south, west,
        // east; a player in a corner exactly equidistant sees the north or south wall.
        if (distS < closestDist) { closest = Edge.SOUTH; closestDist = distS; }
        if (distW < closestDist) { closest = Edge.WEST;  closestDist = distW; }
        if (distE < closestDist) { closest = Edge.EAST;  closestDist = distE; }

        // Nothing close enough: clear whatever was previously sent.
        if (closestDist > maxDistance) {
            clearAll(player, state);
            return;
        }

        // ── Build the fake BlockData ─────────────────────────────────────────
        // An Orientable block's axis follows the wall's length:
        //   north/south edge → wall runs along X → axis X
        //   east/west   edge → wall runs along Z → axis Z
        BlockData fakeData = fakeMaterial.createBlockData();
        // Non-orientable materials are sent with their default data unchanged.
        if (fakeData instanceof Orientable ori) {
            ori.setAxis(closest == Edge.NORTH || closest == Edge.SOUTH ? Axis.X : Axis.Z);
        }

        Location loc    = player.getLocation();
        World    world  = player.getWorld();
        // Integer halving makes the wall span 2*half+1 blocks, so even sizes round up: size 4
        // gives 5 blocks, size 5 gives 5 blocks.
        int halfH   = horizontalSize / 2;
        int halfV   = verticalSize   / 2;
        int centerY = loc.getBlockY();
        int minY    = world.getMinHeight();
        // getMaxHeight is exclusive, so one is subtracted to get the highest placeable Y.
        int maxY    = world.getMaxHeight() - 1; // inclusive last valid Y

        // Capacity is about twice the most positions the loops below can add, which keeps the set
        // from resizing.
        Set<Location> newLocations = new HashSet<>((horizontalSize + 1) * (verticalSize + 1) * 2);

        // ── Generate positions ───────────────────────────────────────────────
        if (closest == Edge.NORTH || closest == Edge.SOUTH) {
            // Floor maps the border coordinate to its block: minZ of -100.5 gives block -101.
            int wallZ = (closest == Edge.NORTH) ? (int) Math.floor(bi.minZ)
                                                : (int) Math.floor(bi.maxZ);
            int centerX = loc.getBlockX();
            for (int dx = -halfH; dx <= halfH; dx++) {
                for (int dy = -halfV; dy <= halfV; dy++) {
                    int y = centerY + dy;
                    // Rows outside the world height are skipped, so near the floor or ceiling the
                    // wall is shorter than verticalSize.
                    if (y < minY || y > maxY) continue;
                    newLocations.add(new Location(world, centerX + dx, y, wallZ));
                }
            }
        } else {
            int wallX = (closest == Edge.WEST) ? (int) Math.floor(bi.minX)
                                               : (int) Math.floor(bi.maxX);
            int centerZ = loc.getBlockZ();
            for (int dz = -halfH; dz <= halfH; dz++) {
                for (int dy = -halfV; dy <= halfV; dy++) {
                    int y = centerY + dy;
                    if (y < minY || y > maxY) continue;
                    newLocations.add(new Location(world, wallX, y, centerZ + dz));
                }
            }
        }

        // ── Send new blocks, skip positions already current ──────────────────
        for (Location l : newLocations) {
            // Positions already shown from the last tick are not resent, so a player standing
            // still causes no block packets.
            if (!state.locations.contains(l)) {
                player.sendBlockChange(l, fakeData);
            }
        }

        // ── Restore blocks from previous set that are no longer in new set ──
        for (Location old : state.locations) {
            // Positions that left the window are sent their real block again; without this, stale
            // fake blocks would stay visible to the client.
            if (!newLocations.contains(old)) {
                restoreReal(player, old);
            }
        }

        // The new set replaces the old only after both diffs, since each loop reads the other set;
        // swapping earlier would skip sends or restores.
        state.locations = newLocations;
    }

    // ── Clear ────────────────────────────────────────────────────────────────

    public void clearAll(Player player, FakeBlockSet state) {
        for (Location l : state.locations) {
            restoreReal(player, l);
        }
        // The set is emptied only after every position has been restored, so restoring does not
        // read a cleared set.
        state.clear();
    }

    // ── Internal helpers ─────────────────────────────────────────────────────

    private record BorderInfo(double minX, double maxX, double minZ, double maxZ) {}

    private BorderInfo getBorderInfo(Player player) {
        WorldBorder border = player.getWorld().getWorldBorder();
        double size = border.getSize();
        // Sizes above this threshold count as no finite border, so callers treat the player as
        // inside and render nothing.
        if (size > INFINITE_BORDER) return null;

        Location center = border.getCenter();
        double half = size / 2.0;
        return new BorderInfo(
            center.getX() - half, center.getX() + half,
            center.getZ() - half, center.getZ() + half
        );
    }

    private void restoreReal(Player player, Location loc) {
        // Each guard drops the restore silently, so the client may keep a fake block if the world
        // unloaded or the player left.
        if (loc.getWorld() == null) return;
        if (!loc.isWorldLoaded()) return;
        if (!loc.getWorld().equals(player.getWorld())) return;
        if (!player.isOnline()) return;
        // The chunk coordinate is the block coordinate shifted by 4, e.g. block x 37 gives chunk
        // 2. Restores into unloaded chunks are skipped rather than loading them.
        if (!loc.getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4)) return;
        player.sendBlockChange(loc, loc.getBlock().getBlockData());
    }
}
