package com.example.generichenshin.ryuki;

import com.example.generichenshin.GenericHenshinMod;
import com.example.generichenshin.compat.KrcCompat;
import com.example.generichenshin.config.HenshinConfig;
import com.example.generichenshin.config.HenshinTimingConfig;
import com.example.generichenshin.network.PlayerAnimationPacket;
import com.example.generichenshin.network.StopPlayerAnimationPacket;
import com.example.generichenshin.service.ArmorService;
import com.example.generichenshin.service.PenaltyService;
import com.example.generichenshin.service.WeaponService;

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

/**
 * Ryuki henshin branch — takes over henshin when the player is wearing a V-Buckle belt.
 * Mirrors {@link com.example.generichenshin.kuuga.KuugaHenshinController}'s skeleton
 * but puts a temporary Advent deck in the off hand during the henshin.
 */
public final class RyukiHenshinController {

    /**
     * Players in the henshin lock. restoreOffHand finds its snapshot through this map, so it must
     * run before an entry is removed.
     */
    private static final Map<UUID, HenshinState> ACTIVE = new ConcurrentHashMap<>();

    /** KRC belt id to Advent deck item id. */
    private static final Map<String, String> BELT_TO_DECK = Map.ofEntries(
            Map.entry("v_buckle_ryuki", "advent_deck_ryuki"),
            Map.entry("v_buckle_knight", "advent_deck_knight"),
            Map.entry("v_buckle_zolda", "advent_deck_zolda"),
            Map.entry("v_buckle_ouja", "advent_deck_ouja"),
            Map.entry("v_buckle_scissors", "advent_deck_scissors"),
            Map.entry("v_buckle_raia", "advent_deck_raia"),
            Map.entry("v_buckle_gai", "advent_deck_gai"),
            Map.entry("v_buckle_tiger", "advent_deck_tiger"),
            Map.entry("v_buckle_imperer", "advent_deck_imperer"),
            Map.entry("v_buckle_verde", "advent_deck_verde"),
            Map.entry("v_buckle_femme", "advent_deck_femme"),
            Map.entry("v_buckle_ryuga", "advent_deck_ryuga"),
            Map.entry("v_buckle_odin", "advent_deck_odin"),
            Map.entry("v_buckle_abyss", "advent_deck_abyss"),
            Map.entry("v_buckle_fatale", "advent_deck_fatale"),
            Map.entry("alternative_v_buckle", "advent_deck_alternative"),
            Map.entry("v_buckle_blade", "advent_deck_blade")
    );

    /** Cached prop deck ItemStack for the belt id in HENSHIN_PROP_BELT. */
    private static volatile ItemStack HENSHIN_PROP;
    /**
     * Single-entry cache holding one belt id and its deck. Switching belts rebuilds it, and an
     * EMPTY result is cached as well.
     */
    private static volatile String HENSHIN_PROP_BELT;

    private RyukiHenshinController() {}

    /** True when this belt is a KRC V-Buckle. */
    private static boolean isRyukiBelt(ItemStack stack) {
        // Only kamenridercraft items whose path starts with "v_buckle_" or that BELT_TO_DECK lists
        // count. Any failure during the lookup counts as not a belt.
        if (stack == null || stack.isEmpty()) return false;
        try {
            net.minecraft.resources.ResourceLocation key =
                    net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
            if (key == null) return false;
            if (!"kamenridercraft".equals(key.getNamespace())) return false;
            String path = key.getPath();
            return path.startsWith("v_buckle_") || BELT_TO_DECK.containsKey(path);
        } catch (Throwable ignored) { return false; }
    }

    /** Resolve the henshin prop item for the current belt: a KRC Advent Deck. */
    private static ItemStack henshinProp(ItemStack belt) {
        try {
            net.minecraft.resources.ResourceLocation key =
                net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(belt.getItem());
            if (key == null || !"kamenridercraft".equals(key.getNamespace())) return ItemStack.EMPTY;
            String beltId = key.getPath();
            String deckId = BELT_TO_DECK.get(beltId);
            if (deckId == null) return ItemStack.EMPTY;
            // The cached stack is shared between calls. Copy it before putting it in an inventory,
            // as tryHenshin does.
            if (HENSHIN_PROP != null && beltId.equals(HENSHIN_PROP_BELT)) return HENSHIN_PROP;
            net.minecraft.world.item.Item deckItem = net.minecraft.core.registries.BuiltInRegistries.ITEM.get(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("kamenridercraft", deckId));
            // An unknown registry id resolves to air, which is treated as no deck.
            ItemStack deck = (deckItem != null && deckItem != net.minecraft.world.item.Items.AIR)
                            ? new ItemStack(deckItem) : ItemStack.EMPTY;
            HENSHIN_PROP = deck; HENSHIN_PROP_BELT = beltId;
            return deck;
        } catch (Throwable ignored) {
            return ItemStack.EMPTY;
        }
    }

    /** Restore the player's off hand from the saved snapshot and sweep any
     *  temp-marked prop-deck copies out of the inventory.
     *  Runs at most once per henshin session. */
    public static void restoreOffHand(ServerPlayer player) {
        try {
            HenshinState s = ACTIVE.get(player.getUUID());
            if (s == null) return;
            if (s.offHandRestored) return;
            // The flag is set before any restoring, so even a throw part-way through leaves it
            // marked. Later calls from tick or finishHenshin then return early.
            s.offHandRestored = true;
            try {
                // The off hand is set first, and only when tryHenshin took a snapshot. The sweep then
                // removes marked copies the player moved elsewhere in the inventory.
                if (s.prevOffHand != null) player.setItemSlot(EquipmentSlot.OFFHAND, s.prevOffHand);
            } catch (Throwable ignored) {}
            // Sweep: any item carrying the temp marker is one of our prop copies.
            try {
                for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    if (stack.isEmpty()) continue;
                    if (!stack.has(net.minecraft.core.component.DataComponents.CUSTOM_DATA)) continue;
                    net.minecraft.world.item.component.CustomData cd =
                        stack.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
                    if (cd == null) continue;
                    // Matched by the marker rather than by item type, so decks the player already
                    // owned are kept.
                    if (cd.copyTag().getBoolean("generic_henshin_temp")) {
                        player.getInventory().setItem(i, ItemStack.EMPTY);
                    }
                }
            } catch (Throwable ignored) {}
        } catch (Throwable t) {
            GenericHenshinMod.LOGGER.warn(
                "RyukiHenshin: restoreOffHand failed: {}", t.toString());
        }
    }

    /**
     * Returns true when a henshin starts or is already running. Any kamenridercraft V-Buckle is
     * accepted, with no rider-name check.
     */
    public static boolean tryHenshin(ServerPlayer player, boolean isInitial) {
        if (!KrcCompat.ensureInit()) return false;
        ItemStack feet = player.getItemBySlot(EquipmentSlot.FEET);
        if (feet.isEmpty() || !isRyukiBelt(feet)) return false;
        if (ACTIVE.containsKey(player.getUUID())) return true;
        playHenshinAnimation(player, HenshinTimingConfig.rider("ryuki").animationId());
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BREEZE_IDLE_GROUND, SoundSource.PLAYERS, 1.0F, 1.0F);
        String serial = KrcCompat.ensureBeltSerial(feet);
        String formId = currentFormId(player, feet);
        HenshinState state = new HenshinState(isInitial, feet, formId, serial, player.tickCount);
        ItemStack prop = henshinProp(feet);
        // Snapshot the off hand and put the deck there, unless the main hand already holds it.
        if (!prop.isEmpty() && player.getMainHandItem().getItem() != prop.getItem()) {
            state.selectedSlot = -1;
            // A copy, so later changes to the off-hand slot don't alter the snapshot.
            state.prevOffHand = player.getItemBySlot(EquipmentSlot.OFFHAND).copy();
            // The marker goes on a copy, never on the shared cached stack.
            ItemStack propCopy = prop.copy();
            // Mark the temporary prop with a custom tag so restoreOffHand can sweep it.
            net.minecraft.nbt.CompoundTag marker = new net.minecraft.nbt.CompoundTag();
            marker.putBoolean("generic_henshin_temp", true);
            propCopy.set(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
                net.minecraft.world.item.component.CustomData.of(marker));
            player.setItemSlot(EquipmentSlot.OFFHAND, propCopy);
        }
        ACTIVE.put(player.getUUID(), state);
        if (GenericHenshinMod.LOGGER.isDebugEnabled())
            GenericHenshinMod.LOGGER.debug("RyukiHenshin: {} started henshin, lock {}t, initial={}",
                    player.getName().getString(), HenshinTimingConfig.rider("ryuki").lockTicks(), isInitial);
        return true;
    }

    public static void tick(ServerPlayer player) {
        UUID uuid = player.getUUID();
        HenshinState state = ACTIVE.get(uuid);
        if (state == null) return;
        if (!player.isAlive()) {
            // Restore before removing the state, because restoreOffHand looks the snapshot up
            // through ACTIVE.
            restoreOffHand(player);
            ACTIVE.remove(uuid); stopHenshinAnimation(player); return;
        }
        int elapsed = player.tickCount - state.startTick;
        player.setDeltaMovement(Vec3.ZERO);
        player.hurtMarked = true;
        if (!state.armorSummoned && elapsed >= HenshinTimingConfig.rider("ryuki").armorAppearTick()) {
            state.armorSummoned = true;
            finishHenshin(player, state);
        }
        if (elapsed >= HenshinTimingConfig.rider("ryuki").lockTicks()) {
            // Same order as above. When both thresholds match on one tick, armor is given before
            // the prop is taken back.
            restoreOffHand(player);
            ACTIVE.remove(uuid); stopHenshinAnimation(player);
        }
    }

    public static boolean isActive(UUID uuid) { return ACTIVE.containsKey(uuid); }

    public static void clear(UUID uuid) { ACTIVE.remove(uuid); }

    /**
     * The belt is re-read from the slot. If it was removed, the henshin aborts, the off hand is
     * returned and the lock stops.
     */
    private static void finishHenshin(ServerPlayer player, HenshinState state) {
        ItemStack belt = player.getItemBySlot(EquipmentSlot.FEET);
        if (belt.isEmpty() || !isRyukiBelt(belt)) {
            GenericHenshinMod.LOGGER.debug("RyukiHenshin: belt removed during henshin, abort");
            restoreOffHand(player);
            ACTIVE.remove(player.getUUID()); stopHenshinAnimation(player); return;
        }
        if (player.level() instanceof ServerLevel sl)
            sl.sendParticles(net.minecraft.core.particles.ParticleTypes.GLOW,
                    player.getX(), player.getY() + 1, player.getZ(), 40, 0.5, 0.6, 0.5, 0.05);
        if (state.isInitial) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.CONDUIT_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.0F);
            Component err = ArmorService.summonArmor(player, belt.getItem());
            // On an error the lock continues to lockTicks, and the prop is taken back then.
            if (err != null) { player.sendSystemMessage(err); return; }
            KrcCompat.markBeltUsed(belt);
        } else {
            Component err = ArmorService.equipFromInventory(player, belt.getItem());
            if (err != null) { player.sendSystemMessage(err); return; }
        }
        WeaponService.giveFormWeapon(player, state.serial, state.formId);
        PenaltyService.maybePlayTransformLine(player);
        if (GenericHenshinMod.LOGGER.isDebugEnabled())
            GenericHenshinMod.LOGGER.debug("RyukiHenshin: {} finished, armor summoned", player.getName().getString());
    }

    private static String currentFormId(ServerPlayer player, ItemStack belt) {
        String serial = KrcCompat.ensureBeltSerial(belt);
        String configFormId = HenshinConfig.lastForm(player.getUUID(), serial);
        if (configFormId != null && !configFormId.isEmpty()) return configFormId;
        java.util.List<String> baseIds = KrcCompat.getBeltBaseFormIds(belt.getItem());
        return baseIds.isEmpty() ? "" : baseIds.get(0);
    }

    private static void playHenshinAnimation(ServerPlayer player, String animId) {
        if (player.level() instanceof ServerLevel sl)
            PacketDistributor.sendToPlayersInDimension(sl, new PlayerAnimationPacket(player.getId(), animId));
    }

    private static void stopHenshinAnimation(ServerPlayer player) {
        if (player.level() instanceof ServerLevel sl)
            PacketDistributor.sendToPlayersInDimension(sl, new StopPlayerAnimationPacket(player.getId()));
    }

    private static final class HenshinState {
        final boolean isInitial; final ItemStack belt; final String formId; final String serial;
        final int startTick; boolean armorSummoned;
        /** Null until tryHenshin puts the deck in the off hand. */
        ItemStack prevOffHand;
        int selectedSlot;
        /**
         * Guards restoreOffHand so the off hand is put back at most once per session.
         */
        boolean offHandRestored;
        HenshinState(boolean isInitial, ItemStack belt, String formId, String serial, int startTick) {
            this.isInitial = isInitial; this.belt = belt; this.formId = formId;
            this.serial = serial; this.startTick = startTick; this.armorSummoned = false;
        }
    }
}
