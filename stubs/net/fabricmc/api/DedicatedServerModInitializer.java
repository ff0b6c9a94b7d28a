// Stand-in for Fabric Loader (not served by Maven Central).
package net.fabricmc.api;

@FunctionalInterface
public interface DedicatedServerModInitializer {
    void onInitializeServer();
}
