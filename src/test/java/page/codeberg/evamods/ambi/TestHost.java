/*
 * Boots the mod for tests the way a dedicated server start would, by running Knot with the server
 * argument, then switches the loader to the client environment and, if asked, runs each client
 * entrypoint in the same process. One shared MinecraftServer backs every player, and each
 * connection made through connect is remembered so disconnectAll can close them all between tests.
 * The config file is reset before the launch, so a start sees either the given JSON or no file.
 */
package page.codeberg.evamods.ambi;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.knot.Knot;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Starts the mod as the dedicated server's start does, optionally with the client beside it in this
 * process, and connects players to that server.
 */
public final class TestHost {
    public static final MinecraftServer SERVER = new MinecraftServer();
    private static final List<Connection> CONNECTIONS = new ArrayList<>();

    public static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve("ambi.json");
    }

    /**
     * The config file holds the given JSON first, or is missing when it is null.
     */
    public static void start(boolean withClient, String config) throws IOException {
        // Deleting first keeps a file from an earlier start from surviving when config is null.
        Files.deleteIfExists(configFile());
        if (config != null) {
            Files.createDirectories(configFile().getParent());
            Files.writeString(configFile(), config);
        }
        Knot.main(new String[]{"server"});
        FabricLoader.getInstance().setEnvironmentType(EnvType.CLIENT);
        if (withClient) {
            FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
    }

    public static ServerPlayer player(String name, boolean admin) {
        // Every permission check answers admin, whatever level is asked for.
        return new ServerPlayer(SERVER, name, permission -> admin);
    }

    public static Connection connect(ServerPlayer player) {
        Connection connection = Connection.connect(SERVER, player);
        CONNECTIONS.add(connection);
        return connection;
    }

    public static void disconnectAll() {
        CONNECTIONS.forEach(connection -> connection.disconnect(Component.literal("Quit")));
        // Clearing after closing makes a second call do nothing.
        CONNECTIONS.clear();
    }

    public static String text(String key) {
        return Component.translatable(key).getString();
    }
}
