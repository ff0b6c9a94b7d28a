// Stand-in for Fabric API (not served by Maven Central). A client can take a payload only when it registered a receiver for it.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

public final class ServerConfigurationNetworking {
    public static boolean canSend(ServerConfigurationPacketListenerImpl handler, CustomPacketPayload.Type<?> type) {
        // The handler is ignored here, unlike Fabric, which checks that client's channels.
        return ClientConfigurationNetworking.RECEIVERS.containsKey(type.id());
    }

    public static void send(ServerConfigurationPacketListenerImpl handler, CustomPacketPayload payload) {
        handler.connection.toClient(PayloadTypeRegistry.configurationS2C(), payload);
    }
}
