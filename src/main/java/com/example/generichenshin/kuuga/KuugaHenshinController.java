/*
 * Runs a timed, movement-locked transformation for a player whose feet slot holds a belt whose
 * rider name contains "kuuga". tryHenshin validates the belt, broadcasts the animation and a
 * sound, and stores a HenshinState under the player's UUID in ACTIVE. tick must then be called
 * every server tick for that player: it freezes movement, calls finishHenshin once armorAppearTick
 * is reached, and ends the session after lockTicks. finishHenshin re-checks the belt, summons or
 * equips armor depending on isInitial, then hands out the form weapon. isActive and clear let
 * other code query or drop the lock.
 */
package com.example.generichenshin.kuuga;

import com.example.generichenshin.GenericHenshinMod;
import com.example.generichenshin.compat.KrcCompat;
import com.example.generichenshin.config.HenshinConfig;
import com.example.generichenshin.config.HenshinTimingConfig;
import com.example.generichenshin.network.PlayerAnimationPacket;
import com.example.generichenshin.network.StopPlayerAnimationPacket;
import com.example.generichenshin.service.ArmorService;
import com.example.generichenshin.service.PenaltyService;
import com.example.generichenshin.service.WeaponService;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/** Kuuga henshin controller. */
public final class KuugaHenshinController {

    /**
     * Presence of a key is the only marker that a player is mid-henshin; each player has at most
     * one session.
     */
    private static final Map<UUID, HenshinState> ACTIVE = new ConcurrentHashMap<>();

    private KuugaHenshinController() {}

    public static boolean tryHenshin(ServerPlayer player, boolean isInitial) {
        if (!KrcCompat.ensureInit()) return false;

        ItemStack feet = player.getItemBySlot(EquipmentSlot.FEET);
        if (feet.isEmpty() || !KrcCompat.isBelt(feet.getItem())) return false;

        // Verify this is a Kuuga belt
        String riderName = KrcCompat.getRiderName(feet.getItem());
        // The match is a case-insensitive substring test, so "Kuuga" and "kuuga_rising" both pass,
        // while a null name fails.
        if (riderName == null || !riderName.toLowerCase().contains("kuuga")) return false;

        // Returning true without touching the state keeps a repeated trigger from restarting the
        // animation or resetting the start tick.
        if (ACTIVE.containsKey(player.getUUID())) return true;

        // Play animation
        playHenshinAnimation(player, HenshinTimingConfig.rider("kuuga").animationId());
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_IDLE_GROUND, SoundSource.PLAYERS, 1.0F, 1.0F);

        String serial = KrcCompat.ensureBeltSerial(feet);
        // The form is resolved once here and stays fixed for the whole session, even if the saved
        // form changes mid-lock.
        String currentFormId = currentFormId(player, feet);

        // Create henshin state for tick-lock
        HenshinState state = new HenshinState(isInitial, feet, currentFormId, serial, player.tickCount);
        // startTick is the player's tickCount at this moment; tick measures all elapsed time from
        // it.
        ACTIVE.put(player.getUUID(), state);

        if (GenericHenshinMod.LOGGER.isDebugEnabled()) {
            GenericHenshinMod.LOGGER.debug("KuugaHenshin: {} started henshin, {}t, initial={}",
                    player.getName().getString(), HenshinTimingConfig.rider("kuuga").lockTicks(), isInitial);
        }

        return true;
    }

    public static void tick(ServerPlayer player) {
        UUID uuid = player.getUUID();
        HenshinState state = ACTIVE.get(uuid);
        if (state == null) return;

        if (!player.isAlive()) {
            ACTIVE.remove(uuid);
            stopHenshinAnimation(player);
            return;
        }

        // For example, startTick 1000 and tickCount 1030 give elapsed 30, which is compared
        // against both configured thresholds.
        int elapsed = player.tickCount - state.startTick;

        // Lock movement
        player.setDeltaMovement(Vec3.ZERO);
        // hurtMarked makes the server push the zeroed velocity to the client, so the freeze is
        // also applied client-side on every tick of the lock.
        player.hurtMarked = true;

        // Summon/equip armor at armor appear tick
        if (!state.armorSummoned && elapsed >= HenshinTimingConfig.rider("kuuga").armorAppearTick()) {
            // The flag is set before finishHenshin runs, so an early return inside it is never
            // retried on a later tick.
            state.armorSummoned = true;
            finishHenshin(player, state);
        }

        // Henshin complete
        if (elapsed >= HenshinTimingConfig.rider("kuuga").lockTicks()) {
            // If lockTicks is not greater than armorAppearTick, the armor step and this removal
            // happen in the same tick, with the armor step first.
            ACTIVE.remove(uuid);
            stopHenshinAnimation(player);
        }
    }

    public static boolean isActive(UUID uuid) {
        return ACTIVE.containsKey(uuid);
    }

    /**
     * Unlike the paths in tick, this removes the entry without sending the stop-animation packet.
     */
    public static void clear(UUID uuid) {
        ACTIVE.remove(uuid);
    }

    private static void finishHenshin(ServerPlayer player, HenshinState state) {
        ItemStack belt = player.getItemBySlot(EquipmentSlot.FEET);
        // The belt is re-read from the slot instead of using state.belt, so removing the belt
        // during the lock aborts the session; only being a belt is checked here, not being a Kuuga
        // belt.
        if (belt.isEmpty() || !KrcCompat.isBelt(belt.getItem())) {
            GenericHenshinMod.LOGGER.debug("KuugaHenshin: belt removed during henshin, abort");
            ACTIVE.remove(player.getUUID());
            stopHenshinAnimation(player);
            return;
        }

        // Particles
        if (player.level() instanceof ServerLevel sl) {
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.GLOW,
                    player.getX(), player.getY() + 1, player.getZ(), 40, 0.5, 0.6, 0.5, 0.05);
        }

        if (state.isInitial) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.CONDUIT_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.0F);

            Component summonErr = ArmorService.summonArmor(player, belt.getItem());
            // On an error the message is shown and the method returns, skipping markBeltUsed and
            // the weapon, while the lock itself runs on until lockTicks.
            if (summonErr != null) {
                player.sendSystemMessage(summonErr);
                return;
            }
            KrcCompat.markBeltUsed(belt);
        } else {
            Component equipErr = ArmorService.equipFromInventory(player, belt.getItem());
            if (equipErr != null) {
                player.sendSystemMessage(equipErr);
                return;
            }
        }

        // Give weapon
        WeaponService.giveFormWeapon(player, state.serial, state.formId);

        // Penalty
        PenaltyService.maybePlayTransformLine(player);

        if (GenericHenshinMod.LOGGER.isDebugEnabled()) {
            GenericHenshinMod.LOGGER.debug("KuugaHenshin: {} finished, armor summoned", player.getName().getString());
        }
    }

    private static String currentFormId(ServerPlayer player, ItemStack belt) {
        String serial = KrcCompat.ensureBeltSerial(belt);
        String configFormId = HenshinConfig.lastForm(player.getUUID(), serial);
        // A saved last form for this player and belt serial takes priority; an empty string counts
        // as unset.
        if (configFormId != null && !configFormId.isEmpty()) return configFormId;

        List<String> baseIds = KrcCompat.getBeltBaseFormIds(belt.getItem());
        // When nothing is saved, the belt's first base form is used, or "" when the belt lists no
        // base forms.
        return baseIds.isEmpty() ? "" : baseIds.get(0);
    }

    private static void playHenshinAnimation(ServerPlayer player, String animId) {
        // The packet goes to every player in the same dimension, the transforming player included.
        if (player.level() instanceof ServerLevel sl) {
            PacketDistributor.sendToPlayersInDimension(sl,
                    new PlayerAnimationPacket(player.getId(), animId));
        }
    }

    private static void stopHenshinAnimation(ServerPlayer player) {
        if (player.level() instanceof ServerLevel sl) {
            PacketDistributor.sendToPlayersInDimension(sl,
                    new StopPlayerAnimationPacket(player.getId()));
        }
    }

    /**
     * Per-session record created by tryHenshin; armorSummoned is its only mutable field.
     */
    private static final class HenshinState {
        final boolean isInitial;
        final ItemStack belt;
        final String formId;
        final String serial;
        final int startTick;
        boolean armorSummoned;

        HenshinState(boolean isInitial, ItemStack belt, String formId, String serial, int startTick) {
            this.isInitial = isInitial;
            this.belt = belt;
            this.formId = formId;
            this.serial = serial;
            this.startTick = startTick;
            this.armorSummoned = false;
        }
    }
}
