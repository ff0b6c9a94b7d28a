// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.client;

public class ScrollWheelHandler {
    public static int getNextScrollWheelSelection(double amount, int selected, int selectionSize) {
        return Math.floorMod(selected - (int) Math.signum(amount), selectionSize);
    }
}
