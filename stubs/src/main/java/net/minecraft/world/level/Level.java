// Stand-in for Minecraft's level.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.sounds.*;

public abstract class Level {
    public boolean isClientSide;
    public final List<SoundEvent> sounds = new ArrayList<>();
    /**
     * Only records the sound; nothing is played or sent.
     */
    public void playSound(net.minecraft.world.entity.player.Player except, double x, double y, double z, SoundEvent sound,
            SoundSource source, float volume, float pitch) { sounds.add(sound); }
}
