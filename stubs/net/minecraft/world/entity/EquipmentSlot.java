// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(0),
    /**
     * Index 0 here; Minecraft gives the offhand index 1.
     */
    OFFHAND(0),
    FEET(0),
    LEGS(1),
    CHEST(2),
    HEAD(3),
    BODY(0),
    SADDLE(0);

    private final int index;

    EquipmentSlot(int index) {
        this.index = index;
    }

    public int getIndex(int baseIndex) {
        return baseIndex + index;
    }
}
