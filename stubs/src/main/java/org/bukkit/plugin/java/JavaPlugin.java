// Stand-in for the Bukkit API, which cannot be had here: a plug-in, loaded as a server loads one.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private FileConfiguration config;

    /** Creates the class that plugin.yml names, with its data folder plugins/NAME, and enables it. */
    public static JavaPlugin load(Server server) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
            .getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.configFile = new File(new File("plugins", (String) description.get("name")), "config.yml");
        plugin.onEnable();
        return plugin;
    }

    public Server getServer() {
        return server;
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        try {
            Files.createDirectories(configFile.getParentFile().toPath());
            Files.copy(JavaPlugin.class.getResourceAsStream("/config.yml"), configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Only the file on disk is read, with no defaults from the bundled config.yml, unlike Bukkit,
     * where missing keys fall back to them.
     */
    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                config = new FileConfiguration(new Yaml().load(Files.readString(configFile.toPath())));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void onEnable() {}

    public void onDisable() {}
}
