// Stand-in for Cloth Config (not served by Maven Central): starts the entries that the screen calls.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    /**
     * The type is ignored here; Cloth Config lists the choices from it.
     */
    public <T extends Enum<?>> FieldBuilder<T> startEnumSelector(Component fieldName, Class<T> type, T value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value);
    }

    public FieldBuilder<Float> startFloatField(Component fieldName, float value) {
        return new FieldBuilder<>(fieldName, value);
    }

    /**
     * The cells are a copy of the list, as the list entry edits its own cells.
     */
    public FieldBuilder<List<String>> startStrList(Component fieldName, List<String> value) {
        return new FieldBuilder<>(fieldName, new ArrayList<>(value));
    }
}
