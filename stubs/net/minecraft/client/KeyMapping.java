// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a key mapping; key -1 is unbound.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public boolean isUnbound() {
        return key == -1;
    }

    public boolean isDown() {
        return isDown;
    }

    /**
     * Pressing also counts a click, as the keyboard handler does.
     */
    public void setDown(boolean down) {
        if (down && !isDown) clickCount++;
        isDown = down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public enum Category { GAMEPLAY }
}
