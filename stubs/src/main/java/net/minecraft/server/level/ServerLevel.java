// Stand-in for Minecraft's server level.
package net.minecraft.server.level;

import java.util.*;

public class ServerLevel extends net.minecraft.world.level.Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    public List<ServerPlayer> players() { return players; }
    /**
     * Sends nothing and just returns count, unlike Minecraft, which returns how many players
     * received it.
     */
    public int sendParticles(net.minecraft.core.particles.ParticleTypes type, double x, double y, double z, int count,
            double xOffset, double yOffset, double zOffset, double speed) { return count; }
}
