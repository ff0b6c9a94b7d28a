// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a text; a translatable one is looked up in the language, an unknown key
// reads as itself. A text prints as its string.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Text(() -> text);
    }

    static Component translatable(String key, Object... args) {
        return new Text(() -> String.format(Language.getInstance().getOrDefault(key),
                Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray()));
    }

    record Text(Supplier<String> text) implements Component {
        @Override
        public String getString() {
            return text.get();
        }

        @Override
        public String toString() {
            // Gives the text; Minecraft's toString shows the component's parts.
            return getString();
        }
    }
}
