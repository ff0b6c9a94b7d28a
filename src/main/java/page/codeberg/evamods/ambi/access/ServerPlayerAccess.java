/*
 * Declares a hot-hand flag whose default setter ignores its input and getter returns false.
 */
package page.codeberg.evamods.ambi.access;

public interface ServerPlayerAccess {
    default void ambi$setHotHand(boolean hotHand) {
    }

    default boolean ambi$isHotHand() {
        return false;
    }
}
