// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Entity {
    private static int lastId;

    private final int id = ++lastId;
    private final Level level;
    private boolean shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public Level level() {
        return level;
    }

    public boolean isAlive() {
        return true;
    }

    /**
     * Reads the shift-key flag, unlike Minecraft, which checks the crouching pose.
     */
    public boolean isCrouching() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }
}
