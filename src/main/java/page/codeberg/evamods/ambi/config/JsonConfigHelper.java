package page.codeberg.evamods.ambi.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import page.codeberg.evamods.ambi.AmbidexterityMain;

/**
 * Reads and writes the local config as ambi.json in the config dir.
 */
public class JsonConfigHelper {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve(AmbidexterityMain.MOD_ID + ".json");
    }

    /**
     * A missing file gives the defaults. What was read goes through updateConfigs, then the file is
     * written back, so it always holds the current keys.
     */
    public static void init() {
        AmbidexterityConfig config = new AmbidexterityConfig();
        if (Files.exists(file())) {
            try (Reader reader = Files.newBufferedReader(file())) {
                config = GSON.fromJson(reader, AmbidexterityConfig.class);
            } catch (IOException e) {
                AmbidexterityMain.LOGGER.error("Could not read {}", file(), e);
            }
        }
        AmbidexterityConfig.getInstance().updateConfigs(config);
        writeToConfig();
    }

    public static void writeToConfig() {
        try {
            Files.createDirectories(file().getParent());
            Files.writeString(file(), GSON.toJson(AmbidexterityConfig.getInstance()));
        } catch (IOException e) {
            AmbidexterityMain.LOGGER.error("Could not write {}", file(), e);
        }
    }
}
