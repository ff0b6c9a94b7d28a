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
    /**
     * Pretty printing keeps ambi.json readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve(AmbidexterityMain.MOD_ID + ".json");

    /**
     * A missing file gives the defaults. What was read goes through updateConfigs, then the file is
     * written back, so it always holds the current keys.
     */
    public static void init() {
        AmbidexterityConfig config = new AmbidexterityConfig();
        if (Files.exists(FILE)) {
            try (Reader reader = Files.newBufferedReader(FILE)) {
                config = GSON.fromJson(reader, AmbidexterityConfig.class);
            } catch (IOException e) {
                // An unreadable file leaves the defaults built above, and the write below then
                // replaces the file with them.
                AmbidexterityMain.LOGGER.error("Could not read {}", FILE, e);
            }
        }
        AmbidexterityConfig.getInstance().updateConfigs(config);
        writeToConfig();
    }

    public static void writeToConfig() {
        try {
            // Creating the directory first lets the first start write into a config dir that does
            // not exist yet.
            Files.createDirectories(FILE.getParent());
            // The live instance is written, not what was read, so whatever updateConfigs changed,
            // such as clearing updateDefault, reaches the file.
            Files.writeString(FILE, GSON.toJson(AmbidexterityConfig.getInstance()));
        } catch (IOException e) {
            AmbidexterityMain.LOGGER.error("Could not write {}", FILE, e);
        }
    }
}
