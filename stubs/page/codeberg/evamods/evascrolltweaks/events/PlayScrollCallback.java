// Stand-in for the optional scroll mod (mod id evascrolltweaks, not served by any registry): its
// in-game scroll event. A listener that returns true consumes the scroll.
package page.codeberg.evamods.evascrolltweaks.events;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

@FunctionalInterface
public interface PlayScrollCallback {
    Event<PlayScrollCallback> SCROLL_EVENT_V2 = new Event<>(listeners -> (client, horizontal, vertical) ->
            listeners.stream().anyMatch(listener -> listener.onScroll(client, horizontal, vertical)));

    boolean onScroll(Minecraft client, HorizontalDirection horizontal, VerticalDirection vertical);

    enum HorizontalDirection { Left, Right }

    enum VerticalDirection { Up, Down }
}
