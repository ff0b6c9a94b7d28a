// Stand-in for Fabric Loader (not served by Maven Central).
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
