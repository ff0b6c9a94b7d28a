// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the server; its tasks run at once, and it keeps its players.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    public final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Runs on the caller's thread; Minecraft queues a task from another thread.
     */
    public void execute(Runnable task) {
        task.run();
    }
}
