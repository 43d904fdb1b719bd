package com.example.generichenshin.compat;

import com.kelco.kamenridercraft.item.KRCItems;
import com.kelco.kamenridercraft.item.RiderBeltItem;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/** What the mod reads from KRC's belts and forms, and the marks it keeps in a stack's custom data. */
public final class KrcCompat {

    public static final String SERIAL_TAG = "generic_henshin_serial";
    private static final String USED_TAG = "generic_henshin_used";
    private static Boolean krcPresent;

    /** True once KRC is present; looked up on the first call only. */
    public static boolean ensureInit() {
        if (krcPresent == null) {
            krcPresent = KrcCompat.class.getClassLoader().getResource("com/kelco/kamenridercraft/item/RiderBeltItem.class") != null;
        }
        return krcPresent;
    }

    public static boolean isBelt(Item item) {
        return item instanceof RiderBeltItem;
    }

    public static String getRiderName(Item item) {
        return item instanceof RiderBeltItem belt ? belt.riderName : null;
    }

    public static List<String> getBeltBaseFormIds(Item item) {
        return item instanceof RiderBeltItem belt ? belt.baseFormIds : List.of();
    }

    /** The belt's HEAD, CHEST and LEGS pieces. */
    public static List<Item> getBeltArmor(Item item) {
        return item instanceof RiderBeltItem belt ? belt.armor : List.of();
    }

    public static Item getFormWeapon(String formId) {
        return KRCItems.FORM_WEAPONS.get(formId);
    }

    /** The belt's serial, made and kept in its custom data on the first call. */
    public static String ensureBeltSerial(ItemStack belt) {
        CompoundTag tag = tag(belt);
        if (!tag.contains(SERIAL_TAG)) {
            tag.putString(SERIAL_TAG, UUID.randomUUID().toString());
            belt.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        }
        return tag.getString(SERIAL_TAG);
    }

    public static void markBeltUsed(ItemStack belt) {
        CompoundTag tag = tag(belt);
        tag.putBoolean(USED_TAG, true);
        belt.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    public static boolean isBeltUsed(ItemStack belt) {
        return tag(belt).getBoolean(USED_TAG);
    }

    /** A copy of the stack's custom data. */
    public static CompoundTag tag(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data == null ? new CompoundTag() : data.copyTag();
    }
}
