/*
 * A custom network payload carrying one boolean, offhand, whose TYPE is built from
 * AmbidexterityMain.HOT_HAND_PACKET_ID.
 */
package page.codeberg.evamods.ambi.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

import page.codeberg.evamods.ambi.AmbidexterityMain;

public record HotHandPacket(boolean offhand) implements CustomPacketPayload {

    public static final Type<HotHandPacket> TYPE = new Type<>(AmbidexterityMain.HOT_HAND_PACKET_ID);
    /**
     * Encodes the payload as a single BOOL and decodes it back through the record constructor.
     */
    public static final StreamCodec<ByteBuf, HotHandPacket> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.BOOL, HotHandPacket::offhand, HotHandPacket::new);

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
