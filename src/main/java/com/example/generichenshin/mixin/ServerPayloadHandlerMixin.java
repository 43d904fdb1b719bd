package com.example.generichenshin.mixin;

import com.example.generichenshin.config.HenshinConfig;
import com.kelco.kamenridercraft.network.ServerPayloadHandler;
import com.kelco.kamenridercraft.network.payload.AbilityKeyPayload;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Server-side counterpart of {@link AbilityUtilMixin} — patches KRC's
 * {@code ServerPayloadHandler.handleAbilityKeyPress} to drop client-initiated
 * abilities when the player is in kick mode.
 *
 * <p>The {@code kickMode} map of {@link HenshinConfig} is looked up by name on the first
 * call; any reflection error is swallowed and the handler runs as normal.</p>
 */
@Mixin(ServerPayloadHandler.class)
public class ServerPayloadHandlerMixin {

    /**
     * Written once under the class lock. It is volatile so other threads see the resolved field
     * once fieldResolved turns true.
     */
    private static volatile Field kickModeField;
    private static volatile boolean fieldResolved = false;

    @Inject(
        method = "handleAbilityKeyPress",
        at = @At("HEAD"),
        cancellable = true
    )
    private static void gh$blockKrcAbilityWhenGenericMode(
            AbilityKeyPayload payload,
            IPayloadContext context,
            CallbackInfo ci
    ) {
        try {
            // Double-checked lock. fieldResolved is set only after getDeclaredField and
            // setAccessible succeed, so a failed lookup is swallowed below and tried again on the
            // next key press.
            if (!fieldResolved) {
                synchronized (ServerPayloadHandlerMixin.class) {
                    if (!fieldResolved) {
                        kickModeField = HenshinConfig.class.getDeclaredField("kickMode");
                        kickModeField.setAccessible(true);
                        fieldResolved = true;
                    }
                }
            }
            if (kickModeField == null) return;
            UUID uuid = context.player().getUUID();
            @SuppressWarnings("unchecked")
            Map<UUID, Boolean> map = (Map<UUID, Boolean>) kickModeField.get(null);
            // A missing map, a missing entry or a null value all count as not in kick mode, so the
            // key press goes through.
            Boolean inKick = map != null ? map.get(uuid) : null;
            if (Boolean.TRUE.equals(inKick)) {
                ci.cancel();
            }
        } catch (Exception ignored) {
            // Reflection / config error — fall through, don't crash the handler
        }
    }
}
