/*
 * Checks the damage and attack-speed factors ConfigInterpreter applies for each hand setup and
 * balance mode, and which balance it uses while connected. The helper factors feeds 1 into each
 * modify call, so the damage result is the factor itself and the speed result is inverted to
 * compare with its factor. Custom_Balance values go through AmbidexterityConfig, the same static
 * state the server balance test sets around each connect.
 */
package page.codeberg.evamods.ambi.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import page.codeberg.evamods.ambi.TestHost;
import page.codeberg.evamods.ambi.config.enums.BalanceMode;

class ConfigInterpreterTest {
    @BeforeAll
    static void start() throws IOException {
        TestHost.start(true, null);
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(id)));
    }

    private static void setFactors(float dualDamage, float oneDamage, float twoDamage, float dualSpeed, float oneSpeed, float twoSpeed) {
        // Switches to Custom_Balance, so factors() reports these six values.
        AmbidexterityConfig.setMode(BalanceMode.Custom_Balance);
        AmbidexterityConfig.setDualDamageFactor(dualDamage);
        AmbidexterityConfig.setOneHandedDamageFactor(oneDamage);
        AmbidexterityConfig.setTwoHandedDamageFactor(twoDamage);
        AmbidexterityConfig.setDualSpeedFactor(dualSpeed);
        AmbidexterityConfig.setOneHandedSpeedFactor(oneSpeed);
        AmbidexterityConfig.setTwoHandedSpeedFactor(twoSpeed);
    }

    /**
     * The damage factors, then the attack speed factors, each for dual, one- and two-handed: both
     * hands hold a weapon; the main hand alone on its own slot; the main hand on the offhand's slot.
     */
    private static float[] factors() {
        // A fresh player with no permissions on each call, so slots and the selection start alike.
        Player player = new LocalPlayer(permission -> false);
        player.getInventory().setItem(0, stack("minecraft:iron_axe"));
        player.getInventory().setItem(3, stack("minecraft:iron_axe"));
        player.setItemSlot(EquipmentSlot.OFFHAND, stack("minecraft:diamond_shovel"));
        // Slot 3 holds an axe and the offhand a shovel, so both hands hold a weapon: the dual
        // case.
        player.getInventory().setSelectedSlot(3);
        float dualDamage = ConfigInterpreter.modifyDamage(1, player);
        // For a factor of 1.5 the call returns about 0.667, and 1 / 0.667 gives back 1.5.
        float dualSpeed = 1 / ConfigInterpreter.modifyAttackSpeed(1, player, InteractionHand.MAIN_HAND);
        // Emptying the offhand leaves the axe in slot 3 alone: the one-handed case.
        player.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        float oneDamage = ConfigInterpreter.modifyDamage(1, player);
        float oneSpeed = 1 / ConfigInterpreter.modifyAttackSpeed(1, player, InteractionHand.MAIN_HAND);
        // Selecting slot 0, with the offhand still empty, gives the two-handed case.
        player.getInventory().setSelectedSlot(0);
        return new float[]{dualDamage, oneDamage, ConfigInterpreter.modifyDamage(1, player),
                dualSpeed, oneSpeed, 1 / ConfigInterpreter.modifyAttackSpeed(1, player, InteractionHand.MAIN_HAND)};
    }

    @Test
    void factorsFollowTheHandsAndTheMode() {
        AmbidexterityConfig.setMode(BalanceMode.Dual_Wielding_is_Broken);
        // Dual_Wielding_is_Broken leaves every value unchanged, so all six are 1.
        assertArrayEquals(new float[]{1, 1, 1, 1, 1, 1}, factors(), 1e-6F);
        AmbidexterityConfig.setMode(BalanceMode.Pretty_Much_balanced);
        // Fixed factors: 0.8 dual, 1 one-handed, 1.2 two-handed, for damage and speed alike.
        assertArrayEquals(new float[]{0.8F, 1, 1.2F, 0.8F, 1, 1.2F}, factors(), 1e-6F);
        setFactors(0.5F, 0.6F, 0.7F, 1.5F, 1.6F, 1.7F);
        assertArrayEquals(new float[]{0.5F, 0.6F, 0.7F, 1.5F, 1.6F, 1.7F}, factors(), 1e-6F);

        // an empty main hand, or hands without weapons, leave the value as it is
        Player player = new LocalPlayer(permission -> false);
        player.getInventory().setItem(0, stack("minecraft:stone"));
        assertEquals(7, ConfigInterpreter.modifyDamage(7, player));
        assertEquals(7, ConfigInterpreter.modifyAttackSpeed(7, player, InteractionHand.MAIN_HAND));
        // Slot 1 was never filled, so this is the empty main hand.
        player.getInventory().setSelectedSlot(1);
        assertEquals(7, ConfigInterpreter.modifyDamage(7, player));
    }

    @Test
    void openingTheConfigScreenKeepsTheLocalBalance() {
        // Building the screen, with no parent, must not replace the local balance set after it.
        FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).getFirst().getModConfigScreenFactory().create(null);
        setFactors(0.5F, 0.6F, 0.7F, 1.5F, 1.6F, 1.7F);
        assertArrayEquals(new float[]{0.5F, 0.6F, 0.7F, 1.5F, 1.6F, 1.7F}, factors(), 1e-6F);
    }

    @Test
    void serverBalanceIsUsedWhileConnectedToTheServerThatSentIt() {
        float[] first = {0.5F, 0.6F, 0.7F, 1.5F, 1.6F, 1.7F};
        float[] second = {0.4F, 0.3F, 0.2F, 1.4F, 1.3F, 1.2F};
        float[] local = {0.9F, 1.1F, 1.3F, 0.9F, 1.1F, 1.3F};
        setFactors(first[0], first[1], first[2], first[3], first[4], first[5]);
        TestHost.connect(TestHost.player("Alex", false));
        // Local values changed after the connect do not reach factors() while connected.
        setFactors(local[0], local[1], local[2], local[3], local[4], local[5]);
        assertArrayEquals(first, factors(), 1e-6F);

        TestHost.disconnectAll();
        // Once disconnected, the latest local values apply again.
        assertArrayEquals(local, factors(), 1e-6F);

        setFactors(second[0], second[1], second[2], second[3], second[4], second[5]);
        // A new connection picks up the balance current at that moment, not the first
        // connection's.
        TestHost.connect(TestHost.player("Alex", false));
        setFactors(local[0], local[1], local[2], local[3], local[4], local[5]);
        assertArrayEquals(second, factors(), 1e-6F);
        // No AfterEach closes connections in this class, so the test closes its own.
        TestHost.disconnectAll();
    }
}
