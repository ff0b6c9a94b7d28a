// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the client's options: its key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, KeyMapping.Category.GAMEPLAY);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyUse));
}
