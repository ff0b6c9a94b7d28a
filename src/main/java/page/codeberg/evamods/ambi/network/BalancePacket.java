/*
 * Carries a balance mode and six float values as a custom network payload, encoded by CODEC
 * through write and decoded by the private buffer constructor in the same order: the mode enum,
 * then six floats.
 */
package page.codeberg.evamods.ambi.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import org.jetbrains.annotations.NotNull;

import page.codeberg.evamods.ambi.AmbidexterityMain;
import page.codeberg.evamods.ambi.config.enums.BalanceMode;

public record BalancePacket(BalanceMode mode, float[] values) implements CustomPacketPayload {
    public static final Type<BalancePacket> TYPE = new Type<>(AmbidexterityMain.BALANCE_PACKET_ID);

    public static final StreamCodec<FriendlyByteBuf, BalancePacket> CODEC = CustomPacketPayload.codec(
            BalancePacket::write,
            BalancePacket::new
    );

    /**
     * Java evaluates array initializer elements left to right, so index 0 receives the first float
     * written.
     */
    private BalancePacket(FriendlyByteBuf buf) {
        this(buf.readEnum(BalanceMode.class), new float[]{buf.readFloat(), buf.readFloat(),
                buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat()});
    }

    public BalancePacket(BalanceMode mode) {
        this(mode, new float[]{0, 0, 0, 0, 0, 0});
    }

    private void write(FriendlyByteBuf buf) {
        buf.writeEnum(this.mode);
        // Only Custom_Balance sends the stored values, which must hold at least six entries or the
        // loop throws; other modes reach the reader as six zeros.
        if (this.mode == BalanceMode.Custom_Balance) {
            for (int i = 0; i < 6; i++) {
                buf.writeFloat(this.values[i]);
            }
        } else {
            // Non-custom modes still send six floats so the reader layout stays fixed
            for (int i = 0; i < 6; i++) {
                buf.writeFloat(0);
            }
        }

    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
