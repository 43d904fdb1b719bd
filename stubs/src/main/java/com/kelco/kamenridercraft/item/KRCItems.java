// Stand-in for KRC's items: a Kuuga belt, V-Buckles, a deck, armor, and each form's weapon.
package com.kelco.kamenridercraft.item;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class KRCItems {
    public static final Map<String, Item> FORM_WEAPONS = new HashMap<>();
    public static void register() {
        belt("arcle", "kuuga", "kuuga_dragon", "dragon_rod");
        belt("v_buckle_ryuki", "ryuki", "ryuki", "drag_visor");
        belt("v_buckle_knight", "knight", "knight", "dark_visor");
        FORM_WEAPONS.put("kuuga_titan", item("titan_sword", new Item()));
        belt("alternative_v_buckle", "alternative", "alternative", "slash_visor");
        item("advent_deck_ryuki", new Item());
        item("advent_deck_alternative", new Item());
    }
    private static void belt(String id, String rider, String baseForm, String weapon) {
        List<Item> armor = List.of(new Item(), new Item(), new Item());
        for (int i = 0; i < 3; i++) item(rider + "_" + List.of("helmet", "chestplate", "leggings").get(i), armor.get(i));
        item(id, new RiderBeltItem(rider, List.of(baseForm), armor));
        FORM_WEAPONS.put(baseForm, item(weapon, new Item()));
    }
    private static Item item(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("kamenridercraft", id), item);
    }
}
