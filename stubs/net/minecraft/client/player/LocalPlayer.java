// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the client's own player.
package net.minecraft.client.player;

import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(PermissionSet permissions) {
        super(null, permissions);
    }
}
