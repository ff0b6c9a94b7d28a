// Stand-in for Minecraft 1.21.11's network connection (Mojang names; not served by any registry): one
// in-process link between this process's client and a server's player. A payload is encoded with its
// registered codec and the other side's receiver gets the decoded copy, run under that side's
// environment. What it delivered, the chat it carried, the game packets the client sent and the
// disconnect reason are kept.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Connection {
    /**
     * The client's open connection, or null while the client is in no world.
     */
    public static Connection client;

    public final MinecraftServer server;
    public final ServerPlayer player;
    public final List<CustomPacketPayload> delivered = new ArrayList<>();
    public final List<Component> chat = new ArrayList<>();
    public final List<Packet<?>> packets = new ArrayList<>();
    public Component disconnectReason;
    private final ServerConfigurationPacketListenerImpl configuration = new ServerConfigurationPacketListenerImpl(this);
    private boolean playing;

    private Connection(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    /**
     * Runs the server's configuration; unless that disconnects, the player joins the server and
     * the client enters the world as this player.
     */
    public static Connection connect(MinecraftServer server, ServerPlayer player) {
        Connection connection = new Connection(server, player);
        // Only the BEFORE_CONFIGURE listeners run, on this thread; none of Fabric's later
        // configuration events or tasks follow, so if no listener disconnects, the player joins at
        // once.
        onSide(EnvType.SERVER, () -> ServerConfigurationConnectionEvents.BEFORE_CONFIGURE.invoker().onSendConfiguration(connection.configuration, server));
        if (connection.disconnectReason == null) {
            connection.playing = true;
            server.players.add(player);
            Minecraft.getInstance().player = new LocalPlayer(player.permissions());
            client = connection;
        }
        return connection;
    }

    public void disconnect(Component reason) {
        // A second disconnect does nothing, so the first reason stays.
        if (disconnectReason != null) return;
        disconnectReason = reason;
        Minecraft minecraft = Minecraft.getInstance();
        if (playing) {
            server.players.remove(player);
            onSide(EnvType.CLIENT, () -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), minecraft));
            if (client == this) {
                client = null;
                minecraft.player = null;
            }
        } else {
            onSide(EnvType.CLIENT, () -> ClientConfigurationConnectionEvents.DISCONNECT.invoker().onConfigurationDisconnect(new ClientConfigurationPacketListenerImpl(), minecraft));
        }
    }

    public void toServer(CustomPacketPayload payload) {
        CustomPacketPayload copy = deliver(PayloadTypeRegistry.playC2S(), payload);
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.RECEIVERS.get(copy.type().id());
        // The server's receiver runs before toServer returns, not after a network trip as in the
        // game.
        if (handler != null) onSide(EnvType.SERVER, () -> handler.receive(copy, new ServerPlayNetworking.Context(player, server)));
    }

    public void toClient(PayloadTypeRegistry<?> registry, CustomPacketPayload payload) {
        CustomPacketPayload copy = deliver(registry, payload);
        Minecraft minecraft = Minecraft.getInstance();
        if (playing) {
            ClientPlayNetworking.PlayPayloadHandler handler = ClientPlayNetworking.RECEIVERS.get(copy.type().id());
            if (handler != null) onSide(EnvType.CLIENT, () -> handler.receive(copy, new ClientPlayNetworking.Context(minecraft)));
        } else {
            ClientConfigurationNetworking.ConfigurationPayloadHandler handler = ClientConfigurationNetworking.RECEIVERS.get(copy.type().id());
            if (handler != null) onSide(EnvType.CLIENT, () -> handler.receive(copy, new ClientConfigurationNetworking.Context(minecraft)));
        }
    }

    private CustomPacketPayload deliver(PayloadTypeRegistry<?> registry, CustomPacketPayload payload) {
        // Sending after a disconnect throws here.
        if (disconnectReason != null) throw new IllegalStateException("The connection is closed");
        CustomPacketPayload copy = registry.copy(payload);
        delivered.add(copy);
        return copy;
    }

    // Fabric Loader keeps one environment type for the whole process; here it switches for the
    // task and is put back in finally, even when the task throws.
    private static void onSide(EnvType side, Runnable task) {
        FabricLoader loader = FabricLoader.getInstance();
        EnvType before = loader.getEnvironmentType();
        loader.setEnvironmentType(side);
        try {
            task.run();
        } finally {
            loader.setEnvironmentType(before);
        }
    }
}
