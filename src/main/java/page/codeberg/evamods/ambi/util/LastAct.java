/*
 * Names three kinds of player action: attack, use and mine.
 */
package page.codeberg.evamods.ambi.util;

public enum LastAct {
    ATTACK,
    USE,
    MINE
}
