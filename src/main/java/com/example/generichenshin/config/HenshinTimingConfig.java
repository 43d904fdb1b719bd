/*
 * Fixed timing table keyed by rider id; rider returns null for any id other than kuuga and ryuki,
 * which both use a 40-tick lock and tick 20.
 */
package com.example.generichenshin.config;

import java.util.Map;

/** Animation and tick timings of each rider's henshin. */
public final class HenshinTimingConfig {

    public record Timing(String animationId, int lockTicks, int armorAppearTick) {}

    private static final Map<String, Timing> RIDERS = Map.of(
            "kuuga", new Timing("generichenshin:kuuga_henshin", 40, 20),
            "ryuki", new Timing("generichenshin:ryuki_henshin", 40, 20));

    public static Timing rider(String id) {
        return RIDERS.get(id);
    }
}
