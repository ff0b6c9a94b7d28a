// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the client. Its tasks run at once; a tick ends with Fabric's end-of-tick
// event, as the game loop's does.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public LocalPlayer player;
    public Entity crosshairPickEntity;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ClientPacketListener getConnection() {
        // This gives a new listener on each call, unlike the game, which returns the same one.
        return Connection.client == null ? null : new ClientPacketListener();
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
