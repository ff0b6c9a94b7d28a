/*
 * Applies the hand flag that client packets carry to the server player for the length of each
 * handler. handleInteract and handlePlayerAction set the flag right after the thread check, keep
 * the previous value in wasOffhand and restore it on return. A carried-item packet with the flag
 * changes the offhand's selected slot instead of the main one. tryPickItem records the offhand
 * slot at its start; if the pick moved that slot, the held-slot reply names the offhand slot and
 * carries the flag.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.ambi.access.PacketAccess;

/**
 * Attacks, interactions and block actions run with the player's offhand flag taken from the packet;
 * a pick that went to the offhand tells the client the offhand's slot; a flagged carried-item
 * packet moves the offhand's slot.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public class ServerGamePacketListenerImplMixin {
    /**
     * Shared target for the injections that must run only once the handler is on the server
     * thread.
     */
    @Unique private static final String THREAD_CHECK = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread";

    @Shadow public ServerPlayer player;
    /**
     * Flag value from before the current packet, put back by restoreFlag; there is one field per
     * listener, so it holds only for the handler in progress.
     */
    @Unique private boolean wasOffhand;
    /**
     * Offhand slot at the start of tryPickItem, compared when the held-slot packet is built.
     */
    @Unique private int offSlotBeforePick;

    // After the thread check, so the flag is only set on the server thread
    @Inject(method = "handleInteract", at = @At(value = "INVOKE", target = THREAD_CHECK, shift = At.Shift.AFTER))
    private void interactWithFlag(ServerboundInteractPacket packet, CallbackInfo ci) {
        wasOffhand = player.ambi$offhand(((PacketAccess) (Object) packet).ambi$getOffhanded());
    }

    /**
     * While one hand has no slot of its own, swapping hands swaps the slots in place of the items.
     */
    @Inject(method = "handlePlayerAction", cancellable = true, at = @At(value = "INVOKE", target = THREAD_CHECK, shift = At.Shift.AFTER))
    private void actWithFlag(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        wasOffhand = player.ambi$offhand(((PacketAccess) (Object) packet).ambi$getOffhanded());
        Inventory inventory = player.getInventory();
        if (packet.getAction() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND
                && (inventory.ambi$getDirectMainSlot() == -1 || inventory.ambi$getDirectOffSlot() == -1)) {
            inventory.ambi$doHandSwap();
            // Cancelling skips the return injection below, so the flag is restored here before
            // cancelling.
            player.ambi$offhand(wasOffhand);
            ci.cancel();
        }
    }

    /**
     * Runs at each normal return of either handler and puts back the value saved after the thread
     * check.
     */
    @Inject(method = {"handleInteract", "handlePlayerAction"}, at = @At("RETURN"))
    private void restoreFlag(CallbackInfo ci) {
        player.ambi$offhand(wasOffhand);
    }

    @WrapOperation(method = "handleSetCarriedItem", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;setSelectedSlot(I)V"))
    private void offhandCarriedItem(Inventory inventory, int slot, Operation<Void> original, @Local(argsOnly = true) ServerboundSetCarriedItemPacket packet) {
        // A flagged packet never changes the main hand's selection; the slot goes unchanged to the
        // offhand's setter.
        if (packet.ambi$getOffhanded()) inventory.ambi$setOffSelectedSlot(slot);
        else original.call(inventory, slot);
    }

    @Inject(method = "tryPickItem", at = @At("HEAD"))
    private void rememberOffSlot(CallbackInfo ci) {
        offSlotBeforePick = player.getInventory().ambi$getDirectOffSlot();
    }

    @WrapOperation(method = "tryPickItem", at = @At(value = "NEW", target = "(I)Lnet/minecraft/network/protocol/game/ClientboundSetHeldSlotPacket;"))
    private ClientboundSetHeldSlotPacket offhandHeldSlot(int slot, Operation<ClientboundSetHeldSlotPacket> original) {
        // An unchanged offhand slot means the pick went to the main hand, so the vanilla packet
        // with the main slot is sent as is.
        if (player.getInventory().ambi$getDirectOffSlot() == offSlotBeforePick) return original.call(slot);
        ClientboundSetHeldSlotPacket packet = original.call(player.getInventory().ambi$getOffSelectedSlot());
        // The flag tells the receiving client that the slot is the offhand's; it reaches the
        // client through the codec wrapped in PacketMixin.
        packet.ambi$setOffhanded(true);
        return packet;
    }
}
