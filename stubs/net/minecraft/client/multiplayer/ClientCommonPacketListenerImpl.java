// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the client's side of a connection.
package net.minecraft.client.multiplayer;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;

public abstract class ClientCommonPacketListenerImpl {
    /**
     * Stand-in: a game packet goes out on the client's open connection, which keeps it.
     */
    public void send(Packet<?> packet) {
        Connection.client.packets.add(packet);
    }
}
