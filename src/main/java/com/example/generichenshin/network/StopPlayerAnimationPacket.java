/*
 * Tells the client to stop one entity's henshin animation by removing that entity's id from
 * PlayerAnimationPacket's shared map.
 */
package com.example.generichenshin.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server to client: the entity stops its henshin animation. */
public record StopPlayerAnimationPacket(int entityId) implements CustomPacketPayload {

    public static final Type<StopPlayerAnimationPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("generichenshin", "stop_player_animation"));

    /**
     * The payload is only the entity id, as a VarInt.
     */
    public static final StreamCodec<ByteBuf, StopPlayerAnimationPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, StopPlayerAnimationPacket::entityId, StopPlayerAnimationPacket::new);

    public static void handle(StopPlayerAnimationPacket packet, IPayloadContext context) {
        // Removing an id that is not playing changes nothing.
        PlayerAnimationPacket.PLAYING.remove(packet.entityId());
    }

    @Override
    public Type<StopPlayerAnimationPacket> type() {
        return TYPE;
    }
}
