// Stand-in for Cloth Config (not served by Maven Central): a built entry. Its value can be set as a player edits it.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;

/**
 * In Cloth Config this class is abstract and drawn on screen; here it only holds the value.
 */
public class AbstractConfigListEntry<T> {
    private final FieldBuilder<T> field;
    private T value;

    AbstractConfigListEntry(FieldBuilder<T> field) {
        this.field = field;
        this.value = field.value;
    }

    public Component getFieldName() {
        return field.fieldName;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * The entry's error, or for a list the first cell's error.
     */
    public Optional<Component> getError() {
        if (value instanceof List<?> cells) {
            for (Object cell : cells) {
                Optional<Component> error = field.cellErrorSupplier.apply((String) cell);
                if (error.isPresent()) return error;
            }
        }
        return field.errorSupplier.apply(value);
    }

    public Optional<Component[]> getTooltip() {
        return field.tooltipSupplier.get();
    }

    public void save() {
        if (field.saveConsumer != null) field.saveConsumer.accept(value);
    }
}
