// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a byte buffer (netty's) with Minecraft's encodings.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 64, Integer.MAX_VALUE);
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[ByteBufCodecs.VAR_INT.decode(this)];
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        ByteBufCodecs.VAR_INT.encode(this, value.ordinal());
        return this;
    }
}
