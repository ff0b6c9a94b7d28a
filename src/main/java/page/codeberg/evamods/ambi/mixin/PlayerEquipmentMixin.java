/*
 * Routes a player's OFFHAND equipment slot to the inventory's offhand-selected hotbar stack: set
 * writes through ambi$setOffSelectedItem and get reads ambi$getOffSelectedItem. While the offhand
 * flag is set, MAINHAND reads answer with that stack too, and isEmpty also requires that stack to
 * be empty.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerEquipment;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PlayerEquipment.class)
public abstract class PlayerEquipmentMixin extends EntityEquipment {
    @Final @Shadow private Player player;

    @Inject(method = "set", cancellable = true, at = @At("HEAD"))
    private void setOffhand(EquipmentSlot slot, ItemStack stack, CallbackInfoReturnable<ItemStack> cir) {
        if (slot == EquipmentSlot.OFFHAND) {
            // Returns the stack previously in that slot; vanilla storage for OFFHAND is skipped.
            cir.setReturnValue(player.getInventory().ambi$setOffSelectedItem(stack));
            cir.cancel();
        }
    }

    /**
     * Runs at TAIL so the normal lookup finishes first and the offhand result then replaces it.
     * While the offhand flag is set, the main hand answers the offhand's item too.
     */
    @Inject(method = "get", cancellable = true, at = @At("TAIL"))
    private void getOffhand(EquipmentSlot slot, CallbackInfoReturnable<ItemStack> cir) {
        if (slot == EquipmentSlot.OFFHAND || slot == EquipmentSlot.MAINHAND && ambi$isOffhand()) {
            cir.setReturnValue(player.getInventory().ambi$getOffSelectedItem());
            cir.cancel();
        }
    }

    @ModifyReturnValue(method = "isEmpty", at = @At("TAIL"))
    private boolean getEmpty(boolean original) {
        // The equipment counts as empty only when vanilla says so and the offhand's hotbar stack
        // is empty too.
        if (original) return player.getInventory().ambi$getOffSelectedItem().isEmpty();
        else return false;
    }
}
