/*
 * Dedicated-server entry: it pushes the server's balance config to each client during
 * configuration, turning away clients that cannot receive it, and accepts balance changes from
 * admins during play, saving them and broadcasting the result to all connected players.
 * SERVER_INSTANCE is captured at init and read by getConfigPacket, so the join-time packet and the
 * broadcast both reflect that config object's current state.
 */
package page.codeberg.evamods.ambi;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import page.codeberg.evamods.ambi.config.AmbidexterityConfig;
import page.codeberg.evamods.ambi.config.JsonConfigHelper;
import page.codeberg.evamods.ambi.config.enums.BalanceMode;
import page.codeberg.evamods.ambi.network.BalancePacket;

public class AmbidexterityServer implements DedicatedServerModInitializer {

    /**
     * Set in onInitializeServer; getConfigPacket depends on it being set before any connection
     * arrives.
     */
    private static AmbidexterityConfig SERVER_INSTANCE;

    public static final String MOD_ID = "ambi-server";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeServer() {
        SERVER_INSTANCE = AmbidexterityConfig.getInstance();
        // send packet during config phase, if allowed
        ServerConfigurationConnectionEvents.BEFORE_CONFIGURE.register((handler, server) -> {
            // canSend is false when the client has not registered the balance channel, and such
            // clients are disconnected with a translated reason instead of joining without the
            // config.
            if (ServerConfigurationNetworking.canSend(handler, BalancePacket.TYPE)) {
                LOGGER.info("sending initial balance");
                // send the current server config
                ServerConfigurationNetworking.send(handler, getConfigPacket());
            } else {
                // well that's a bit rude
                handler.disconnect(Component.translatable("net.ambi.disco.no_config_acceptance"));
            }
        });
        // receive play-state balance packet
        ServerPlayNetworking.registerGlobalReceiver(BalancePacket.TYPE, (payload, context) -> {
            ServerPlayer player = context.player();
            MinecraftServer server = context.server();
            // only admins may change the server balance
            if (player.permissions().hasPermission(Permissions.COMMANDS_ADMIN)) {
                server.execute(() -> {
                    LOGGER.info("Received new balance");
                    // Apply, persist to JSON, then broadcast, so the file and all clients,
                    // including the sender, end up with the same balance.
                    AmbidexterityConfig.onBalanceReceived(payload);
                    JsonConfigHelper.writeToConfig();

                    LOGGER.info("Sending new balance");
                    // send a packet to all connections here
                    for (ServerPlayer p : PlayerLookup.all(server)) {
                        ServerPlayNetworking.send(p, getConfigPacket());
                    }
                });
            } else {
                player.sendSystemMessage(Component.translatable("net.ambi.disco.no_permissions"));
                player.disconnect();
                LOGGER.warn("Player {} tried to perform admin-only actions!", player.getName());
            }
        });
    }
    private BalancePacket getConfigPacket() {
        // Only Custom_Balance carries the value list; every other mode is sent as just the mode.
        return SERVER_INSTANCE.getMode() == BalanceMode.Custom_Balance ?
                new BalancePacket(BalanceMode.Custom_Balance, SERVER_INSTANCE.getValues()) :
                new BalancePacket(SERVER_INSTANCE.getMode());
    }
}
