// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a player on the server, over an in-process connection. It implements
// ServerPlayerAccess as the mod's interface injection does at compile time.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

import page.codeberg.evamods.ambi.access.ServerPlayerAccess;

public class ServerPlayer extends Player implements ServerPlayerAccess {
    public Connection connection;
    private final String name;

    public ServerPlayer(MinecraftServer server, String name, PermissionSet permissions) {
        super(null, permissions);
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public void sendSystemMessage(Component message) {
        connection.chat.add(message);
    }

    /**
     * Stand-in: the player leaves the server and the connection closes.
     */
    public void disconnect() {
        connection.disconnect(Component.translatable("multiplayer.disconnect.generic"));
    }
}
