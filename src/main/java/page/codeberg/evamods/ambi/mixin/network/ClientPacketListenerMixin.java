/*
 * Lets a held-slot packet from the server set either the main or the offhand selected slot, chosen
 * by the packet's ambi$getOffhanded flag.
 */
package page.codeberg.evamods.ambi.mixin.network;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {

    @WrapOperation(
            method = "handleSetHeldSlot",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/player/Inventory;setSelectedSlot(I)V"))
    private void fixSetHeldSlot(
            Inventory inventory,
            int slot,
            Operation<Void> original,
            @Local(argsOnly = true) ClientboundSetHeldSlotPacket packet) {
        // Without a local player, vanilla's call runs unchanged.
        if (Minecraft.getInstance().player == null) {
            original.call(inventory, slot);
            return;
        }
        // An offhand packet updates only the offhand slot and leaves the main selection as it was.
        if (packet.ambi$getOffhanded()) {
            inventory.ambi$setOffSelectedSlot(slot);
        } else {
            original.call(inventory, slot);
        }
    }
}
