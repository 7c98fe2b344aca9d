// Stand-in for the Minecraft server's API (Bukkit), not the real one: only what the plug-in calls.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, APPLE, BOOKSHELF, DIAMOND_BLOCK, GOLD_BLOCK, HAY_BLOCK, IRON_BLOCK, OAK_SIGN, REDSTONE_BLOCK, SPONGE;

    /** Takes "diamond_block", "minecraft:diamond_block" or "Diamond Block"; null when none matches. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
