package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.ambi.access.PacketAccess;

/**
 * Attacks, interactions and block actions run with the player's offhand flag taken from the packet;
 * a pick that went to the offhand tells the client the offhand's slot.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public class ServerGamePacketListenerImplMixin {
    @Unique private static final String THREAD_CHECK = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread";

    @Shadow public ServerPlayer player;
    @Unique private boolean wasOffhand;
    @Unique private int offSlotBeforePick;

    // After the thread check, so the flag is only set on the server thread
    @Inject(method = "handleInteract", at = @At(value = "INVOKE", target = THREAD_CHECK, shift = At.Shift.AFTER))
    private void interactWithFlag(ServerboundInteractPacket packet, CallbackInfo ci) {
        wasOffhand = player.ambi$offhand(((PacketAccess) (Object) packet).ambi$getOffhanded());
    }

    @Inject(method = "handlePlayerAction", at = @At(value = "INVOKE", target = THREAD_CHECK, shift = At.Shift.AFTER))
    private void actWithFlag(ServerboundPlayerActionPacket packet, CallbackInfo ci) {
        wasOffhand = player.ambi$offhand(((PacketAccess) (Object) packet).ambi$getOffhanded());
    }

    @Inject(method = {"handleInteract", "handlePlayerAction"}, at = @At("RETURN"))
    private void restoreFlag(CallbackInfo ci) {
        player.ambi$offhand(wasOffhand);
    }

    @Inject(method = "tryPickItem", at = @At("HEAD"))
    private void rememberOffSlot(CallbackInfo ci) {
        offSlotBeforePick = player.getInventory().ambi$getDirectOffSlot();
    }

    @WrapOperation(method = "tryPickItem", at = @At(value = "NEW", target = "(I)Lnet/minecraft/network/protocol/game/ClientboundSetHeldSlotPacket;"))
    private ClientboundSetHeldSlotPacket offhandHeldSlot(int slot, Operation<ClientboundSetHeldSlotPacket> original) {
        if (player.getInventory().ambi$getDirectOffSlot() == offSlotBeforePick) return original.call(slot);
        ClientboundSetHeldSlotPacket packet = original.call(player.getInventory().ambi$getOffSelectedSlot());
        packet.ambi$setOffhanded(true);
        return packet;
    }
}
