// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I input);
}
