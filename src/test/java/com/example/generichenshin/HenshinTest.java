/*
 * Tests the henshin flow: the host is started once for the class, each test makes fresh players
 * with random UUIDs, and settings are written to a temporary JSON file and loaded. Inventory slots
 * are read by Minecraft's numbering: 0 to 35 main, 37 to 39 legs, chest and head, and 40 the off
 * hand. The animation map and HenshinConfig's maps are static and shared by all tests, so each
 * config call replaces the previous test's settings.
 */
package com.example.generichenshin;

import static com.example.generichenshin.Example.krc;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.generichenshin.compat.KrcCompat;
import com.example.generichenshin.config.HenshinConfig;
import com.example.generichenshin.kuuga.KuugaHenshinController;
import com.example.generichenshin.ryuki.RyukiHenshinController;
import com.kelco.kamenridercraft.abilities.AbilityUtil;
import com.kelco.kamenridercraft.item.RiderBeltItem;
import com.kelco.kamenridercraft.network.ServerPayloadHandler;
import com.kelco.kamenridercraft.network.payload.AbilityKeyPayload;
import java.nio.file.*;
import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class HenshinTest {
    @TempDir static Path dir;
    /**
     * The same map the client handler fills, so the test can see which animation each entity would
     * play.
     */
    static final Map<Integer, String> ANIMATION = com.example.generichenshin.network.PlayerAnimationPacket.PLAYING;

    /**
     * Run once for the class, since the items can be registered only once.
     */
    @BeforeAll static void start() { Example.startHost(); }

    /**
     * Each player gets its own level and a random UUID, so controller state keyed by UUID does not
     * carry over between tests.
     */
    static ServerPlayer player() { return new ServerPlayer(new ServerLevel(), UUID.randomUUID(), "P"); }
    static ItemStack wear(ServerPlayer p, ItemStack belt) { p.setItemSlot(FEET, belt); return belt; }
    static ItemStack wear(ServerPlayer p, String belt) { return wear(p, new ItemStack(krc(belt))); }
    static void tick(ServerPlayer p, int ticks) { for (int i = 0; i < ticks; i++) p.tick(); }
    static Item slot(ServerPlayer p, int slot) { return p.getInventory().getItem(slot).getItem(); }
    /**
     * Slots 39, 38 and 37 are read in the order HEAD, CHEST, LEGS.
     */
    static List<Item> armor(ServerPlayer p) { return List.of(slot(p, 39), slot(p, 38), slot(p, 37)); }
    static List<Item> kuugaArmor() { return List.of(krc("kuuga_helmet"), krc("kuuga_chestplate"), krc("kuuga_leggings")); }
    /**
     * Every call overwrites the same file and reloads it.
     */
    static void config(String json) throws Exception { HenshinConfig.load(Files.writeString(dir.resolve("c.json"), json)); }
    static ServerPlayer withShield() { ServerPlayer p = player(); p.setItemSlot(OFFHAND, new ItemStack(Items.SHIELD)); return p; }

    @Test void kuugaHenshinWithNewBeltIsNotRestartedWhileItRuns() {
        ServerPlayer p = player();
        ItemStack belt = wear(p, "arcle");
        // The animation is sent as soon as the belt is worn, before any tick.
        assertEquals("generichenshin:kuuga_henshin", ANIMATION.get(p.getId()));
        // Movement is set so the test can check that the lock zeroes it.
        p.setDeltaMovement(new Vec3(1, 0, 0));
        tick(p, 10);
        // A second tryHenshin during the run returns true but does not restart it: the lock still
        // ends 40 ticks after the belt was worn (10 + 9 + 21), not 40 ticks after this call.
        assertTrue(KuugaHenshinController.tryHenshin(p, true));
        tick(p, 9);
        // At tick 19 the player is held still and the helmet has not yet appeared.
        assertEquals(List.of(Vec3.ZERO, Items.AIR), List.of(p.getDeltaMovement(), slot(p, 39)));
        tick(p, 21);
        assertNull(ANIMATION.get(p.getId()));
        assertEquals(kuugaArmor(), armor(p));
        // The base form kuuga_dragon gives dragon_rod, which lands in the first free slot, 0.
        assertEquals(krc("dragon_rod"), slot(p, 0));
        assertEquals(KrcCompat.ensureBeltSerial(belt), KrcCompat.tag(p.getInventory().getItem(0)).getString(KrcCompat.SERIAL_TAG));
        // The henshin marks the belt used, so wearing it again takes the inventory path.
        assertTrue(KrcCompat.isBeltUsed(belt));
    }

    @Test void ryukiHenshinLendsTheDeckAndSweepsIt() {
        ServerPlayer p = withShield();
        p.getInventory().setItem(5, new ItemStack(krc("advent_deck_ryuki")));
        wear(p, "v_buckle_ryuki");
        // Wearing the belt moves the deck from slot 5 into the off hand, slot 40.
        assertEquals(krc("advent_deck_ryuki"), slot(p, 40));
        // The off-hand stack, now the deck, is also put into slot 3; after the lock slot 3 is
        // empty, the deck is back in slot 5 and the shield is in the off hand again.
        p.getInventory().setItem(3, p.getItemBySlot(OFFHAND));
        tick(p, 40);
        assertEquals(List.of(Items.SHIELD, Items.AIR, krc("advent_deck_ryuki")), List.of(slot(p, 40), slot(p, 3), slot(p, 5)));
        ServerPlayer alternative = withShield();
        wear(alternative, "alternative_v_buckle");
        // For this belt the deck appears in the off hand although the player had none in the
        // inventory.
        assertEquals(krc("advent_deck_alternative"), slot(alternative, 40));
    }

    @Test void savedFormDecidesTheWeapon() throws Exception {
        ServerPlayer p = player();
        ItemStack belt = new ItemStack(krc("arcle"));
        // The serial is made before the belt is worn, so the saved form kuuga_titan applies and
        // gives titan_sword instead of dragon_rod; Gson's default reader accepts the single
        // quotes.
        config("{'lastForm': {'" + p.getUUID() + "': {'" + KrcCompat.ensureBeltSerial(belt) + "': 'kuuga_titan'}}}");
        wear(p, belt);
        tick(p, 40);
        assertEquals(krc("titan_sword"), slot(p, 0));
    }

    @Test void kickModeBlocksKrcAbilitiesOfThatPlayerOnly() throws Exception {
        ServerPlayer kicking = player(), other = player();
        config("{'kickMode': {'" + kicking.getUUID() + "': true}}");
        // A non-player entity with the kicking player's UUID still gets both messages, so the
        // block goes by player and not by UUID alone.
        LivingEntity mob = new LivingEntity(kicking.level(), kicking.getUUID()) {};
        for (LivingEntity e : List.of(kicking, other, mob)) {
            AbilityUtil.useAbility(e);
            AbilityUtil.calculateAbility(e, "kick");
        }
        assertEquals(List.of(0, 2, 2), List.of(kicking.messages.size(), other.messages.size(), mob.messages.size()));
    }

    @Test void kickModeDropsTheAbilityKeyAndAMissingConfigHasNoSettings() throws Exception {
        ServerPlayer kicking = player(), other = player();
        String id = kicking.getUUID().toString();
        config("{'kickMode': {'" + id + "': true}, 'lastForm': {'" + id + "': {'s': 'kuuga_titan'}}}");
        // The kicking player's key press produces no message, while the other player gets two.
        for (ServerPlayer p : List.of(kicking, other)) ServerPayloadHandler.handleAbilityKeyPress(new AbilityKeyPayload(), () -> p);
        assertEquals(List.of(0, 2), List.of(kicking.messages.size(), other.messages.size()));
        // Loading a missing file empties both maps: kick mode is off again and the saved form is
        // gone.
        HenshinConfig.load(dir.resolve("missing.json"));
        ServerPayloadHandler.handleAbilityKeyPress(new AbilityKeyPayload(), () -> kicking);
        assertEquals(2, kicking.messages.size());
        assertNull(HenshinConfig.lastForm(kicking.getUUID(), "s"));
    }

    @Test void logoutDuringRyukiLockGivesTheOffHandBack() {
        ServerPlayer p = withShield();
        wear(p, "v_buckle_ryuki");
        tick(p, 5);
        // Posting the event on NeoForge's bus runs onLogout five ticks into the lock.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
        assertFalse(RyukiHenshinController.isActive(p.getUUID()));
        assertEquals(Items.SHIELD, slot(p, 40));
    }

    @Test void anotherRidersBeltStartsNothing() {
        ServerPlayer p = player();
        // A belt of another rider, with no forms and no armor, activates neither controller.
        wear(p, new ItemStack(new RiderBeltItem("zeronos", List.of(), List.of())));
        assertFalse(KuugaHenshinController.isActive(p.getUUID()) || RyukiHenshinController.isActive(p.getUUID()));
    }

    @Test void usedBeltEquipsArmorFromTheInventoryOrSaysWhyNot() {
        ServerPlayer ready = player(), bare = player();
        for (int i = 0; i < 3; i++) ready.getInventory().setItem(7 + i, new ItemStack(kuugaArmor().get(i)));
        for (ServerPlayer p : List.of(ready, bare)) {
            ItemStack belt = new ItemStack(krc("arcle"));
            // The used mark makes initial false, so the armor has to come from slots 7 to 9.
            KrcCompat.markBeltUsed(belt);
            wear(p, belt);
            tick(p, 20);
        }
        assertEquals(kuugaArmor(), armor(ready));
        // ready gets the weapon in slot 0 and an empty slot 7; bare gets no weapon and one message
        // saying why.
        assertEquals(List.of(krc("dragon_rod"), Items.AIR, Items.AIR, 1), List.of(slot(ready, 0), slot(ready, 7), slot(bare, 0), bare.messages.size()));
    }

    @Test void deathOrBeltOffEndsTheLockWithoutArmor() {
        ServerPlayer dead = player(), unbelted = player();
        wear(dead, "arcle");
        wear(unbelted, "arcle");
        // Death and removing the belt both happen before the first tick; after 40 ticks there is
        // no helmet, no weapon and no animation.
        dead.setHealth(0);
        unbelted.setItemSlot(FEET, ItemStack.EMPTY);
        for (ServerPlayer p : List.of(dead, unbelted)) {
            tick(p, 40);
            assertEquals(List.of(Items.AIR, Items.AIR), List.of(slot(p, 39), slot(p, 0)));
            assertNull(ANIMATION.get(p.getId()));
        }
    }

    @Test void offHandSurvivesVBuckleHenshinWithoutALentDeck() {
        ServerPlayer holdingDeck = withShield(), knight = withShield();
        // One player holds the deck in the main hand, and the knight has no deck at all; both keep
        // the shield in the off hand after the lock.
        holdingDeck.setItemSlot(MAINHAND, new ItemStack(krc("advent_deck_ryuki")));
        wear(holdingDeck, "v_buckle_ryuki");
        wear(knight, "v_buckle_knight");
        for (ServerPlayer p : List.of(holdingDeck, knight)) {
            tick(p, 40);
            assertEquals(Items.SHIELD, slot(p, 40));
        }
    }

    @Test void secondHenshinInQuietTimeIsSilent() {
        ServerPlayer p = player();
        for (int i = 0; i < 2; i++) {
            // FEET is emptied so the next wear is a real item change, and the armor slots are
            // emptied because a fresh, unused belt needs them free to summon armor.
            for (var s : List.of(HEAD, CHEST, LEGS, FEET)) p.setItemSlot(s, ItemStack.EMPTY);
            wear(p, "arcle");
            tick(p, 40);
        }
        // The second henshin comes about 40 ticks after the first, within the 200-tick quiet time,
        // so CONDUIT_ACTIVATE sounds twice but the transform line only once.
        assertEquals(2, Collections.frequency(p.level().sounds, SoundEvents.CONDUIT_ACTIVATE));
        assertEquals(1, Collections.frequency(p.level().sounds, SoundEvents.EVOKER_PREPARE_SUMMON));
    }
}
