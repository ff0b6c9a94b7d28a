// Stand-in for Mixin's callback handle with a return value (not served by Maven Central).
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    /**
     * Does not cancel, unlike Mixin's setter.
     */
    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }
}
