// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a packet that only the mod's mixins name.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
}
