// Stand-in for NeoForge's packet distributor.
package net.neoforged.neoforge.network;

import io.netty.buffer.*;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void sendToPlayersInDimension(ServerLevel level, CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.TO_CLIENT.get(payload.type());
        if (registration == null) throw new UnsupportedOperationException("Unregistered payload " + payload.type().id());
        for (ServerPlayer player : level.players()) {
            ByteBuf buffer = Unpooled.buffer();
            registration.codec().encode(buffer, payload);
            // Handles the payload in place for each player instead of sending it over the network
            // as NeoForge does.
            registration.handler().handle(registration.codec().decode(buffer), () -> player);
        }
    }
}
