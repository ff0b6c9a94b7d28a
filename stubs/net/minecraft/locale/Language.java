// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the en_us language, read from assets/<namespace>/lang/en_us.json of
// minecraft and of every mod on the class path.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public final class Language {
    private static Language instance;

    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        Stream.concat(Stream.of("minecraft"), FabricLoader.getInstance().getAllMods().stream().map(mod -> mod.getMetadata().getId()))
                .forEach(namespace -> {
                    try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
                        if (in != null) entries.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                                new TypeToken<Map<String, String>>() { }.getType()));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
    }

    public static Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
