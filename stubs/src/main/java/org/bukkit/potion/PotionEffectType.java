// Stand-in for the Minecraft server's API (Bukkit), not the real one: only what the plug-in calls.
package org.bukkit.potion;

public class PotionEffectType {
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED"), SLOW = new PotionEffectType("SLOW"),
            JUMP = new PotionEffectType("JUMP"), CONFUSION = new PotionEffectType("CONFUSION"),
            BLINDNESS = new PotionEffectType("BLINDNESS"), REGENERATION = new PotionEffectType("REGENERATION"),
            ABSORPTION = new PotionEffectType("ABSORPTION");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
