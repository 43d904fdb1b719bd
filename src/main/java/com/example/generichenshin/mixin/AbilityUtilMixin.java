package com.example.generichenshin.mixin;

import com.example.generichenshin.config.HenshinConfig;
import com.kelco.kamenridercraft.abilities.AbilityUtil;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Patches KRC's AbilityUtil so its ability code path bails out when the player is in
 * generichenshin kick mode.
 *
 * <p>Two injection points, both at HEAD:</p>
 *
 * <ol>
 *   <li><b>{@code useAbility(LivingEntity)}</b></li>
 *   <li><b>{@code calculateAbility(LivingEntity, String key)}</b></li>
 * </ol>
 *
 * <p>KRC methods are static and return nothing, so we use {@code CallbackInfo}, not
 * {@code CallbackInfoReturnable}.</p>
 */
@Mixin(AbilityUtil.class)
public class AbilityUtilMixin {

    /**
     * Cancelling at HEAD skips the whole KRC method. Only players are checked; other living
     * entities keep their abilities. Kick mode is read fresh on each call, on whichever side KRC
     * calls from.
     */
    @Inject(method = "useAbility", at = @At("HEAD"), cancellable = true)
    private static void gh$blockKrcAbilityWhenKickModeOn(LivingEntity user, CallbackInfo ci) {
        if (!(user instanceof Player p)) return;
        boolean inKick = HenshinConfig.kickMode(p.getUUID());
        // DIAGNOSTIC: log every useAbility call with kickMode state.
        System.out.println("[GH-Mixin-DBG] useAbility called for "
                + p.getName().getString() + " kickMode=" + inKick
                + " side=" + (user.level().isClientSide ? "CLIENT" : "SERVER"));
        if (inKick) {
            ci.cancel();
        }
    }

    /**
     * Same gate as useAbility. The ability key is only logged and plays no part in the decision.
     */
    @Inject(method = "calculateAbility", at = @At("HEAD"), cancellable = true)
    private static void gh$blockKrcCalculateWhenKickModeOn(LivingEntity user, String abilityKey, CallbackInfo ci) {
        if (!(user instanceof Player p)) return;
        boolean inKick = HenshinConfig.kickMode(p.getUUID());
        System.out.println("[GH-Mixin-DBG] calculateAbility called for "
                + p.getName().getString() + " ability=" + abilityKey + " kickMode=" + inKick
                + " side=" + (user.level().isClientSide ? "CLIENT" : "SERVER"));
        if (inKick) {
            ci.cancel();
        }
    }
}
