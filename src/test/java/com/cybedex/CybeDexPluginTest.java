package com.cybedex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each job as the stand-in server runs the plug-in: plugin.yml, onEnable, ticks. */
class CybeDexPluginTest {
    private static final Path CONFIG = Path.of("plugins/CybeDex/config.yml");

    private final Server server = new Server();
    private final World world = new World();
    private final Player player = server.join(new Player(server, new Location(world, 0, 0, 0)));
    private JavaPlugin plugin;

    @BeforeEach
    void start() throws Exception {
        // Deleting the file makes saveDefaultConfig copy the bundled default in each test.
        Files.deleteIfExists(CONFIG);
        // A 200-wide border around 0,0 puts the edges at x and z of -100 and 100.
        world.getWorldBorder().setSize(200);
        // load runs onEnable, which registers the every-tick task on this server.
        plugin = JavaPlugin.load(server);
    }

    private Map<Location, String> tickAt(Player who, double x, double y, double z) {
        who.teleport(new Location(world, x, y, z));
        server.tick();
        return who.getFakeBlocks();
    }

    /**
     * Checks the count, that every block has the same state, and that every position passes the
     * test.
     */
    private static void assertWall(Map<Location, String> fakes, int size, String block, Predicate<Location> at) {
        assertEquals(size, fakes.size());
        assertEquals(Set.of(block), Set.copyOf(fakes.values()));
        assertTrue(fakes.keySet().stream().allMatch(at));
    }

    @Test
    void startWritesDefaultConfigAndNextStartReadsEdits() throws Exception {
        // With the default settings, a player 5 blocks from the x=100 edge sees 9 columns by 5
        // rows along that edge.
        assertWall(tickAt(player, 95, 0, 0), 9 * 5, "NETHER_PORTAL[axis=Z]", l -> l.getBlockX() == 100);

        Files.writeString(CONFIG, "horizontal-size: 4\nvertical-size: 1\nmax-distance: 50\nmaterial: GLASS\n");
        Server next = new Server();
        // The file now exists, so the second server's plug-in reads the edited values instead of
        // the default.
        JavaPlugin.load(next);
        Player other = next.join(new Player(next, player.getLocation()));
        // z=60 is 40 blocks from the z=100 edge, inside the max-distance of 50.
        other.teleport(new Location(world, 0, 0, 60));
        next.tick();
        // An even width rounds up: 4 gives 5 blocks.
        assertWall(other.getFakeBlocks(), 5, "GLASS", l -> l.getBlockZ() == 100 && Math.abs(l.getBlockX()) <= 2);
    }

    @Test
    void wallAtClosestEdgeForThatPlayerAlone() {
        Player far = server.join(new Player(server, new Location(world, 0, 0, 0)));
        // The player at the origin is 100 blocks from every edge and gets no blocks.
        assertWall(tickAt(player, -95, 0, 0), 45, "NETHER_PORTAL[axis=Z]", l -> l.getBlockX() == -100);
        assertTrue(far.getFakeBlocks().isEmpty());
        assertWall(tickAt(player, 0, 0, -95), 45, "NETHER_PORTAL[axis=X]", l -> l.getBlockZ() == -100);
        assertWall(tickAt(player, 0, 0, 95), 45, "NETHER_PORTAL[axis=X]", l -> l.getBlockZ() == 100);
        // Rows outside -64..319 are left out.
        assertEquals(9 * 3, tickAt(player, 95, -64, 0).size());
        assertEquals(9 * 3, tickAt(player, 95, 319, 0).size());
    }

    @Test
    void wallFollowsAndGoes() throws Exception {
        tickAt(player, 95, 0, 0);
        // A second tick at the same spot must send no block changes at all.
        int sent = player.getBlockChangesSent();
        tickAt(player, 95, 0, 0);
        assertEquals(sent, player.getBlockChangesSent());
        // 3 columns sent, 3 given back.
        assertWall(tickAt(player, 95, 0, 3), 45, "NETHER_PORTAL[axis=Z]", l -> l.getBlockZ() >= -1);
        // Moving to z=3 shifts the wall from z -4..4 to -1..7, so 3 columns of 5 are sent and 3
        // are restored, 30 changes in all.
        assertEquals(sent + 2 * 3 * 5, player.getBlockChangesSent());

        // Too far from the edge, the whole wall is taken back.
        assertTrue(tickAt(player, 50, 0, 0).isEmpty());
        tickAt(player, 95, 0, 0);
        // Outside the border, no wall is shown.
        assertTrue(tickAt(player, 120, 0, 0).isEmpty());
        tickAt(player, 95, 0, 0);
        world.getWorldBorder().setSize(59_999_968);
        // With the game's default border, the edge is nowhere near, so nothing is shown.
        assertTrue(tickAt(player, 95, 0, 0).isEmpty());

        world.getWorldBorder().setSize(200);
        tickAt(player, 95, 0, 0);
        // Quitting clears the client and the plug-in's record, so the next tick resends all 45.
        server.quit(player);
        server.join(player);
        assertEquals(45, tickAt(player, 95, 0, 0).size());
        plugin.onDisable();
        assertTrue(player.getFakeBlocks().isEmpty());
    }

    @Test
    void borderQueries() {
        BorderRenderer renderer = new BorderRenderer((CybeDexPlugin) plugin);
        // Centred at 10,-20 and 200 wide, the border spans x -90..110 and z -120..80.
        world.getWorldBorder().setCenter(10, -20);
        player.teleport(new Location(world, 110, 0, -30));
        assertTrue(renderer.isInsideBorder(player) && !renderer.isOutsideBorder(player));
        // x=110 lies exactly on the edge and still counts as inside, at distance 0.
        assertEquals(0, renderer.distanceToBorder(player));
        player.teleport(new Location(world, 100, 0, -115));
        // This spot is 10 from the x edge and 5 from the z edge, so the nearer edge gives 5.
        assertEquals(5, renderer.distanceToBorder(player));

        player.teleport(new Location(world, 110.5, 0, -30));
        assertTrue(!renderer.isInsideBorder(player) && renderer.isOutsideBorder(player));
        // Half a block past the edge is outside, and the distance is -1.
        assertEquals(-1, renderer.distanceToBorder(player));

        world.getWorldBorder().setSize(59_999_968);
        assertTrue(renderer.isInsideBorder(player) && !renderer.isOutsideBorder(player));
        // Under the game's default border, the player is inside but the distance is still -1.
        assertEquals(-1, renderer.distanceToBorder(player));
    }
}
