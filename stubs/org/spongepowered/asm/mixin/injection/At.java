// Stand-in for Mixin (not served by Maven Central): the annotation, so the mixins compile; nothing applies them here.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();

    String target() default "";

    int opcode() default -1;

    int ordinal() default -1;

    /**
     * Shift lacks Mixin's BY.
     */
    Shift shift() default Shift.NONE;

    enum Shift { NONE, BEFORE, AFTER }
}
