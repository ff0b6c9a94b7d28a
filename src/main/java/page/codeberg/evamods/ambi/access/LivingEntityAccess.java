/*
 * Declares an offhand flag setter and getter for living entities; both defaults return false.
 */
package page.codeberg.evamods.ambi.access;

public interface LivingEntityAccess {
    default boolean ambi$offhand(boolean isOffHand) {
        return false;
    }

    default boolean ambi$isOffhand() {
        return false;
    }
}
