// Stand-in for the Minecraft server's API (Bukkit), not the real one: only what the plug-in calls.
package org.bukkit;

public enum ChatColor {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE;

    @Override
    public String toString() {
        return "\u00a7" + "0123456789abcdef".charAt(ordinal());
    }
}
