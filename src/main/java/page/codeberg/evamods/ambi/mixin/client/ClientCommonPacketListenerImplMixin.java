package page.codeberg.evamods.ambi.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientCommonPacketListenerImpl;
import net.minecraft.network.protocol.Packet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.ambi.access.PacketAccess;

/**
 * Where the client sends: a packet that can carry the offhand flag gets the player's current one.
 */
@Mixin(ClientCommonPacketListenerImpl.class)
@Environment(EnvType.CLIENT)
public class ClientCommonPacketListenerImplMixin {
    @Inject(method = "send", at = @At("HEAD"))
    private void flagOffhand(Packet<?> packet, CallbackInfo ci) {
        if (Minecraft.getInstance().player != null && packet instanceof PacketAccess access) {
            access.ambi$setOffhanded(Minecraft.getInstance().player.ambi$isOffhand());
        }
    }
}
