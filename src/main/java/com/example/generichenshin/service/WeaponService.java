package com.example.generichenshin.service;

import com.example.generichenshin.compat.KrcCompat;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** Gives the weapon of the form a player henshins into. */
public final class WeaponService {

    /** Adds the form's weapon marked with the belt serial, unless the player holds that one already. */
    public static void giveFormWeapon(ServerPlayer player, String serial, String formId) {
        Item weapon = KrcCompat.getFormWeapon(formId);
        if (weapon == null) return;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.getItem() == weapon && serial.equals(KrcCompat.tag(stack).getString(KrcCompat.SERIAL_TAG))) return;
        }
        CompoundTag tag = new CompoundTag();
        tag.putString(KrcCompat.SERIAL_TAG, serial);
        ItemStack stack = new ItemStack(weapon);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        inventory.add(stack);
    }
}
