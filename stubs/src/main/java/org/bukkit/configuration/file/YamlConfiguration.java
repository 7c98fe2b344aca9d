// Stand-in for the Minecraft server's API (Bukkit), not the real one: only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Reads and writes the values as YAML through snakeyaml; the header is kept as comment lines. */
public class YamlConfiguration extends FileConfiguration {

    /** A missing or unreadable file gives an empty configuration. */
    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                StringBuilder header = new StringBuilder();
                for (String line : text.split("\n")) {
                    if (!line.startsWith("#")) {
                        break;
                    }
                    header.append(line).append('\n');
                }
                if (header.length() > 0) {
                    config.options().header(header.toString());
                }
                Object values = new Yaml().load(text);
                if (values instanceof Map) {
                    config.map = (Map<String, Object>) values;
                }
            } catch (IOException | RuntimeException e) {
                System.out.println("Cannot load " + file + ": " + e);
            }
        }
        return config;
    }

    @Override
    protected String saveToString() {
        StringBuilder text = new StringBuilder();
        if (options().header() != null) {
            for (String line : options().header().split("\n")) {
                text.append(line.startsWith("#") ? line : "# " + line).append('\n');
            }
        }
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return text + (map.isEmpty() ? "" : new Yaml(style).dump(map));
    }
}
