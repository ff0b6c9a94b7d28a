// Stand-in for Cloth Config (not served by Maven Central): one builder for every kind of entry the screen starts. Options that only change
// how an entry is drawn are taken and dropped.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class FieldBuilder<T> {
    final Component fieldName;
    final T value;
    Consumer<T> saveConsumer;
    Function<T, Optional<Component>> errorSupplier = value -> Optional.empty();
    Function<String, Optional<Component>> cellErrorSupplier = cell -> Optional.empty();
    Supplier<Optional<Component[]>> tooltipSupplier = Optional::empty;

    FieldBuilder(Component fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    /**
     * This stub drops the default, so an entry has nothing to reset to; Cloth Config keeps it for
     * the entry's reset button.
     */
    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public FieldBuilder<T> setErrorSupplier(Function<T, Optional<Component>> errorSupplier) {
        this.errorSupplier = errorSupplier;
        return this;
    }

    public FieldBuilder<T> setCellErrorSupplier(Function<String, Optional<Component>> cellErrorSupplier) {
        this.cellErrorSupplier = cellErrorSupplier;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        return setTooltipSupplier(() -> Optional.of(tooltip));
    }

    public FieldBuilder<T> setTooltipSupplier(Supplier<Optional<Component[]>> tooltipSupplier) {
        this.tooltipSupplier = tooltipSupplier;
        return this;
    }

    public FieldBuilder<T> setAddButtonTooltip(Component tooltip) {
        return this;
    }

    public FieldBuilder<T> setInsertButtonEnabled(boolean enabled) {
        return this;
    }

    public FieldBuilder<T> setDeleteButtonEnabled(boolean enabled) {
        return this;
    }

    public FieldBuilder<T> setExpanded(boolean expanded) {
        return this;
    }

    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(this);
    }
}
