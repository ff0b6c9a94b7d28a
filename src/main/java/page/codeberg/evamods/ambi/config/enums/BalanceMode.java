/*
 * Balance modes. Custom_Balance reads values from the config, Pretty_Much_balanced uses fixed
 * multipliers, and any other mode uses 1 everywhere.
 */
package page.codeberg.evamods.ambi.config.enums;

public enum BalanceMode {
    Dual_Wielding_is_Broken,
    Pretty_Much_balanced,
    Custom_Balance
}
