// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the client's side of a connection.
package net.minecraft.client.multiplayer;

public abstract class ClientCommonPacketListenerImpl {
}
