// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the held-slot packet. It implements PacketAccess as the mod's interface
// injection does at compile time.
package net.minecraft.network.protocol.game;

import page.codeberg.evamods.ambi.access.PacketAccess;

public record ClientboundSetHeldSlotPacket(int slot) implements PacketAccess {
}
