// Stand-in for Minecraft's server player.
package net.minecraft.server.level;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    /**
     * Joins the level's player list on construction, unlike Minecraft.
     */
    public ServerPlayer(ServerLevel level, java.util.UUID uuid, String name) { super(level, uuid, name); level.players().add(this); }
}
