// Stand-in for Mixin (not served by Maven Central): the annotation, so the mixins compile; nothing applies them here.
package org.spongepowered.asm.mixin.injection;

public @interface ModifyConstant {
    String[] method();

    Constant[] constant();
}
