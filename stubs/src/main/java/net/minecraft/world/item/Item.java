// Stand-in for Minecraft's item.
package net.minecraft.world.item;

public class Item {
    @Override public String toString() { return "" + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(this); }
}
