// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_ADMIN = new Permission("commands_admin");
}
