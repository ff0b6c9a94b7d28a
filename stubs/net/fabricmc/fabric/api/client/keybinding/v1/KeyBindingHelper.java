// Stand-in for Fabric API (not served by Maven Central). The key joins the client's options, as the controls screen lists them.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyBindingHelper {
    /**
     * A name may be registered twice here; Fabric API throws for that.
     */
    public static KeyMapping registerKeyBinding(KeyMapping keyMapping) {
        Minecraft.getInstance().options.keyMappings.add(keyMapping);
        return keyMapping;
    }
}
