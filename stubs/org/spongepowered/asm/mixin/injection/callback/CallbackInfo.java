// Stand-in for Mixin's callback handle (not served by Maven Central). Nothing applies the mixins
// here, so nothing reads a cancellation.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    /**
     * Sets no flag, unlike Mixin's cancel.
     */
    public void cancel() {
    }
}
