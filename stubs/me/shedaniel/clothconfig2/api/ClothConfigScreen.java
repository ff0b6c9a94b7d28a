// Stand-in for Cloth Config (not served by Maven Central): the built screen. Saving stores each entry, then runs the saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;

public class ClothConfigScreen extends Screen {
    public final Screen parent;
    private final Map<String, ConfigCategory> categories;
    private final Runnable savingRunnable;

    ClothConfigScreen(Screen parent, Map<String, ConfigCategory> categories, Runnable savingRunnable) {
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    /**
     * The entries of each tab, by the tab's title.
     */
    public Map<String, List<AbstractConfigListEntry<?>>> getCategorizedEntries() {
        Map<String, List<AbstractConfigListEntry<?>>> entries = new LinkedHashMap<>();
        categories.forEach((title, category) -> entries.put(title, category.entries));
        return entries;
    }

    /**
     * Cloth Config's saveAll takes a flag for opening other screens afterwards; this one never
     * opens one.
     */
    public void saveAll() {
        categories.values().forEach(category -> category.entries.forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
    }
}
