// Stand-in for Minecraft's living entity.
package net.minecraft.world.entity;

public abstract class LivingEntity extends Entity {
    private float health = 20;
    protected LivingEntity(net.minecraft.world.level.Level level, java.util.UUID uuid) { super(level, uuid); }
    public void setHealth(float health) { this.health = health; }
    /**
     * Only health counts here, whereas Minecraft also checks removal.
     */
    public boolean isAlive() { return health > 0; }
}
