// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a packet that only the mod's mixins name.
package net.minecraft.network.protocol.game;

public class ServerboundPlayerActionPacket {
    private Action action;

    public Action getAction() {
        return action;
    }

    /**
     * Holds one action; Minecraft's enum has more, so ordinals differ.
     */
    public enum Action { SWAP_ITEM_WITH_OFFHAND }
}
