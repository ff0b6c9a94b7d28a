// Stand-in for Fabric Loader (not served by Maven Central).
package net.fabricmc.api;

public @interface Environment {
    EnvType value();
}
