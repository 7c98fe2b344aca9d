// Stand-in for the Minecraft server's API (Bukkit), not the real one: only what the plug-in calls.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {
    String header;
    boolean copyDefaults;

    public FileConfigurationOptions header(String value) {
        header = value;
        return this;
    }

    public String header() {
        return header;
    }

    /** Nothing turns this off: the header is always read back from the file. */
    public boolean copyHeader() {
        return true;
    }

    public FileConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }
}
