/*
 * Drives the mod's config screen the way Mod Menu opens it, finding entries by their translated
 * tab title and field name, editing them, and calling saveAll to check what reaches
 * AmbidexterityConfig, the config file and an admin's connection. The client is started once with
 * no config file, and every test ends by closing its connections. AmbidexterityConfig is static
 * state shared by all tests, so tests that change the toggle, the default behavior or the held key
 * set them back before returning.
 */
package page.codeberg.evamods.ambi.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ClothConfigScreen;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import page.codeberg.evamods.ambi.TestHost;
import page.codeberg.evamods.ambi.config.enums.BalanceMode;
import page.codeberg.evamods.ambi.config.enums.DefaultBehavior;
import page.codeberg.evamods.ambi.network.BalancePacket;

class AmbidexterityConfigScreenTest {
    /**
     * In the order of the factors loop below and of the server's getValues: damage then speed,
     * each as dual, one-handed, two-handed.
     */
    private static final float[] SERVER_VALUES = {0.4F, 0.7F, 1.6F, 0.5F, 0.8F, 1.4F};

    @BeforeAll
    static void start() throws IOException {
        TestHost.start(true, null);
    }

    @AfterEach
    void disconnect() {
        TestHost.disconnectAll();
    }

    /**
     * Opens the screen as Mod Menu does.
     */
    private static Map<String, List<AbstractConfigListEntry<?>>> open(ClothConfigScreen[] screen) {
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst();
        // The array is an out parameter, so a test gets both the entries and the screen it must
        // call saveAll on; the cast holds only while the factory builds a Cloth Config screen.
        screen[0] = (ClothConfigScreen) modMenu.getModConfigScreenFactory().create(null);
        return screen[0].getCategorizedEntries();
    }

    @SuppressWarnings("unchecked")
    private static <T> AbstractConfigListEntry<T> entry(Map<String, List<AbstractConfigListEntry<?>>> entries, String category, String field) {
        // A missing tab throws NullPointerException and a missing field NoSuchElementException,
        // either failing the test; the cast to T is unchecked, so a wrong T shows only when the
        // value is used.
        return (AbstractConfigListEntry<T>) entries.get(TestHost.text(category)).stream()
                .filter(entry -> entry.getFieldName().getString().equals(TestHost.text(field))).findFirst().orElseThrow();
    }

    private static Optional<String> cellError(AbstractConfigListEntry<List<String>> list, String cell) {
        // The whole list is replaced by this one cell, so any error reported can only come from
        // it.
        list.setValue(List.of(cell));
        return list.getError().map(Component::getString);
    }

    private static boolean inverted(String id) {
        return ConfigInterpreter.checkInversion(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id))));
    }

    @Test
    void savingWithoutWorldStoresLocalValuesAndWritesFile() throws IOException {
        ClothConfigScreen[] screen = new ClothConfigScreen[1];
        Map<String, List<AbstractConfigListEntry<?>>> entries = open(screen);
        // Exactly three tabs, in this order, and no server tab while no player is connected.
        assertEquals(List.of(TestHost.text("config.ambi.options"), TestHost.text("config.ambi.factor"), TestHost.text("config.ambi.invert")),
                List.copyOf(entries.keySet()));
        AbstractConfigListEntry<BalanceMode> balance = entry(entries, "config.ambi.options", "config.ambi.options.balance");
        AbstractConfigListEntry<Float> dualDamage = entry(entries, "config.ambi.factor", "config.ambi.factor.dual.dmg");
        assertEquals(AmbidexterityConfig.getInstance().getMode(), balance.getValue());
        assertEquals(0.8F, dualDamage.getValue());

        balance.setValue(BalanceMode.Custom_Balance);
        dualDamage.setValue(0.5F);
        entry(entries, "config.ambi.options", "config.ambi.options.toggle").setValue(true);
        screen[0].saveAll();
        // Reset after saving, so the file below still holds true while later tests start from
        // false.
        AmbidexterityConfig.setToggleInvert(false);

        assertEquals(BalanceMode.Custom_Balance, AmbidexterityConfig.getInstance().getMode());
        assertEquals(0.5F, AmbidexterityConfig.getInstance().getDualDamageFactor());
        String file = Files.readString(TestHost.configFile());
        assertTrue(file.contains("\"mode\": \"Custom_Balance\"") && file.contains("\"dualDamageFactor\": 0.5") && file.contains("\"toggleInvert\": true"));
    }

    @Test
    void adminEditsServerBalanceAndSendsIt() {
        Connection connection = TestHost.connect(TestHost.player("Alex", true));
        ClothConfigScreen[] screen = new ClothConfigScreen[1];
        Map<String, List<AbstractConfigListEntry<?>>> entries = open(screen);
        // Seven entries for an admin: the balance mode and the six factors.
        assertEquals(7, entries.get(TestHost.text("config.ambi.server")).size());
        // The server tab reuses the options tab's balance label.
        entry(entries, "config.ambi.server", "config.ambi.options.balance").setValue(BalanceMode.Custom_Balance);
        String[] factors = {"dual.dmg", "one.dmg", "two.dmg", "dual.spd", "one.spd", "two.spd"};
        for (int i = 0; i < factors.length; i++) {
            entry(entries, "config.ambi.server", "config.ambi.factor." + factors[i]).setValue(SERVER_VALUES[i]);
        }
        screen[0].saveAll();

        assertArrayEquals(SERVER_VALUES, AmbidexterityConfig.getServerInstance().getValues());
        // The balance packet is the second one delivered on this connection, at index 1.
        BalancePacket sent = (BalancePacket) connection.delivered.get(1);
        assertEquals(BalanceMode.Custom_Balance, sent.mode());
        assertArrayEquals(SERVER_VALUES, sent.values());
    }

    @Test
    void otherPlayersSeeServerBalanceReadOnly() {
        // Set before connecting, as the server instance read below is expected to keep this mode.
        AmbidexterityConfig.setMode(BalanceMode.Pretty_Much_balanced);
        TestHost.connect(TestHost.player("Steve", false));
        ClothConfigScreen[] screen = new ClothConfigScreen[1];
        Map<String, List<AbstractConfigListEntry<?>>> entries = open(screen);
        // Outside Custom_Balance a non-admin sees only the balance entry, and saving it leaves the
        // server's mode unchanged.
        assertEquals(1, entries.get(TestHost.text("config.ambi.server")).size());
        entry(entries, "config.ambi.server", "config.ambi.options.balance").setValue(BalanceMode.Custom_Balance);
        screen[0].saveAll();
        assertEquals(BalanceMode.Pretty_Much_balanced, AmbidexterityConfig.getServerInstance().getMode());
        TestHost.disconnectAll();

        // the factors show only in Custom_Balance
        AmbidexterityConfig.setMode(BalanceMode.Custom_Balance);
        TestHost.connect(TestHost.player("Steve", false));
        assertEquals(7, open(screen).get(TestHost.text("config.ambi.server")).size());
    }

    @Test
    void invertListCellsAreCheckedAndTooltipNamesChosenBehavior() {
        Map<String, List<AbstractConfigListEntry<?>>> entries = open(new ClothConfigScreen[1]);
        AbstractConfigListEntry<List<String>> list = entry(entries, "config.ambi.invert", "config.ambi.invert.list");
        // Each bad cell gets its own numbered error key; the last two lines show that both an item
        // id and a display name pass.
        assertEquals(Optional.of(TestHost.text("config.ambi.error.0")), cellError(list, "Minecraft:iron_axe"));
        assertEquals(Optional.of(TestHost.text("config.ambi.error.1")), cellError(list, "minecraft:iron:axe"));
        assertEquals(Optional.of(TestHost.text("config.ambi.error.2")), cellError(list, "iron axe!"));
        assertEquals(Optional.of(TestHost.text("config.ambi.error.3")), cellError(list, "mine craft:iron_axe"));
        assertEquals(Optional.of(TestHost.text("config.ambi.error.4")), cellError(list, "minecraft:iron_hoe"));
        assertEquals(Optional.empty(), cellError(list, "minecraft:iron_axe"));
        assertEquals(Optional.empty(), cellError(list, "Iron Axe"));

        AbstractConfigListEntry<DefaultBehavior> priority = entry(entries, "config.ambi.options", "config.ambi.options.priority");
        priority.setValue(DefaultBehavior.Attack);
        // The result is dropped; the call runs the entry's error supplier, and the tooltip check
        // below expects the chosen behavior to be named there after it.
        priority.getError();
        assertEquals(Component.translatable("config.ambi.invert.list.tooltip", "Attack").getString(), list.getTooltip().orElseThrow()[0].getString());
    }

    @Test
    void savedInvertListKeepsKnownItemsOnceAndDrivesInversion() {
        ClothConfigScreen[] screen = new ClothConfigScreen[1];
        Map<String, List<AbstractConfigListEntry<?>>> entries = open(screen);
        AbstractConfigListEntry<List<String>> list = entry(entries, "config.ambi.invert", "config.ambi.invert.list");
        // Five cells: iron_axe twice, and the same hoe rejected once by id and once by name.
        list.setValue(List.of("minecraft:iron_axe", "Diamond Shovel", "minecraft:iron_hoe", "Iron Hoe", "minecraft:iron_axe"));
        screen[0].saveAll();
        assertEquals(Set.of("minecraft:iron_axe", "Diamond Shovel"), Set.copyOf(AmbidexterityConfig.getInvertList()));
        // Checked apart from the set, since Set.copyOf would hide a kept duplicate.
        assertEquals(2, AmbidexterityConfig.getInvertList().size());

        AmbidexterityConfig.setDefaultBehavior(DefaultBehavior.Use);
        // With Use, listed items are inverted, a display name matching its item, while unlisted
        // items and an empty stack are not.
        assertTrue(inverted("minecraft:iron_axe") && inverted("minecraft:diamond_shovel"));
        assertFalse(inverted("minecraft:stone") || ConfigInterpreter.checkInversion(ItemStack.EMPTY));
        // Attack flips the rule: listed items are no longer inverted and unlisted ones are.
        AmbidexterityConfig.setDefaultBehavior(DefaultBehavior.Attack);
        assertFalse(inverted("minecraft:iron_axe"));
        assertTrue(inverted("minecraft:stone"));

        // the hot-hand key held flips either
        var key = Minecraft.getInstance().options.keyMappings.stream().filter(mapping -> mapping.getName().equals("key.ambi.mod")).findFirst().orElseThrow();
        // Holding the key gives the opposite of each result under Attack.
        key.setDown(true);
        assertTrue(inverted("minecraft:iron_axe"));
        assertFalse(inverted("minecraft:stone"));
        key.setDown(false);
        // Back to Use, as set above, so later tests run neither with Attack nor with the key held.
        AmbidexterityConfig.setDefaultBehavior(DefaultBehavior.Use);
    }
}
