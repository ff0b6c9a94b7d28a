/*
 * Runs tests against a host started without a client and without config text. The tests check the
 * config file written at start, the registrations made at start, how the loader handles
 * updateDefault and custom factors, and that a connecting client unable to take the balance
 * payload is dropped. The first file is read once in start, before any test rewrites the same
 * path.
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

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import page.codeberg.evamods.ambi.config.AmbidexterityConfig;
import page.codeberg.evamods.ambi.config.JsonConfigHelper;
import page.codeberg.evamods.ambi.config.enums.BalanceMode;
import page.codeberg.evamods.ambi.config.enums.DefaultBehavior;

/**
 * A dedicated server's start, with no client in this process.
 */
class StartTest {
    /**
     * The file as the start created it, kept because later tests overwrite the same path.
     */
    private static JsonObject createdFile;

    @BeforeAll
    static void start() throws IOException {
        // No config text is given; the assertions below expect the default file the start writes.
        TestHost.start(false, null);
        createdFile = readConfigFile();
    }

    private static JsonObject readConfigFile() throws IOException {
        return JsonParser.parseString(Files.readString(TestHost.configFile())).getAsJsonObject();
    }

    @Test
    void commonStartWritesDefaultsAndRegistersAttributesParticleAndPayloads() {
        assertEquals("Pretty_Much_balanced", createdFile.get("mode").getAsString());
        assertEquals("Use", createdFile.get("defaultBehavior").getAsString());
        assertFalse(createdFile.get("updateDefault").getAsBoolean());
        // The default invert list has 19 entries.
        assertEquals(19, createdFile.getAsJsonArray("invertList").size());

        // Eight attributes under the ambi namespace, counted by id prefix.
        assertEquals(8, BuiltInRegistries.ATTRIBUTE.keySet().stream().filter(id -> id.toString().startsWith("ambi:")).count());
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.keySet().contains(Identifier.tryParse("ambi:offhand_sweep")));
        // The balance payload is checked for configuration and for both directions in play; the
        // hot-hand payload is checked client to server only.
        assertNotNull(PayloadTypeRegistry.configurationS2C().get(AmbidexterityMain.BALANCE_PACKET_ID));
        assertNotNull(PayloadTypeRegistry.playC2S().get(AmbidexterityMain.BALANCE_PACKET_ID));
        assertNotNull(PayloadTypeRegistry.playS2C().get(AmbidexterityMain.BALANCE_PACKET_ID));
        assertNotNull(PayloadTypeRegistry.playC2S().get(AmbidexterityMain.HOT_HAND_PACKET_ID));
    }

    @Test
    void attackDefaultBecomesUseOnceAndIsWrittenBack() throws IOException {
        Files.writeString(TestHost.configFile(), "{\"updateDefault\": true, \"defaultBehavior\": \"Attack\"}");
        JsonConfigHelper.init();
        // With updateDefault true, a saved Attack is turned into Use, and the rewritten file has
        // the flag cleared, so the step happens once.
        assertEquals(DefaultBehavior.Use, AmbidexterityConfig.getInstance().getDefaultBehavior());
        assertFalse(readConfigFile().get("updateDefault").getAsBoolean());

        // once the step is done, a chosen Attack stays
        Files.writeString(TestHost.configFile(), "{\"updateDefault\": false, \"defaultBehavior\": \"Attack\"}");
        JsonConfigHelper.init();
        assertEquals(DefaultBehavior.Attack, AmbidexterityConfig.getInstance().getDefaultBehavior());
    }

    @Test
    void customBalanceSurvivesWriteAndLoad() throws IOException {
        Files.writeString(TestHost.configFile(), "{\"mode\": \"Custom_Balance\", \"dualDamageFactor\": 0.5,"
                + " \"oneHandedDamageFactor\": 0.75, \"twoHandedDamageFactor\": 1.5, \"dualSpeedFactor\": 0.6,"
                + " \"oneHandedSpeedFactor\": 0.9, \"twoHandedSpeedFactor\": 1.3}");
        JsonConfigHelper.init();
        // Writing and then reloading once more checks that the factors survive a full write and a
        // second read, not only the first parse.
        JsonConfigHelper.writeToConfig();
        JsonConfigHelper.init();
        assertEquals(BalanceMode.Custom_Balance, AmbidexterityConfig.getInstance().getMode());
        // Values come back in file order: the dual, one-handed and two-handed damage factors, then
        // the speed factors in the same order.
        assertArrayEquals(new float[]{0.5F, 0.75F, 1.5F, 0.6F, 0.9F, 1.3F}, AmbidexterityConfig.getInstance().getValues());
    }

    @Test
    void clientWithoutBalanceReceiverIsDisconnectedInConfiguration() {
        Connection connection = TestHost.connect(TestHost.player("Steve", false));
        // With no client in this process, the connection has no receiver for the balance payload,
        // so the server drops it during configuration with the no-acceptance reason.
        assertEquals(TestHost.text("net.ambi.disco.no_config_acceptance"), connection.disconnectReason.getString());
        // Nothing was delivered, and the player never joined the server's player list.
        assertTrue(connection.delivered.isEmpty());
        assertFalse(TestHost.SERVER.players.contains(connection.player));
    }
}
