/*
 * Common entry point for both sides: it loads the JSON config, registers particles and offhand
 * attributes, registers the payload types, and stores each player's hot-hand flag when the client
 * reports it. isInverted is the query for whether a player's hands are swapped: in a client
 * environment it reads the local key and toggle state, otherwise the flag stored on the
 * ServerPlayer by the HotHandPacket receiver.
 */
package page.codeberg.evamods.ambi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import page.codeberg.evamods.ambi.config.JsonConfigHelper;
import page.codeberg.evamods.ambi.init.ParticleInit;
import page.codeberg.evamods.ambi.network.BalancePacket;
import page.codeberg.evamods.ambi.network.HotHandPacket;
import page.codeberg.evamods.ambi.util.OffhandAttributes;

public class AmbidexterityMain implements ModInitializer {

    public static final String MOD_ID = "ambi";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final Identifier BALANCE_PACKET_ID = Identifier.tryBuild(MOD_ID, "balance");
    public static final Identifier HOT_HAND_PACKET_ID = Identifier.tryBuild(MOD_ID, "hot_hand");

    @Override
    public void onInitialize() {

        JsonConfigHelper.init();
        // make sure we have particles to send
        ParticleInit.initServer();
        OffhandAttributes.init();

        registerNetworking();
    }

    // client: uses the local key/toggle state; server: uses the player's synced hot hand
    public static boolean isInverted(@Nullable Player player) {
        // The check is by environment type, not by logical side, so in a client environment every
        // call, including server logic running in the same game, reads the local toggle and
        // ignores the player argument.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            return AmbidexterityClient.isInvertedInclToggle();
        }
        // On a dedicated server a null player throws, and a player that is not a ServerPlayer
        // throws ClassCastException below.
        if (player == null) throw new NullPointerException("Player is null");
        return isServerInverted(player);
    }

    private static boolean isServerInverted(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            return serverPlayer.ambi$isHotHand();
        } else {
            throw new ClassCastException("player is not instance of ServerPlayer");
        }
    }

    private static void registerNetworking() {
        // Register Payloads
        PayloadTypeRegistry.configurationS2C().register(BalancePacket.TYPE, BalancePacket.CODEC);
        // BalancePacket travels server to client during configuration and both ways during play;
        // HotHandPacket only goes client to server.
        PayloadTypeRegistry.playC2S().register(BalancePacket.TYPE, BalancePacket.CODEC);
        PayloadTypeRegistry.playS2C().register(BalancePacket.TYPE, BalancePacket.CODEC);
        PayloadTypeRegistry.playC2S().register(HotHandPacket.TYPE, HotHandPacket.STREAM_CODEC);

        // let the server receive client toggles to keep them in sync
        ServerPlayNetworking.registerGlobalReceiver(HotHandPacket.TYPE, (payload, context) -> context.server().execute(() -> { // by default, this is on the netty thread
            // The write is scheduled on the server thread, so the flag read by isServerInverted is
            // changed there and not on the network thread.
            context.player().ambi$setHotHand(payload.offhand());
        }));

    }
}
