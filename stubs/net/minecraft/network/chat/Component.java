// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a text; a translatable one is looked up in the language, an unknown key
// reads as itself.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.locale.Language;

@FunctionalInterface
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }

    static Component translatable(String key, Object... args) {
        return () -> String.format(Language.getInstance().getOrDefault(key),
                Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : arg).toArray());
    }
}
