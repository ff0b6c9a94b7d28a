/*
 * Makes lunge effects, and post-attack effects applied on item break, address the offhand slot
 * while the entity's offhand flag is set. Every read of the MAINHAND constant in those two methods
 * is swapped for OFFHAND, and the entity is taken from the method's LivingEntity local. When the
 * flag is clear, the original slot passes through unchanged.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(EnchantmentHelper.class)
public class EnchantmentHelperMixin {
    @ModifyExpressionValue(method = "doLungeEffects", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/EquipmentSlot;MAINHAND:Lnet/minecraft/world/entity/EquipmentSlot;", opcode = Opcodes.GETSTATIC))
    private static EquipmentSlot lungeFix(EquipmentSlot original, @Local LivingEntity livingEntity) {
        if (livingEntity.ambi$isOffhand()) return EquipmentSlot.OFFHAND;
        return original;
    }

    /**
     * Same redirect as lungeFix, applied to every MAINHAND read in the break path.
     */
    @ModifyExpressionValue(method = "doPostAttackEffectsWithItemSourceOnBreak", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/EquipmentSlot;MAINHAND:Lnet/minecraft/world/entity/EquipmentSlot;", opcode = Opcodes.GETSTATIC))
    private static EquipmentSlot breakFix(EquipmentSlot original, @Local LivingEntity livingEntity) {
        if (livingEntity.ambi$isOffhand()) return EquipmentSlot.OFFHAND;
        return original;
    }
}
