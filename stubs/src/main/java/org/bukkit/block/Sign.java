// Stand-in for the Minecraft server's API (Bukkit), not the real one: only what the plug-in calls.
package org.bukkit.block;

public interface Sign extends BlockState {
    String getLine(int index);
}
