// Stand-in for Fabric API (not served by Maven Central).
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerLookup {
    public static Collection<ServerPlayer> all(MinecraftServer server) {
        return List.copyOf(server.players);
    }
}
