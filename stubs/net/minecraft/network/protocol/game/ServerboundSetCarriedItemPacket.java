// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the packet that tells the server the hotbar slot the client
// holds. It implements PacketAccess as the mod's interface injection does at compile time.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import page.codeberg.evamods.ambi.access.PacketAccess;

public class ServerboundSetCarriedItemPacket implements Packet<ServerGamePacketListenerImpl>, PacketAccess {
    private final int slot;

    public ServerboundSetCarriedItemPacket(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
