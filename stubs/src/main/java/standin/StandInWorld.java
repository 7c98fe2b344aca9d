// Stand-in for the Minecraft server, not the real one: the one world, all AIR until a block is set.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 * Holds the one world, named world, as maps keyed by x y z text; unset blocks read as AIR, and
 * only blocks set with lines give a Sign state.
 */
class StandInWorld implements World {
    private final Map<String, Material> types = new HashMap<>();
    private final Map<String, String[]> signs = new HashMap<>();

    /** Sets a block; lines make it a sign. No type (an unknown material) changes nothing. */
    void set(int x, int y, int z, Material type, String[] lines) {
        String key = x + " " + y + " " + z;
        if (type == null) {
            return;
        }
        types.put(key, type);
        if (lines != null) {
            signs.put(key, lines);
        } else {
            signs.remove(key);
        }
    }

    public String getName() {
        return "world";
    }

    public Block getBlockAt(int x, int y, int z) {
        String key = x + " " + y + " " + z;
        return new Block() {
            public Material getType() {
                return types.getOrDefault(key, Material.AIR);
            }

            public BlockState getState() {
                String[] lines = signs.get(key);
                return lines != null ? (Sign) index -> lines[index] : new BlockState() {
                };
            }
        };
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        System.out.println(particle(particle, x, y, z, count, offsetX, offsetY, offsetZ, extra));
    }

    static String particle(Particle particle, double x, double y, double z, int count,
            double offsetX, double offsetY, double offsetZ, double extra) {
        return "particle: " + particle + " " + x + " " + y + " " + z + " " + count + " "
                + offsetX + " " + offsetY + " " + offsetZ + " " + extra;
    }
}
