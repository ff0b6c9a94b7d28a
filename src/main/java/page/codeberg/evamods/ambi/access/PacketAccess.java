package page.codeberg.evamods.ambi.access;

/**
 * Access interface for a packet's offhand flag.
 */
public interface PacketAccess {

    /**
     * Sets whether the packet is offhanded.
     *
     * @param offhanded true if the packet should be offhanded, false otherwise
     */
    default void ambi$setOffhanded(boolean offhanded) {
    }

    /**
     * Retrieves whether the packet is offhanded.
     *
     * @return true if the packet is offhanded, false otherwise
     */
    default boolean ambi$getOffhanded() {
        // Without an override the flag is never stored, so this always reads false.
        return false;
    }
}
