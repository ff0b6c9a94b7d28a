// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the server's play handler, which only the mod's mixins name.
package net.minecraft.server.network;

public class ServerGamePacketListenerImpl {
}
