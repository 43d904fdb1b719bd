package com.example.generichenshin.service;

import com.example.generichenshin.compat.KrcCompat;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Puts a belt's armor on. Each method returns null on success, else why nothing changed. */
public final class ArmorService {

    private static final List<EquipmentSlot> SLOTS = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS);

    /** New pieces of the belt's armor into HEAD, CHEST and LEGS, which must be free. */
    public static Component summonArmor(ServerPlayer player, Item belt) {
        for (EquipmentSlot slot : SLOTS) {
            if (!player.getItemBySlot(slot).isEmpty()) return Component.literal("Your " + slot + " slot is taken.");
        }
        List<Item> armor = KrcCompat.getBeltArmor(belt);
        for (int i = 0; i < armor.size(); i++) player.setItemSlot(SLOTS.get(i), new ItemStack(armor.get(i)));
        return null;
    }

    /** Moves the belt's armor pieces from the main inventory (slots 0 to 35) into HEAD, CHEST and LEGS. */
    public static Component equipFromInventory(ServerPlayer player, Item belt) {
        List<Item> armor = KrcCompat.getBeltArmor(belt);
        Inventory inventory = player.getInventory();
        int[] found = new int[armor.size()];
        for (int i = 0; i < armor.size(); i++) {
            while (found[i] < 36 && inventory.getItem(found[i]).getItem() != armor.get(i)) found[i]++;
            if (found[i] == 36) return Component.literal("Your " + armor.get(i) + " is not in your inventory.");
        }
        for (int i = 0; i < armor.size(); i++) {
            player.setItemSlot(SLOTS.get(i), inventory.getItem(found[i]));
            inventory.setItem(found[i], ItemStack.EMPTY);
        }
        return null;
    }
}
