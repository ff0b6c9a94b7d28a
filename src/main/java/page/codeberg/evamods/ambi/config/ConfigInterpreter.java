/*
 * Turns the config into gameplay decisions: whether an item's use and attack actions are swapped,
 * and the damage and attack-speed multipliers for the current hand arrangement. The server config
 * is used while the client holds one, otherwise the local one. The exception is checkInversion,
 * which always reads the local default behavior. The damage and speed methods each return the
 * input unchanged when the hand in question is empty or neither hand holds an item with a mapped
 * attribute. Otherwise they classify the hands as a Handy value and index a three-or-more element
 * multiplier array with it. modifyDamage puts the player's offhand flag back before each of its
 * returns.
 */
package page.codeberg.evamods.ambi.config;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import page.codeberg.evamods.ambi.AmbidexterityClient;
import page.codeberg.evamods.ambi.config.enums.DefaultBehavior;
import page.codeberg.evamods.ambi.config.enums.Handy;
import page.codeberg.evamods.ambi.util.OffhandAttributes;

public class ConfigInterpreter {
    /**
     * Index 0 is the server config and index 1 the local one, read on every call, so a new
     * connection's balance is the one used.
     */
    private static AmbidexterityConfig instance(int index) {
        return index == 0 ? AmbidexterityConfig.getServerInstance() : AmbidexterityConfig.getInstance();
    }

    /**
     * Items whose behavior is the opposite of the default. The set is emptied and rebuilt on each
     * setCheckables call.
     */
    private static final Set<Item> checkables = new HashSet<>();

    /**
     * A name that is a key of the map uses the mapped identifier. Any other name is parsed as an
     * identifier, and the result is looked up in the item registry.
     */
    static void setCheckables(List<String> names, Map<String, Identifier> itemNameRegistry) {
        checkables.clear();
        for (var name : names) {
            Identifier id;
            if (itemNameRegistry.containsKey(name)) id = itemNameRegistry.get(name);
            else id = Identifier.tryParse(name);
            checkables.add(BuiltInRegistries.ITEM.getValue(id));
        }
    }

    /**
     * Asked on every call: the server config is used while the client holds one that a server
     * sent.
     */
    private static boolean checkServer() {
        return AmbidexterityConfig.hasServerInstance();
    }

    public static boolean checkInversion(ItemStack stack) {
        // Three flips in sequence. The result starts true when the local default is Attack, flips
        // if the item is listed, and flips again for the toggle. For example, with default Attack,
        // a listed item and no toggle, it goes true, then false, then stays false.
        var inverted = instance(1).getDefaultBehavior() == DefaultBehavior.Attack;
        if (checkables.contains(stack.getItem())) inverted = !inverted;
        if (AmbidexterityClient.isInvertedNoToggle()) inverted = !inverted;
        return inverted;
    }

    public static float modifyDamage(float damage, Player player) {
        // Clear the offhand flag while inspecting the hands; it is restored before returning
        final boolean isOffHand = player.ambi$offhand(false);

        // The hand is chosen from the flag's value before it was cleared, so an offhand attack
        // checks the offhand stack.
        final InteractionHand hand = isOffHand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;

        if (player.getItemInHand(hand).isEmpty()) {
            player.ambi$offhand(isOffHand);
            return damage;
        }

        int index = 1;
        if (checkServer()) index = 0;

        boolean[] handy = handsWithMappedAttributes(player);
        if (!handy[0] && !handy[1]) {
            player.ambi$offhand(isOffHand);
            return damage;
        }
        Handy handed;
        // Both hands mapped gives DUAL. Otherwise, if the selected slot equals the offhand's
        // selected slot, the same item is in both roles and the result is TWO_HAND. Any other case
        // is ONE_HAND.
        if (handy[0] && handy[1]) handed = Handy.DUAL;
        else if (player.getInventory().getSelectedSlot() == player.getInventory().ambi$getOffSelectedSlot())
            handed = Handy.TWO_HAND;
        else handed = Handy.ONE_HAND;

        // Indexed by Handy ordinal: DUAL is 0, ONE_HAND is 1 and TWO_HAND is 2. In
        // Pretty_Much_balanced, a dual-wield hit of 10 becomes 10 × 0.8 = 8, and a two-hand hit of
        // 10 becomes 12.
        final float[] values = switch (instance(index).getMode()) {
            case Custom_Balance -> instance(index).getDamageValues();
            case Pretty_Much_balanced -> new float[]{0.8F, 1F, 1.2F};
            default -> new float[]{1F, 1F, 1F};
        };
        damage *= values[handed.ordinal()];
        player.ambi$offhand(isOffHand);
        return damage;
    }

    public static float modifyAttackSpeed(float refreshRate, Player player, InteractionHand hand) {
        if (player.getItemInHand(hand).isEmpty()) {
            return refreshRate;
        }

        int index = 1;
        if (checkServer()) index = 0;

        boolean[] handy = handsWithMappedAttributes(player);
        if (!handy[0] && !handy[1]) {
            return refreshRate;
        }
        Handy handed;
        if (handy[0] && handy[1]) handed = Handy.DUAL;
        else if (player.getInventory().getSelectedSlot() == player.getInventory().ambi$getOffSelectedSlot())
            handed = Handy.TWO_HAND;
        else handed = Handy.ONE_HAND;

        final float[] values = switch (instance(index).getMode()) {
            case Custom_Balance -> instance(index).getSpeedValues();
            case Pretty_Much_balanced -> new float[]{0.8F, 1F, 1.2F};
            default -> new float[]{1F, 1F, 1F};
        };
        // Dividing means a larger multiplier lowers the rate; in Pretty_Much_balanced, two-handed
        // 1.0 becomes 1.0 / 1.2 ≈ 0.83. For a three-element array, (ordinal + 3) % 3 is just the
        // ordinal. A six-element custom array selects entries 3 to 5 instead.
        refreshRate /= values[(handed.ordinal() + 3) % values.length];

        return refreshRate;
    }

    /**
     * Each hand's flag sits at its InteractionHand ordinal: main hand at 0, offhand at 1. Both
     * stacks are read with their main-hand slot modifiers, so an offhand item is judged as if it
     * were held in the main hand.
     */
    private static boolean[] handsWithMappedAttributes(Player player) {
        boolean[] handy = new boolean[]{false, false};
        for (InteractionHand interactionHand : InteractionHand.values()) {
            player.getItemInHand(interactionHand).forEachModifier(EquipmentSlot.MAINHAND, (holder, modifier) -> {
                // Once a hand has matched, its later modifiers are skipped so a non-mapped one
                // cannot reset the flag to false.
                if (handy[interactionHand.ordinal()]) return;
                handy[interactionHand.ordinal()] = OffhandAttributes.MAPPED_ATTRIBUTES.containsKey(holder);
            });
        }
        return handy;
    }
}
