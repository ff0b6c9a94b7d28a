// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): an item; a tool or weapon has base attack damage and speed modifiers.
package net.minecraft.world.item;

public class Item {
    final double attackDamage;
    final double attackSpeed;

    public Item(double attackDamage, double attackSpeed) {
        this.attackDamage = attackDamage;
        this.attackSpeed = attackSpeed;
    }
}
