/*
 * Carries an entity id and an animation id from the server to the client. On arrival the client
 * records the pair in a shared map, which StopPlayerAnimationPacket removes again, so the map
 * holds at most one animation per entity.
 */
package com.example.generichenshin.network;

import io.netty.buffer.ByteBuf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server to client: the entity starts playing the henshin animation. */
public record PlayerAnimationPacket(int entityId, String animId) implements CustomPacketPayload {

    /**
     * Channel id generichenshin:player_animation, registered in GenericHenshinMod.
     */
    public static final Type<PlayerAnimationPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("generichenshin", "player_animation"));

    /**
     * The entity id is written as a VarInt and then the animation id as UTF-8, and both are read
     * back in the same order into the constructor.
     */
    public static final StreamCodec<ByteBuf, PlayerAnimationPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PlayerAnimationPacket::entityId,
            ByteBufCodecs.STRING_UTF8, PlayerAnimationPacket::animId,
            PlayerAnimationPacket::new);

    /** Client side: the animation each entity id is playing now. Drawing it is the renderer's. */
    public static final Map<Integer, String> PLAYING = new ConcurrentHashMap<>();

    public static void handle(PlayerAnimationPacket packet, IPayloadContext context) {
        // A later packet for the same entity replaces the earlier animation.
        PLAYING.put(packet.entityId(), packet.animId());
    }

    @Override
    public Type<PlayerAnimationPacket> type() {
        return TYPE;
    }
}
