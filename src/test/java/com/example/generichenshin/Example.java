/*
 * Runs the mod end to end outside a game. startHost wires the mod and KRC's items. PlayerOne then
 * wears a Kuuga belt, and PlayerTwo wears a Ryuki V-Buckle with a shield in the off hand. Each
 * henshin is ticked 40 times, and a state is printed at tick 10 and after the lock. Finally both
 * players press KRC's ability key and the messages they get are printed.
 */
package com.example.generichenshin;

import static net.minecraft.world.entity.EquipmentSlot.*;

import com.example.generichenshin.compat.KrcCompat;
import com.example.generichenshin.network.PlayerAnimationPacket;
import com.kelco.kamenridercraft.item.KRCItems;
import com.kelco.kamenridercraft.network.ServerPayloadHandler;
import com.kelco.kamenridercraft.network.payload.AbilityKeyPayload;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/** Does the host's part; then two players henshin and press KRC's ability key. */
public final class Example {
    public static void main(String[] args) {
        // This runs first: krc() lookups need the registered items, and the belt events need the
        // mod's listeners.
        startHost();
        ServerLevel level = new ServerLevel();
        // Fixed UUIDs keep the printed ids the same on every run.
        ServerPlayer one = new ServerPlayer(level, new UUID(0, 1), "PlayerOne"), two = new ServerPlayer(level, new UUID(0, 2), "PlayerTwo");
        System.out.println("PlayerOne " + one.getUUID() + ", PlayerTwo " + two.getUUID());
        // Putting the belt in FEET fires the equipment change that starts the henshin.
        one.setItemSlot(FEET, new ItemStack(krc("arcle")));
        // A Supplier lets the state be read at the moment it is printed, not when henshin is
        // called.
        henshin(one, () -> "animation " + PlayerAnimationPacket.PLAYING.get(one.getId()));
        System.out.println("  HEAD " + one.getItemBySlot(HEAD) + ", CHEST " + one.getItemBySlot(CHEST) + ", LEGS " + one.getItemBySlot(LEGS)
                + "\n  weapon " + one.getInventory().getItem(0) + ", belt used " + KrcCompat.isBeltUsed(one.getItemBySlot(FEET)) + ", told " + one.messages);
        // The shield goes into the off hand before the belt, so the Ryuki henshin finds an
        // off-hand item to put aside.
        two.setItemSlot(OFFHAND, new ItemStack(Items.SHIELD));
        two.setItemSlot(FEET, new ItemStack(krc("v_buckle_ryuki")));
        henshin(two, () -> "off hand " + two.getItemBySlot(OFFHAND));
        for (ServerPlayer p : level.players()) {
            // Clearing messages first means only the replies to the key press are printed.
            p.messages.clear();
            ServerPayloadHandler.handleAbilityKeyPress(new AbilityKeyPayload(), () -> p);
            System.out.println(p.getName() + " pressed KRC's ability key and was told " + p.messages);
        }
    }

    /** What the host does at start: the mod bus, the mod's constructor, payload registration, KRC's items. */
    static void startHost() {
        IEventBus modBus = BusBuilder.builder().build();
        new GenericHenshinMod(modBus);
        // Posted after the constructor, because the constructor is what adds the registerPayloads
        // listener.
        modBus.post(new RegisterPayloadHandlersEvent());
        KRCItems.register();
    }

    static void henshin(ServerPlayer player, Supplier<String> state) {
        // 40 ticks matches the lock length in HenshinTimingConfig.
        for (int tick = 1; tick <= 40; tick++) {
            player.tick();
            if (tick == 10) System.out.println(player.getName() + " at tick 10: " + state.get());
        }
        System.out.println(player.getName() + " after the lock: " + state.get());
    }

    /**
     * Looks up kamenridercraft:<id> in the item registry.
     */
    static Item krc(String id) { return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("kamenridercraft", id)); }
}
