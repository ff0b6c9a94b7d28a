// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): what a player may do.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {
    boolean hasPermission(Permission permission);
}
