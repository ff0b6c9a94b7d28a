/*
 * Lets main-hand-only enchantments also count in the offhand. A slot list that contains MAINHAND
 * but none of OFFHAND, HAND or ANY is returned as a copy with each MAINHAND replaced by HAND.
 * Every other list is returned as it came.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Enchantment.EnchantmentDefinition.class)
public class EnchantmentDefinitionMixin {
    @ModifyReturnValue(method = "slots", at = @At("TAIL"))
    private List<EquipmentSlotGroup> addOffhandIfMainhandIsThere(List<EquipmentSlotGroup> slots) {
        if (!slots.contains(EquipmentSlotGroup.MAINHAND)) return slots;
        if (slots.contains(EquipmentSlotGroup.OFFHAND) || slots.contains(EquipmentSlotGroup.HAND) || slots.contains(EquipmentSlotGroup.ANY)) return slots;

        // A new list is built rather than editing the returned one, so the definition's own list
        // stays as it was.
        List<EquipmentSlotGroup> ret = new ArrayList<>(slots);
        ret.replaceAll(slot -> slot == EquipmentSlotGroup.MAINHAND ? EquipmentSlotGroup.HAND : slot);

        return ret;
    }
}
