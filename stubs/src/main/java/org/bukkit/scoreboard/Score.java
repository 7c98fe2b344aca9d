// Stand-in for the Minecraft server's API (Bukkit), not the real one: only what the plug-in calls.
package org.bukkit.scoreboard;

public interface Score {
    void setScore(int score);
}
