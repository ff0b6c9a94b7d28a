// Stand-in for Fabric Loader (not served by Maven Central): the mods are the fabric.mod.json files on
// the class path; the environment is the one the start chose; the config dir is config/ under the
// working directory. It applies no mixins.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<String, JsonObject> mods = new LinkedHashMap<>();
    private EnvType environmentType = EnvType.CLIENT;

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    // A later file with the same id replaces the earlier one, where Fabric Loader
                    // fails on duplicate ids; Fabric's built-in mods such as minecraft and java
                    // are not listed here.
                    mods.put(json.get("id").getAsString(), json);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public EnvType getEnvironmentType() {
        return environmentType;
    }

    /**
     * Stand-in: the start (and the in-process connection, for each side's handlers) sets it.
     */
    public void setEnvironmentType(EnvType environmentType) {
        this.environmentType = environmentType;
    }

    public boolean isDevelopmentEnvironment() {
        return Boolean.getBoolean("fabric.development");
    }

    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id)).map(json -> () -> new ModMetadata() {
            public String getId() {
                return id;
            }

            public Version getVersion() {
                return () -> json.get("version").getAsString();
            }
        });
    }

    public Collection<ModContainer> getAllMods() {
        return mods.keySet().stream().map(id -> getModContainer(id).orElseThrow()).toList();
    }

    /**
     * Instantiates the classes that each mod names under this entrypoint key.
     */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject all = mod.getAsJsonObject("entrypoints");
            if (all == null || !all.has(key)) continue;
            for (JsonElement name : all.getAsJsonArray(key)) {
                try {
                    // Each entry must be a class-name string with a no-argument constructor;
                    // Fabric's Class::member forms and language adapters are not handled.
                    entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
