/*
 * Adds a boolean offhand field to four packet classes and wraps each class's STREAM_CODEC during
 * class initialisation. The flag is written after the packet's own fields and read back into the
 * decoded packet. Both ends must use the wrapped codec, because the extra boolean changes the wire
 * format.
 */
package page.codeberg.evamods.ambi.mixin.network;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

import page.codeberg.evamods.ambi.access.PacketAccess;

/**
 * The packets that say which hand acted or which slot a hand holds carry the offhand flag, after
 * their own fields.
 */
@Mixin({ClientboundSetHeldSlotPacket.class, ServerboundInteractPacket.class, ServerboundPlayerActionPacket.class, ServerboundSetCarriedItemPacket.class})
public class PacketMixin implements PacketAccess {
    // Defaults to false, so a packet that no one flags is encoded as main hand.
    @Unique private boolean offhanded;

    // Intercepts the static field store in the class initialiser and stores a wrapping codec in
    // place of the original one.
    @WrapOperation(method = "<clinit>", at = @At(value = "FIELD", opcode = Opcodes.PUTSTATIC, target = "STREAM_CODEC:Lnet/minecraft/network/codec/StreamCodec;"))
    private static void withOffhandFlag(StreamCodec<ByteBuf, Object> codec, Operation<Void> original) {
        original.call(StreamCodec.<ByteBuf, Object>of((buf, packet) -> {
            codec.encode(buf, packet);
            // Written after the original fields, so decoding has to read it after the original
            // decode, as below.
            buf.writeBoolean(((PacketAccess) packet).ambi$getOffhanded());
        }, buf -> {
            Object packet = codec.decode(buf);
            ((PacketAccess) packet).ambi$setOffhanded(buf.readBoolean());
            return packet;
        }));
    }

    @Override
    public void ambi$setOffhanded(boolean offhanded) {
        this.offhanded = offhanded;
    }

    @Override
    public boolean ambi$getOffhanded() {
        return offhanded;
    }
}
