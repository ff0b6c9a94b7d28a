/*
 * Runs integration tests against one started host whose Custom_Balance config has dualDamageFactor
 * 0.5. The tests cover the key registration and side scroll on the client, the balance handshake
 * during configuration, hot-hand packets, balance changes from admins and non-admins, and how
 * disconnects reset the client's copy of the server balance. Connections are closed after each
 * test. quitInConfiguration lets a single test make the server drop a client before configuration
 * finishes.
 */
package page.codeberg.evamods.ambi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerConfigurationConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import page.codeberg.evamods.ambi.config.AmbidexterityConfig;
import page.codeberg.evamods.ambi.config.enums.BalanceMode;
import page.codeberg.evamods.ambi.network.BalancePacket;
import page.codeberg.evamods.ambi.network.HotHandPacket;
import page.codeberg.evamods.evascrolltweaks.events.PlayScrollCallback;

/**
 * A dedicated server with a Custom_Balance config, and the client beside it in this process. The
 * server's config and the client's local one are the same object here, so the client's copy of the
 * server balance is what tells the two apart.
 */
class ClientServerTest {
    /**
     * Expected factors after a reset, in getValues order: the dual, one-handed and two-handed
     * damage factors, then the speed factors in the same order.
     */
    private static final float[] DEFAULT_VALUES = {0.8F, 1F, 1.2F, 0.8F, 1F, 1.2F};
    /**
     * Read by the configure hook registered in start; it is set only around one connect in the
     * disconnect test.
     */
    private static boolean quitInConfiguration;

    @BeforeAll
    static void start() throws IOException {
        TestHost.start(true, "{\"mode\": \"Custom_Balance\", \"dualDamageFactor\": 0.5}");
        // Registered once for the whole class; the hook is a no-op unless quitInConfiguration is
        // set.
        ServerConfigurationConnectionEvents.BEFORE_CONFIGURE.register((handler, server) -> {
            if (quitInConfiguration) handler.disconnect(Component.literal("Quit"));
        });
    }

    @AfterEach
    void disconnect() {
        // Runs after each test, so connections made in one test, and the server balance they set,
        // do not carry into the next test.
        TestHost.disconnectAll();
    }

    private static KeyMapping hotHandKey() {
        // Finds the mod's key by its name; orElseThrow fails the test if the key was not
        // registered.
        return Minecraft.getInstance().options.keyMappings.stream().filter(key -> key.getName().equals("key.ambi.mod")).findFirst().orElseThrow();
    }

    @Test
    void clientStartRegistersUnboundKeyAndSideScroll() {
        // The hot-hand key has no default binding.
        assertTrue(hotHandKey().isUnbound());
        Connection connection = TestHost.connect(TestHost.player("Alex", false));
        List<Integer> scrolled = new ArrayList<>();
        // Replaces the local player with one whose inventory records each side scroll amount and
        // reports offhand slot 4 plus the last amount, so the slots sent can be predicted.
        Minecraft.getInstance().player = new LocalPlayer(permission -> false) {
            private final Inventory inventory = new Inventory(this, null) {
                @Override
                public void ambi$handleSideScroll(int scrollAmount) {
                    scrolled.add(scrollAmount);
                }

                @Override
                public int ambi$getOffSelectedSlot() {
                    return 4 + scrolled.getLast();
                }
            };

            @Override
            public Inventory getInventory() {
                return inventory;
            }
        };
        assertFalse(PlayScrollCallback.SCROLL_EVENT_V2.invoker().onScroll(Minecraft.getInstance(), PlayScrollCallback.HorizontalDirection.Left, null));
        PlayScrollCallback.SCROLL_EVENT_V2.invoker().onScroll(Minecraft.getInstance(), PlayScrollCallback.HorizontalDirection.Right, null);
        PlayScrollCallback.SCROLL_EVENT_V2.invoker().onScroll(Minecraft.getInstance(), null, PlayScrollCallback.VerticalDirection.Up);
        // Left is recorded as 1 and Right as -1, and the vertical scroll records nothing; the
        // offhand slots sent are therefore 4 + 1 = 5, then 4 - 1 = 3, and the vertical scroll
        // sends no packet.
        assertEquals(List.of(1, -1), scrolled);
        // each side scroll tells the server the offhand's new slot
        assertEquals(List.of(5, 3), connection.packets.stream().map(packet -> ((ServerboundSetCarriedItemPacket) packet).getSlot()).toList());
    }

    @Test
    void clientGetsServerBalanceInConfiguration() {
        Connection connection = TestHost.connect(TestHost.player("Alex", false));
        // The first payload delivered is the balance sent during configuration, before play
        // starts.
        BalancePacket sent = (BalancePacket) connection.delivered.getFirst();
        assertEquals(BalanceMode.Custom_Balance, sent.mode());
        assertArrayEquals(AmbidexterityConfig.getInstance().getValues(), sent.values());
        // The client stored what it received, so its server-balance copy now matches the host
        // config.
        assertEquals(BalanceMode.Custom_Balance, AmbidexterityConfig.getServerInstance().getMode());
        assertArrayEquals(AmbidexterityConfig.getInstance().getValues(), AmbidexterityConfig.getServerInstance().getValues());
    }

    @Test
    void balancePacketCarriesFactorsOnlyInCustomBalance() {
        float[] values = {0.1F, 0.2F, 0.3F, 0.4F, 0.5F, 0.6F};
        FriendlyByteBuf buf = new FriendlyByteBuf();
        BalancePacket.CODEC.encode(buf, new BalancePacket(BalanceMode.Custom_Balance, values));
        BalancePacket.CODEC.encode(buf, new BalancePacket(BalanceMode.Pretty_Much_balanced, values));
        // Two packets are encoded back to back into one buffer and decoded in order; the second,
        // which is not Custom_Balance, decodes with six zero factors, so its factors were not
        // written.
        assertArrayEquals(values, BalancePacket.CODEC.decode(buf).values());
        BalancePacket other = BalancePacket.CODEC.decode(buf);
        assertEquals(BalanceMode.Pretty_Much_balanced, other.mode());
        assertArrayEquals(new float[6], other.values());
    }

    @Test
    void hotHandChangesReachTheServerPlayer() {
        List<Boolean> hotHand = new ArrayList<>();
        // Each hot-hand change that the server applies is recorded through the overridden setter.
        Connection connection = TestHost.connect(new ServerPlayer(TestHost.SERVER, "Alex", permission -> false) {
            @Override
            public void ambi$setHotHand(boolean offhand) {
                hotHand.add(offhand);
            }
        });
        Minecraft client = Minecraft.getInstance();
        KeyMapping key = hotHandKey();

        // toggle mode: each click flips the hot hand
        AmbidexterityConfig.setToggleInvert(true);
        // Two full clicks, each a press tick followed by a release tick, give on and then off.
        for (int click = 0; click < 2; click++) {
            key.setDown(true);
            client.tick();
            key.setDown(false);
            client.tick();
        }
        // crouch inversion: each crouch change sends one
        AmbidexterityConfig.setInvertWithCrouch(true);
        // Crouching turns the hand on and standing turns it off; the second tick with no change
        // sends nothing.
        client.player.setShiftKeyDown(true);
        client.tick();
        client.tick();
        client.player.setShiftKeyDown(false);
        client.tick();
        AmbidexterityConfig.setInvertWithCrouch(false);
        // hold mode: the press and the release
        AmbidexterityConfig.setToggleInvert(false);
        // The hand is on for the press and off at release; the extra held tick sends nothing.
        key.setDown(true);
        client.tick();
        client.tick();
        key.setDown(false);
        client.tick();
        // hold mode, crouching with crouch inversion on, then with the key unbound alone: one on, one off
        for (boolean crouchInversion : new boolean[]{true, false}) {
            AmbidexterityConfig.setInvertWithCrouch(crouchInversion);
            client.player.setShiftKeyDown(true);
            for (int tick = 0; tick < 3; tick++) client.tick();
            // Checked before standing up, so the last value is the on that crouching sent.
            assertTrue(hotHand.getLast());
            client.player.setShiftKeyDown(false);
            client.tick();
        }

        // Ten values: two toggle clicks of one value each, a crouch and stand, a press and
        // release, and two crouch passes of two values each, alternating true and false.
        assertEquals(List.of(true, false, true, false, true, false, true, false, true, false), hotHand);
        // The changes the server applied match, in order, the hot-hand packets recorded on the
        // connection, so each change crossed the network.
        assertEquals(hotHand, connection.delivered.stream().filter(HotHandPacket.class::isInstance).map(packet -> ((HotHandPacket) packet).offhand()).toList());
    }

    @Test
    void adminBalanceIsAppliedSavedAndSentToEveryPlayer() throws IOException {
        // A non-admin bystander is connected too, so the broadcast can be checked on a player who
        // did not send it.
        Connection bystander = TestHost.connect(TestHost.player("Steve", false));
        Connection admin = TestHost.connect(TestHost.player("Alex", true));
        float[] values = {0.4F, 0.7F, 1.6F, 0.5F, 0.8F, 1.4F};
        ClientPlayNetworking.send(new BalancePacket(BalanceMode.Custom_Balance, values));

        assertArrayEquals(values, AmbidexterityConfig.getInstance().getValues());
        JsonObject file = JsonParser.parseString(Files.readString(TestHost.configFile())).getAsJsonObject();
        // The file stores the first factor as dualDamageFactor and the last as
        // twoHandedSpeedFactor; a tolerance is needed because 0.4F widened to double is not
        // exactly 0.4.
        assertEquals(0.4, file.get("dualDamageFactor").getAsDouble(), 1e-6);
        assertEquals(1.4, file.get("twoHandedSpeedFactor").getAsDouble(), 1e-6);
        for (Connection connection : List.of(bystander, admin)) {
            // The last payload each player received is the rebroadcast balance.
            BalancePacket received = (BalancePacket) connection.delivered.getLast();
            assertEquals(BalanceMode.Custom_Balance, received.mode());
            assertArrayEquals(values, received.values());
        }
        // The client's server-balance copy is updated by that broadcast as well.
        assertArrayEquals(values, AmbidexterityConfig.getServerInstance().getValues());
    }

    @Test
    void balanceFromNonAdminDisconnectsAndChangesNothing() throws IOException {
        float[] before = AmbidexterityConfig.getInstance().getValues();
        String fileBefore = Files.readString(TestHost.configFile());
        Connection connection = TestHost.connect(TestHost.player("Steve", false));
        // Sent with a mode only; the codec carries no factors outside Custom_Balance.
        ClientPlayNetworking.send(new BalancePacket(BalanceMode.Dual_Wielding_is_Broken));

        // The rejected player receives exactly one chat message, the no-permission text.
        assertEquals(List.of(TestHost.text("net.ambi.disco.no_permissions")), connection.chat.stream().map(Component::getString).toList());
        assertNotNull(connection.disconnectReason);
        assertFalse(TestHost.SERVER.players.contains(connection.player));
        // Mode, factors and file are compared with their state before the packet, so none of them
        // changed.
        assertEquals(BalanceMode.Custom_Balance, AmbidexterityConfig.getInstance().getMode());
        assertArrayEquals(before, AmbidexterityConfig.getInstance().getValues());
        assertEquals(fileBefore, Files.readString(TestHost.configFile()));
    }

    @Test
    void disconnectInPlayOrConfigurationDropsServerBalance() {
        TestHost.connect(TestHost.player("Alex", false));
        TestHost.disconnectAll();
        // A disconnect during play resets the client's server balance to Pretty_Much_balanced with
        // DEFAULT_VALUES.
        assertEquals(BalanceMode.Pretty_Much_balanced, AmbidexterityConfig.getServerInstance().getMode());
        assertArrayEquals(DEFAULT_VALUES, AmbidexterityConfig.getServerInstance().getValues());

        quitInConfiguration = true;
        Connection quit = TestHost.connect(TestHost.player("Alex", false));
        quitInConfiguration = false;
        // Exactly one payload reached the client before the hook dropped it, and the server
        // balance is still the reset mode afterwards.
        assertEquals(1, quit.delivered.size());
        assertEquals(BalanceMode.Pretty_Much_balanced, AmbidexterityConfig.getServerInstance().getMode());

        TestHost.connect(TestHost.player("Alex", false));
        // A full connection afterwards restores the Custom_Balance copy, so the reset does not
        // persist.
        assertEquals(BalanceMode.Custom_Balance, AmbidexterityConfig.getServerInstance().getMode());
        assertArrayEquals(AmbidexterityConfig.getInstance().getValues(), AmbidexterityConfig.getServerInstance().getValues());
    }
}
