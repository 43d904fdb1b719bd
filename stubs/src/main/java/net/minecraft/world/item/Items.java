// Stand-in for Minecraft's vanilla items.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item(), SHIELD = new Item();
}
