// Stand-in for Fabric API (not served by Maven Central). Each registry maps a payload id to its codec.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B extends FriendlyByteBuf> {
    private static final PayloadTypeRegistry<FriendlyByteBuf> CONFIGURATION_S2C = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<FriendlyByteBuf> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<FriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<Identifier, StreamCodec<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<FriendlyByteBuf> configurationS2C() {
        return CONFIGURATION_S2C;
    }

    public static PayloadTypeRegistry<FriendlyByteBuf> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<FriendlyByteBuf> playS2C() {
        return PLAY_S2C;
    }

    /**
     * Returns nothing, while Fabric's register returns the type paired with its codec.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        if (codecs.putIfAbsent(type.id(), codec) != null) {
            throw new IllegalArgumentException("Packet type " + type.id() + " is already registered!");
        }
    }

    public StreamCodec<? super B, ?> get(Identifier id) {
        return codecs.get(id);
    }

    /**
     * Encodes the payload with its registered codec into bytes and decodes the copy that the other
     * side gets.
     */
    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T copy(T payload) {
        // Neither copy nor get exists in Fabric; copy round-trips the payload through its codec as
        // a network send would.
        StreamCodec<FriendlyByteBuf, T> codec = (StreamCodec<FriendlyByteBuf, T>) codecs.get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Payload " + payload.type().id() + " is not registered");
        FriendlyByteBuf buf = new FriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}
