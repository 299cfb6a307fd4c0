// Stand-in for the Minecraft server and Bukkit's Server, scheduler and plug-in manager, which cannot
// be had here. Its main is the example: it does the server's part for one player.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IntSummaryStatistics;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.ToIntFunction;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private record Task(Runnable task, long delay, long period) {}

    private final List<Player> players = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private long ticks;

    public Collection<Player> getOnlinePlayers() {
        return players;
    }

    public Server getScheduler() {
        return this;
    }

    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin argument is ignored and nothing is returned, unlike Bukkit, whose scheduler
     * returns a BukkitTask tied to the plug-in.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, delay, period));
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /** Runs the tasks that are due in this tick. */
    public void tick() {
        for (Task t : tasks) {
            // Tasks run only when tick is called, and a delay of 0 fires on the first call.
            if (ticks >= t.delay && (ticks - t.delay) % t.period == 0) t.task.run();
        }
        ticks++;
    }

    public Player join(Player player) {
        players.add(player);
        return player;
    }

    /** Takes the player off, tells each listener's event handlers, and clears its client. */
    public void quit(Player player) throws ReflectiveOperationException {
        players.remove(player);
        PlayerQuitEvent event = new PlayerQuitEvent(player);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
        // The client's blocks are dropped here, after the handlers have run.
        player.forget();
    }

    /** Arguments: SIZE X,Z X,Z ... A border SIZE wide around 0,0; one tick at each point. */
    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server();
        JavaPlugin plugin = JavaPlugin.load(server);
        World world = new World();
        world.getWorldBorder().setSize(Double.parseDouble(args[0]));
        Player player = server.join(new Player(server, new Location(world, 0, 0, 0)));
        for (int i = 1; i < args.length; i++) {
            String[] xz = args[i].split(",");
            player.teleport(new Location(world, Double.parseDouble(xz[0]), 0, Double.parseDouble(xz[1])));
            server.tick();
            System.out.println("at " + args[i] + ": " + shown(player));
        }
        plugin.onDisable();
        System.out.println("after disable: " + shown(player));
    }

    private static String shown(Player player) {
        Map<Location, String> fakes = player.getFakeBlocks();
        if (fakes.isEmpty()) return "no fake blocks";
        return fakes.size() + " blocks of " + String.join(", ", new TreeSet<>(fakes.values()))
            + ", x " + range(fakes, Location::getBlockX) + ", y " + range(fakes, Location::getBlockY)
            + ", z " + range(fakes, Location::getBlockZ);
    }

    private static String range(Map<Location, String> fakes, ToIntFunction<Location> axis) {
        IntSummaryStatistics s = fakes.keySet().stream().mapToInt(axis).summaryStatistics();
        return s.getMin() + ".." + s.getMax();
    }
}
