// Stand-in for Minecraft's inventory: 36 items, then FEET, LEGS, CHEST, HEAD, then the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[41];
    public int selected;
    public Inventory() { Arrays.fill(slots, ItemStack.EMPTY); }
    public int getContainerSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
    public boolean add(ItemStack stack) {
        for (int i = 0; i < 36; i++) if (slots[i].isEmpty()) { slots[i] = stack; return true; }
        return false;
    }
}
