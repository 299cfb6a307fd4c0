/*
 * Keeps one fake-block record per player UUID and, from a timer that fires every tick, passes each
 * online player and that record to BorderRenderer.update, along with the four settings read once
 * at enable. A player's record is made on their first tick and dropped when they quit. On disable,
 * each remaining record goes to clearAll so the wall is taken back from each client.
 */
package com.cybedex;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the settings and updates every online player's border wall each tick.
 */
public class CybeDexPlugin extends JavaPlugin implements Listener {

    private final Map<UUID, BorderRenderer.FakeBlockSet> states = new HashMap<>();
    private BorderRenderer renderer;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // The settings are read once here, so edits to config.yml take effect only at the next
        // enable.
        int horizontalSize = getConfig().getInt("horizontal-size");
        int verticalSize   = getConfig().getInt("vertical-size");
        int maxDistance    = getConfig().getInt("max-distance");
        // Material.valueOf throws on a name that is not a Material, and on a missing key, since a
        // null name throws NullPointerException, so enabling fails.
        Material material  = Material.valueOf(getConfig().getString("material"));

        renderer = new BorderRenderer(this);
        getServer().getPluginManager().registerEvents(this, this);
        // Delay 0 and period 1 run the task on the first tick and then on every tick.
        getServer().getScheduler().runTaskTimer(this, () -> {
            for (Player player : getServer().getOnlinePlayers()) {
                BorderRenderer.FakeBlockSet state =
                    states.computeIfAbsent(player.getUniqueId(), id -> new BorderRenderer.FakeBlockSet());
                renderer.update(player, state, horizontalSize, verticalSize, maxDistance, material);
            }
        }, 0L, 1L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // The client forgets its fake blocks, so the wall is sent afresh when the player comes back.
        states.remove(event.getPlayer().getUniqueId());
    }

    @Override
    public void onDisable() {
        // Players who joined but have not ticked yet have no record and are skipped.
        for (Player player : getServer().getOnlinePlayers()) {
            BorderRenderer.FakeBlockSet state = states.get(player.getUniqueId());
            if (state != null) renderer.clearAll(player, state);
        }
    }
}
