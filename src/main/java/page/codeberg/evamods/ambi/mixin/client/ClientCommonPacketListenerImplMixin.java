package page.codeberg.evamods.ambi.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.ambi.access.PacketAccess;

/**
 * Where the client sends: a packet that can carry the offhand flag gets the player's current one,
 * but the carried-item packet, which only a side scroll flags; the swap-hands action swaps the
 * hands' slots while one hand has no slot of its own.
 */
@Mixin(ClientCommonPacketListenerImpl.class)
@Environment(EnvType.CLIENT)
public class ClientCommonPacketListenerImplMixin {
    @Inject(method = "send", at = @At("HEAD"))
    private void flagOffhand(Packet<?> packet, CallbackInfo ci) {
        // The player is null before joining. The carried-item packet keeps the flag set where it
        // was built, so a side scroll is not overwritten.
        if (Minecraft.getInstance().player != null && packet instanceof PacketAccess access && !(packet instanceof ServerboundSetCarriedItemPacket)) {
            access.ambi$setOffhanded(Minecraft.getInstance().player.ambi$isOffhand());
        }
        // ambi$doHandSwap swaps only while one hand has no slot, as the server's handler does
        if (Minecraft.getInstance().player != null && packet instanceof ServerboundPlayerActionPacket action
                && action.getAction() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
            // This runs at HEAD, before the packet leaves, so the client's slots are swapped
            // alongside the server's.
            Minecraft.getInstance().player.getInventory().ambi$doHandSwap();
        }
    }
}
