// Stand-in for KRC's ability code.
package com.kelco.kamenridercraft.abilities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public final class AbilityUtil {
    public static void useAbility(LivingEntity user) { user.sendSystemMessage(Component.literal("KRC ability used")); }
    public static void calculateAbility(LivingEntity user, String key) { user.sendSystemMessage(Component.literal("KRC ability " + key)); }
}
