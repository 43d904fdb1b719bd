/*
 * Rate-limits one sound for each player by remembering, per UUID, the player's tickCount when it
 * last played.
 */
package com.example.generichenshin.service;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/** Plays the transform line at a henshin, at most once per 200 ticks for a player. */
public final class PenaltyService {

    private static final int QUIET_TICKS = 200;
    private static final Map<UUID, Integer> LAST_LINE_TICK = new ConcurrentHashMap<>();

    public static void maybePlayTransformLine(ServerPlayer player) {
        Integer last = LAST_LINE_TICK.get(player.getUUID());
        // Example: with last = 100, calls at ticks 100 to 299 stay silent, and tick 300 plays
        // because 300 − 100 = 200.
        if (last != null && player.tickCount - last < QUIET_TICKS) return;
        LAST_LINE_TICK.put(player.getUUID(), player.tickCount);
        // Passing a null player to playSound excludes no one, so the speaker hears it too.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
