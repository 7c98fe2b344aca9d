/*
 * Stores a particle, location and three colour channels, then spawns the particle for everyone in
 * the location's world or for one player.
 */
package uk.cynolin.parkour.API;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.Player;

/***
 * 
 * Spawns a coloured particle by passing the RGB values, scaled to 0..1,
 * as the offsets of a zero-count particle.
 */
public class ColoredParticle {
        private Particle particle;
        private Location loc;

        int r;
        int g;
        int b;

        public ColoredParticle(Particle particle, Location loc, int r, int g, int b) {
            this.particle = particle;
            this.loc = loc;
            this.r = r;
            this.g = g;
            this.b = b;
        }

        public void send() {
        	loc.getWorld().spawnParticle(particle, loc.getX(), loc.getY(), loc.getZ(), 0, color(r), color(g), color(b),1);
        }

        public void send(Player p) {
        	p.spawnParticle(particle, loc.getX(), loc.getY(), loc.getZ(), 0, color(r), color(g), color(b),1);
        }
        

        /**
         * Scales a channel by 255: 255 gives 1.0, 128 about 0.5, and 0 or a negative value becomes
         * -1 first, giving about -0.0039.
         */
        private double color(double color){
            color = color <= 0 ? -1 : color;
            return color / 255;
        }
}
