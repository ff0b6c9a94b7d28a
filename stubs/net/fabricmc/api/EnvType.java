// Stand-in for Fabric Loader (not served by Maven Central).
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
