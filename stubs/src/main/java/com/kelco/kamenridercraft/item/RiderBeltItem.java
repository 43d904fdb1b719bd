// Stand-in for a KRC rider belt.
package com.kelco.kamenridercraft.item;

import java.util.List;
import net.minecraft.world.item.Item;

public class RiderBeltItem extends Item {
    public final String riderName;
    public final List<String> baseFormIds;
    public final List<Item> armor;
    public RiderBeltItem(String riderName, List<String> baseFormIds, List<Item> armor) {
        this.riderName = riderName; this.baseFormIds = baseFormIds; this.armor = armor;
    }
}
