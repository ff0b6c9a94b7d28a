/*
 * Client side of the hand inversion: it works out whether the player's hands are currently swapped
 * from a key binding, crouching and config, and keeps the server in step by sending a
 * HotHandPacket each time the local toggle flips. onInitializeClient detects two optional mods,
 * registers the balance-config receivers and a per-tick check, and, when scroll tweaks is usable,
 * turns horizontal scrolls into an offhand slot change sent to the server. The static toggle field
 * is shared by handleTicker, sendHotHandPacket and isInvertedInclToggle, so it always matches the
 * last hot-hand value sent.
 */
package page.codeberg.evamods.ambi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.world.entity.player.Inventory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import page.codeberg.evamods.ambi.config.AmbidexterityConfig;
import page.codeberg.evamods.ambi.init.ParticleInit;
import page.codeberg.evamods.ambi.network.BalancePacket;
import page.codeberg.evamods.ambi.network.HotHandPacket;
import page.codeberg.evamods.evascrolltweaks.events.PlayScrollCallback;

public class AmbidexterityClient implements ClientModInitializer {

    public static final String MOD_ID = "ambi-client";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // unbound by default (-1)
    private static final KeyMapping modBind = KeyBindingHelper.registerKeyBinding(new KeyMapping("key.ambi.mod", -1, KeyMapping.Category.GAMEPLAY));
    /**
     * Last hot-hand value sent to the server; only sendHotHandPacket changes it.
     */
    private static boolean toggle = false;
    /**
     * Crouch state last acted on in toggle mode, so a crouch change flips the toggle once per
     * change rather than on every tick while crouching.
     */
    private static boolean crouch = false;
    /**
     * Both mod flags are set once in onInitializeClient and are read through the getters below.
     */
    private static boolean sprindicator = false;
    private static boolean scrollTweaks = false;

    public static boolean sprindicator(){
        return sprindicator;
    }
    public static boolean scrollTweaks() { return scrollTweaks; }
    @Override
    public void onInitializeClient() {
        ParticleInit.initClient();
        LOGGER.info("The packets were a nightmare. Appreciate them.");
        sprindicator = FabricLoader.getInstance().isModLoaded("sprintindicator");
        // Scroll tweaks only counts as present when its reported version is something other than
        // 0.0.0; the get() on the container is reached only after isModLoaded returned true,
        // because && short-circuits.
        scrollTweaks = FabricLoader.getInstance().isModLoaded("evascrolltweaks") && !FabricLoader.getInstance().getModContainer("evascrolltweaks").get().getMetadata().getVersion().getFriendlyString().equals("0.0.0");
        registerNetworking();
        // Runs at the end of every client tick, including on menus with no player, where
        // handleTicker returns at once.
        ClientTickEvents.END_CLIENT_TICK.register(client -> handleTicker());
        if (scrollTweaks){
            LOGGER.info("Eva's Scroll Tweaks Loaded!");
            PlayScrollCallback.SCROLL_EVENT_V2.register((handler, horDir, vertDir) -> {
                assert Minecraft.getInstance().player != null;
                if (horDir != null) {
                    Inventory inventory = Minecraft.getInstance().player.getInventory();
                    // Left passes 1, Right passes -1, and any other direction passes 0.
                    inventory.ambi$handleSideScroll(switch (horDir){
                        case Left -> 1;
                        case Right -> -1;
                        case null, default -> 0;
                    });
                    // the flag tells the server that the slot is the offhand's
                    ServerboundSetCarriedItemPacket packet = new ServerboundSetCarriedItemPacket(inventory.ambi$getOffSelectedSlot());
                    packet.ambi$setOffhanded(true);
                    Minecraft.getInstance().getConnection().send(packet);
                }
                return false;
            });
        } else {
            LOGGER.info("Evas's Scroll Tweaks Not Loaded!");
        }
    }

    /**
     * In toggle mode the stored toggle is the answer; in hold mode the state is computed live from
     * the key and crouching.
     */
    public static boolean isInvertedInclToggle(){
        if (AmbidexterityConfig.isToggleInvert()) return toggle;
        else return isInvertedNoToggle();
    }

    public static boolean isInvertedNoToggle() {
        // Crouching inverts when the config allows it or when the key is unbound, so an unbound
        // key still leaves crouch as a way to invert; otherwise the key's held state decides, e.g.
        // bound key not held gives false.
        if (Minecraft.getInstance().player != null && (AmbidexterityConfig.isInvertWithCrouch() || modBind.isUnbound()) && Minecraft.getInstance().player.isCrouching()) {
            return true;
        }
        return modBind.isDown();
    }

    public static void handleTicker() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        // In hold mode a packet is sent whenever isInvertedNoToggle() differs from toggle, and
        // flipping toggle brings them back in line, so exactly one packet goes out when it turns
        // true and one when it turns false.
        if (!AmbidexterityConfig.isToggleInvert() && isInvertedNoToggle() != toggle) {
            sendHotHandPacket();
        } else if (AmbidexterityConfig.isToggleInvert() && modBind.consumeClick()) {
            sendHotHandPacket();
        } else if (AmbidexterityConfig.isToggleInvert() && AmbidexterityConfig.isInvertWithCrouch() && crouch != player.isCrouching()) {
            crouch = !crouch;
            sendHotHandPacket();
        }
    }

    private static void sendHotHandPacket() {
        // swap the toggle value
        toggle = !toggle;
        // send the packet
        ClientPlayNetworking.send(new HotHandPacket(toggle));
    }

    private static void registerNetworking() {
        // configuration-state packets
        ClientConfigurationNetworking.registerGlobalReceiver(BalancePacket.TYPE, (payload, context) -> context.client().execute(() -> { // by default, this is on the netty thread
            // Config-phase and play-phase receivers do the same work, so the client accepts the
            // balance both when joining and when it changes mid-game.
            AmbidexterityConfig.onBalanceReceived(payload);
            LOGGER.info("Configuration loaded from server!");
        }));
        // play-state packets
        ClientPlayNetworking.registerGlobalReceiver(BalancePacket.TYPE, (payload, context) -> context.client().execute(() -> { // by default, this is on the netty thread
            AmbidexterityConfig.onBalanceReceived(payload);
            LOGGER.info("Configuration loaded from server!");
        }));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            LOGGER.info("Removing server config");
            // Either disconnect path clears the server config on the client thread, so the next
            // world does not inherit it.
            client.execute(AmbidexterityConfig::disconnect);
        });
        // in case the client disconnects mid-config
        ClientConfigurationConnectionEvents.DISCONNECT.register((listener, client) -> {
            LOGGER.info("Failed to import full server config! Removing.");
            client.execute(AmbidexterityConfig::disconnect);
        });
    }
}
