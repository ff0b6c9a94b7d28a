/*
 * Hand arrangement; its ordinal indexes the multiplier arrays (DUAL 0, ONE_HAND 1, TWO_HAND 2).
 */
package page.codeberg.evamods.ambi.config.enums;

public enum Handy {
    DUAL,
    ONE_HAND,
    TWO_HAND
}
