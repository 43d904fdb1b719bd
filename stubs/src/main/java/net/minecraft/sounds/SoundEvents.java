// Stand-in for Minecraft's sounds.
package net.minecraft.sounds;

public final class SoundEvents {
    /**
     * Never registered, unlike Minecraft's sounds.
     */
    public static final SoundEvent BREEZE_IDLE_GROUND = new SoundEvent("entity.breeze.idle_ground"),
            CONDUIT_ACTIVATE = new SoundEvent("block.conduit.activate"),
            EVOKER_PREPARE_SUMMON = new SoundEvent("entity.evoker.prepare_summon");
}
