// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the HUD, which only the mod's mixins name.
package net.minecraft.client.gui;

public class Gui {
}
