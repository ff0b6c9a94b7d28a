// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the server's side of a connection in configuration.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;

public class ServerConfigurationPacketListenerImpl {
    public final Connection connection;

    public ServerConfigurationPacketListenerImpl(Connection connection) {
        this.connection = connection;
    }

    public void disconnect(Component reason) {
        connection.disconnect(reason);
    }
}
