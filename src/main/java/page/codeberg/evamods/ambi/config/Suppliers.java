/*
 * Helpers for the config screen. ErrorSupplier checks one item-list entry and returns a translated
 * error message, or empty when the entry is accepted. BehaviorThief records the default behavior
 * most recently chosen, and ListTooltipProvider puts that name into the invert-list tooltip.
 */
package page.codeberg.evamods.ambi.config;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import page.codeberg.evamods.ambi.config.enums.DefaultBehavior;

public class Suppliers {
    record ErrorSupplier(Map<String, Identifier> itemNameRegistry) implements Function<String, Optional<Component>> {
        public Optional<Component> apply(String initial) {
            // A plain name with no colon that is a key of the map passes without further checks.
            if (initial.contains(":") || !itemNameRegistry.containsKey(initial)) {
                var entry = initial.toLowerCase();
                if (!entry.equals(initial))
                    return Optional.of(Component.translatable("config.ambi.error.0"));
                if (entry.indexOf(':') != entry.lastIndexOf(':'))
                    return Optional.of(Component.translatable("config.ambi.error.1"));
                // The name is the part after the colon. With no colon, indexOf gives -1, so it is
                // the whole entry. Disallowed characters are then stripped. For example, "iron
                // sword" becomes "ironsword", which differs from the entry and has no colon, so
                // error 2 is returned.
                var name = entry.substring(entry.indexOf(':') + 1).replaceAll("[^a-z0-9/._-]", "");
                // An entry with a colon never equals its own name part, so every namespaced entry
                // reaches the namespace check.
                if (!entry.equals(name)) {
                    if (entry.indexOf(':') == -1)
                        return Optional.of(Component.translatable("config.ambi.error.2"));
                    var namespace = entry.substring(0, entry.indexOf(':')).replaceAll("[^a-z0-9/._-]", "");
                    if (!entry.equals(namespace + ":" + name))
                        return Optional.of(Component.translatable("config.ambi.error.3"));
                }
                var value = Identifier.tryParse(entry);
                // Even a well-formed identifier is rejected unless it is one of the map's values.
                if (!itemNameRegistry.containsValue(value))
                    return Optional.of(Component.translatable("config.ambi.error.4"));
            }
            return Optional.empty();
        }
    }

    static class ListTooltipProvider implements Supplier<Optional<Component[]>> {

        @SuppressWarnings("NullableProblems")
        public Optional<Component[]> get() {
            return Optional.of(new Component[]{Component.translatable("config.ambi.invert.list.tooltip", BehaviorThief.behavior.name)});
        }
    }

    static class BehaviorThief implements Function<DefaultBehavior, Optional<Component>> {
        /**
         * Seeded from the local config when the class loads, then overwritten by each apply.
         */
        static DefaultBehavior behavior = AmbidexterityConfig.getInstance().getDefaultBehavior();

        @SuppressWarnings("NullableProblems")
        public Optional<Component> apply(DefaultBehavior defaultBehavior) {
            // Always reports no error, so this only records the selection.
            behavior = defaultBehavior;
            return Optional.empty();
        }
    }
}
