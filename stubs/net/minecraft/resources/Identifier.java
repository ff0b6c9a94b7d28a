// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a namespaced id.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier withDefaultNamespace(String path) {
        return new Identifier("minecraft", path);
    }

    public static Identifier tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]+") && path.matches("[a-z0-9/._-]+") ? new Identifier(namespace, path) : null;
    }

    /**
     * The text before the first colon is the namespace; without a colon it is minecraft.
     */
    public static Identifier tryParse(String id) {
        int colon = id.indexOf(':');
        // A leading colon gives null; Minecraft then uses the minecraft namespace.
        return colon < 0 ? tryBuild("minecraft", id) : tryBuild(id.substring(0, colon), id.substring(colon + 1));
    }

    public String toLanguageKey() {
        return namespace + "." + path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
