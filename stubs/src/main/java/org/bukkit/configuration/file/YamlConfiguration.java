// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // Errors are swallowed without logging, unlike Bukkit, which logs them, and malformed YAML
        // throws here.
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Map<String, Object> root = new Yaml().load(reader);
            if (root != null) {
                config.root = root;
            }
        } catch (IOException e) {
            // a missing file gives an empty configuration
        }
        return config;
    }
}
