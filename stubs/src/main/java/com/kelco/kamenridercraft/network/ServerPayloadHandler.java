// Stand-in for KRC's server payload handler.
package com.kelco.kamenridercraft.network;

import net.minecraft.network.chat.Component;

public final class ServerPayloadHandler {
    public static void handleAbilityKeyPress(com.kelco.kamenridercraft.network.payload.AbilityKeyPayload payload,
            net.neoforged.neoforge.network.handling.IPayloadContext context) {
        context.player().sendSystemMessage(Component.literal("KRC ability key received"));
        com.kelco.kamenridercraft.abilities.AbilityUtil.useAbility(context.player());
    }
}
