/*
 * The default action an item performs. The serialized name matches the display name shown in the
 * invert-list tooltip.
 */
package page.codeberg.evamods.ambi.config.enums;

import net.minecraft.util.StringRepresentable;

public enum DefaultBehavior implements StringRepresentable {
    Use("Use"),
    Attack("Attack");

    public final String name;

    DefaultBehavior(String name) {
        this.name = name;
    }

    public String getSerializedName() {
        return name;
    }
}
