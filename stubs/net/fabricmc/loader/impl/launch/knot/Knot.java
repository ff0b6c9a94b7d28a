// The example start, a stand-in for Fabric Loader's launcher (not served by Maven Central): given
// "client" or "server", it runs the entrypoints that the mods' fabric.mod.json name, as Fabric Loader
// would: main, then client or server. There is no game behind it.
package net.fabricmc.loader.impl.launch.knot;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.LoggerFactory;

public final class Knot {
    public static void main(String[] args) {
        EnvType side = args.length > 0 && args[0].equals("server") ? EnvType.SERVER : EnvType.CLIENT;
        FabricLoader loader = FabricLoader.getInstance();
        loader.setEnvironmentType(side);
        LoggerFactory.getLogger("Knot").info("Loading mods for the {}: {}", side,
                loader.getAllMods().stream().map(mod -> mod.getMetadata().getId()).toList());
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        if (side == EnvType.CLIENT) {
            loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        } else {
            loader.getEntrypoints("server", DedicatedServerModInitializer.class).forEach(DedicatedServerModInitializer::onInitializeServer);
        }
    }
}
