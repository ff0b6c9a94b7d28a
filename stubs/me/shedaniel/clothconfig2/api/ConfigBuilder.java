// Stand-in for Cloth Config (not served by Maven Central): the builder of a config screen.
package me.shedaniel.clothconfig2.api;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ConfigBuilder {
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<>();
    private Runnable savingRunnable = () -> {
    };
    private Screen parent;

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    /**
     * The title is dropped here; Cloth Config shows it above the screen.
     */
    public ConfigBuilder setTitle(Component title) {
        return this;
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    /**
     * Ignored here, so entries can always be set; in Cloth Config a non-editable screen cannot be
     * edited.
     */
    public ConfigBuilder setEditable(boolean editable) {
        return this;
    }

    public ConfigBuilder setParentScreen(Screen parent) {
        this.parent = parent;
        return this;
    }

    /**
     * Categories are one per title, so the same title adds to the same tab.
     */
    public ConfigCategory getOrCreateCategory(Component title) {
        return categories.computeIfAbsent(title.getString(), key -> new ConfigCategory());
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    /**
     * This builds a screen even with no tab, where Cloth Config throws.
     */
    public Screen build() {
        return new ClothConfigScreen(parent, categories, savingRunnable);
    }
}
