// Stand-in for Minecraft's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Items.AIR);
    static {
        // Just two items are registered, unlike Minecraft's full item registry.
        Registry.register(ITEM, ResourceLocation.fromNamespaceAndPath("minecraft", "air"), Items.AIR);
        Registry.register(ITEM, ResourceLocation.fromNamespaceAndPath("minecraft", "shield"), Items.SHIELD);
    }
}
