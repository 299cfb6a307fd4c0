// Stand-in for the Bukkit API, which cannot be had here: settings read from a YAML file.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
    private final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) {
        this.values = values;
    }

    public int getInt(String path) {
        // Throws on a value that is not a number, where Bukkit gives 0.
        return ((Number) values.getOrDefault(path, 0)).intValue();
    }

    public String getString(String path) {
        return (String) values.get(path);
    }
}
