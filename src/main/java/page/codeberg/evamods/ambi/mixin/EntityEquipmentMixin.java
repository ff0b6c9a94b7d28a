/*
 * Adds an offhand flag to each equipment holder. While the flag is set, get(MAINHAND) answers with
 * the offhand stack, or EMPTY when there is none, and skips the normal lookup. ambi$offhand sets
 * the flag and hands back its earlier value so a caller can restore it after a temporary change.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import java.util.EnumMap;

import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import page.codeberg.evamods.ambi.access.EntityEquipmentAccess;

@Mixin(EntityEquipment.class)
public class EntityEquipmentMixin implements EntityEquipmentAccess {
    @Final
    @Shadow
    private EnumMap<EquipmentSlot, ItemStack> items;

    /**
     * Starts false, so reads behave normally until a caller sets it.
     */
    @Unique
    private boolean isOffHand;

    @Inject(method = "get", at = @At("HEAD"), cancellable = true)
    private void offhandForMainhand(CallbackInfoReturnable<ItemStack> cir, @Local(argsOnly = true) EquipmentSlot slot) {
        // Only main-hand reads are redirected. While the flag is set, MAINHAND and OFFHAND both
        // yield the offhand stack.
        if (slot.equals(EquipmentSlot.MAINHAND) && isOffHand) {
            cir.setReturnValue(items.getOrDefault(EquipmentSlot.OFFHAND, ItemStack.EMPTY));
            cir.cancel();
        }
    }

    @Override
    public boolean ambi$offhand(boolean isOffHand) {
        final boolean wasOffHand = this.isOffHand;
        this.isOffHand = isOffHand;
        return wasOffHand;
    }

    @Override
    public boolean ambi$isOffhand() {
        return isOffHand;
    }
}
