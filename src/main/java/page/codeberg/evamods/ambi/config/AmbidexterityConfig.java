/*
 * Stores the balance mode, six damage and speed factors, the default behavior, the invert list and
 * two crouch and toggle flags in lazily created singletons. The screen's save consumers call the
 * static setters, then saveChanges writes the JSON config and, for an admin player while a server
 * copy exists, sends a BalancePacket; onBalanceReceived applies packets coming the other way.
 * Factor arrays run dual, one-handed, two-handed, damage before speed, so getValues and the index
 * reads in onBalanceReceived must stay in step. setInvertList filters entries against a
 * display-name-to-id map built from the item registry before handing them to ConfigInterpreter.
 */
package page.codeberg.evamods.ambi.config;

import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.permissions.Permissions;

import page.codeberg.evamods.ambi.config.enums.BalanceMode;
import page.codeberg.evamods.ambi.config.enums.DefaultBehavior;
import page.codeberg.evamods.ambi.network.BalancePacket;

/**
 * Holds two separate copies of the settings. INSTANCE is the local client config, and the plain
 * static setters write only to it. SERVER_INSTANCE mirrors the server balance and is written by
 * onBalanceReceived and the setServer methods. On a dedicated server the server balance is INSTANCE
 * itself: the one config it loads, computes with, saves, sends and changes.
 */
public class AmbidexterityConfig {
    private boolean updateDefault = true;

    private BalanceMode mode = BalanceMode.Pretty_Much_balanced;
    /**
     * Defaults match the reset values the config screen offers: 0.8 for dual, 1 for one-handed and
     * 1.2 for two-handed, for damage and speed alike.
     */
    private float dualDamageFactor = 0.8f;
    private float twoHandedDamageFactor = 1.2f;
    private float oneHandedDamageFactor = 1f;
    private float dualSpeedFactor = 0.8f;
    private float twoHandedSpeedFactor = 1.2f;
    private float oneHandedSpeedFactor = 1f;

    private DefaultBehavior defaultBehavior = DefaultBehavior.Use;

    /**
     * Copied into an ArrayList because defaultInvertList() returns an immutable List.of, and
     * setInvertList clears and refills this list in place.
     */
    private final List<String> invertList = new ArrayList<>(defaultInvertList());

    private boolean invertWithCrouch = false;

    private boolean toggleInvert = false;

    private static AmbidexterityConfig INSTANCE;

    /**
     * disconnect() sets this to null, and the next getServerInstance() call on a client makes a
     * fresh copy holding the field defaults.
     */
    private static AmbidexterityConfig SERVER_INSTANCE;

    /**
     * Set by onBalanceReceived and cleared by disconnect(); it is separate from whether
     * SERVER_INSTANCE exists, since getServerInstance() creates that on demand.
     */
    private static boolean serverBalanceReceived;

    public static AmbidexterityConfig getInstance() {
        if (INSTANCE == null) INSTANCE = new AmbidexterityConfig();
        return INSTANCE;
    }

    /**
     * Never returns null: on a dedicated server it is INSTANCE, elsewhere a separate copy is made
     * on first use, so before any balance packet arrives the copy holds the field defaults.
     */
    public static AmbidexterityConfig getServerInstance() {
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) return getInstance();
        if (SERVER_INSTANCE == null) SERVER_INSTANCE = new AmbidexterityConfig();
        return SERVER_INSTANCE;
    }

    /**
     * True while the client holds a balance that a server sent; disconnect() drops it.
     */
    static boolean hasServerInstance() {
        return serverBalanceReceived;
    }

    /**
     * Copies every setting from config into this object except the invert list, which the static
     * setInvertList filters and stores into the getInstance() list and the interpreter, whichever
     * object this is.
     */
    void updateConfigs(AmbidexterityConfig config) {
        this.updateDefault = config.updateDefault;
        this.invertWithCrouch = config.invertWithCrouch;
        this.toggleInvert = config.toggleInvert;
        this.defaultBehavior = config.defaultBehavior;
        this.mode = config.mode;
        this.dualDamageFactor = config.dualDamageFactor;
        this.twoHandedDamageFactor = config.twoHandedDamageFactor;
        this.oneHandedDamageFactor = config.oneHandedDamageFactor;
        this.dualSpeedFactor = config.dualSpeedFactor;
        this.twoHandedSpeedFactor = config.twoHandedSpeedFactor;
        this.oneHandedSpeedFactor = config.oneHandedSpeedFactor;
        // The flag tested is the one just copied in. Example: a config with updateDefault true and
        // Attack ends as Use with the flag false, so a later call with the flag false keeps
        // Attack.
        if (updateDefault) {
            if (this.defaultBehavior == DefaultBehavior.Attack) {
                this.defaultBehavior = DefaultBehavior.Use;
            }
            this.updateDefault = false;
        }
        setInvertList(config.invertList);
    }

    public float[] getDamageValues() {
        return new float[]{dualDamageFactor, oneHandedDamageFactor, twoHandedDamageFactor};
    }

    public float[] getSpeedValues() {
        return new float[]{dualSpeedFactor, oneHandedSpeedFactor, twoHandedSpeedFactor};
    }

    /**
     * Six entries, damage then speed; saveChanges sends this array and onBalanceReceived reads
     * indices 0 to 5 in the same order, so both must change together.
     */
    public float[] getValues() {
        return new float[]{dualDamageFactor, oneHandedDamageFactor, twoHandedDamageFactor, dualSpeedFactor, oneHandedSpeedFactor, twoHandedSpeedFactor};
    }

    /**
     * The mode is always taken from the payload, factors only in Custom_Balance mode; in other
     * modes the previous factors stay. A custom payload needs at least six values or the reads
     * throw ArrayIndexOutOfBoundsException. On a dedicated server getServerInstance() is INSTANCE,
     * so this overwrites the loaded config there.
     */
    public static void onBalanceReceived(BalancePacket payload) {
        serverBalanceReceived = true;
        AmbidexterityConfig.getServerInstance().mode = payload.mode();
        if (AmbidexterityConfig.getServerInstance().getMode() == BalanceMode.Custom_Balance) {
            float[] values = payload.values();
            AmbidexterityConfig.getServerInstance().dualDamageFactor = values[0];
            AmbidexterityConfig.getServerInstance().oneHandedDamageFactor = values[1];
            AmbidexterityConfig.getServerInstance().twoHandedDamageFactor = values[2];
            AmbidexterityConfig.getServerInstance().dualSpeedFactor = values[3];
            AmbidexterityConfig.getServerInstance().oneHandedSpeedFactor = values[4];
            AmbidexterityConfig.getServerInstance().twoHandedSpeedFactor = values[5];
        }
    }

    public DefaultBehavior getDefaultBehavior() {
        return defaultBehavior;
    }

    static void setDefaultBehavior(DefaultBehavior defaultBehavior) {
        AmbidexterityConfig.getInstance().defaultBehavior = defaultBehavior;
    }

    public BalanceMode getMode() {
        return mode;
    }

    static void setMode(BalanceMode mode) {
        AmbidexterityConfig.getInstance().mode = mode;
    }

    float getDualDamageFactor() {
        return dualDamageFactor;
    }

    static void setDualDamageFactor(float dualFactor) {
        AmbidexterityConfig.getInstance().dualDamageFactor = dualFactor;
    }

    float getTwoHandedDamageFactor() {
        return twoHandedDamageFactor;
    }

    static void setTwoHandedDamageFactor(float twoHandedFactor) {
        AmbidexterityConfig.getInstance().twoHandedDamageFactor = twoHandedFactor;
    }

    float getOneHandedDamageFactor() {
        return oneHandedDamageFactor;
    }

    static void setOneHandedDamageFactor(float oneHandedFactor) {
        AmbidexterityConfig.getInstance().oneHandedDamageFactor = oneHandedFactor;
    }

    float getDualSpeedFactor() {
        return dualSpeedFactor;
    }

    static void setDualSpeedFactor(float dualSpeedFactor) {
        AmbidexterityConfig.getInstance().dualSpeedFactor = dualSpeedFactor;
    }

    float getTwoHandedSpeedFactor() {
        return twoHandedSpeedFactor;
    }

    static void setTwoHandedSpeedFactor(float twoHandedSpeedFactor) {
        AmbidexterityConfig.getInstance().twoHandedSpeedFactor = twoHandedSpeedFactor;
    }

    float getOneHandedSpeedFactor() {
        return oneHandedSpeedFactor;
    }

    static void setOneHandedSpeedFactor(float oneHandedSpeedFactor) {
        AmbidexterityConfig.getInstance().oneHandedSpeedFactor = oneHandedSpeedFactor;
    }

    /**
     * Returns the live list, not a copy; the screen starts its list widget from it, and
     * setInvertList clears and refills this same object.
     */
    static List<String> getInvertList() {
        return AmbidexterityConfig.getInstance().invertList;
    }

    static void setInvertList(List<String> newList) {
        var itemNameRegistry = buildItemNameRegistry();
        // listFilter returns a fresh list, so clearing the live list below cannot empty newList
        // even when a caller passes getInvertList() itself. The same registry then goes to the
        // interpreter, so filter and interpreter share one name-to-id mapping.
        newList = listFilter(newList, itemNameRegistry);
        getInvertList().clear();
        getInvertList().addAll(newList);
        ConfigInterpreter.setCheckables(getInvertList(), itemNameRegistry);
    }

    /**
     * An entry containing a colon is parsed as an identifier and kept only if some item has that
     * id, and unparseable ids are dropped. Any other entry is treated as a display name and must
     * be a registry key. Duplicates are dropped too; the filtered copy is returned.
     */
    private static List<String> listFilter(List<String> newList, Map<String, Identifier> itemNameRegistry) {
        // Passing through a HashSet drops duplicates but also the caller's order: [a, b, a]
        // becomes two entries in hash order.
        newList = new ArrayList<>(new HashSet<>(newList));
        newList.removeIf(entry -> {
            if (entry.contains(":")) {
                Identifier parsed = Identifier.tryParse(entry);
                if (parsed == null) {
                    return true;
                }
                // containsValue scans every id. Example: minecraft:iron_axe stays when the
                // registry holds that id, while an entry without a colon stays only if it exactly
                // matches a translated display name, including any numeric suffix added for
                // repeated names.
                return !itemNameRegistry.containsValue(parsed);
            } else {
                return !itemNameRegistry.containsKey(entry);
            }
        });
        return newList;
    }


    public static boolean isInvertWithCrouch() {
        return AmbidexterityConfig.getInstance().invertWithCrouch;
    }

    public static void setInvertWithCrouch(boolean invertWithCrouch) {
        AmbidexterityConfig.getInstance().invertWithCrouch = invertWithCrouch;
    }

    public static boolean isToggleInvert() {
        return AmbidexterityConfig.getInstance().toggleInvert;
    }

    public static void setToggleInvert(boolean toggleInvert) {
        AmbidexterityConfig.getInstance().toggleInvert = toggleInvert;
    }

    /**
     * On a client this first makes a copy if none exists and then drops it; on a dedicated server
     * getServerInstance() returns INSTANCE, so INSTANCE is kept and the already-null field stays
     * null.
     */
    public static void disconnect() {
        if (AmbidexterityConfig.getServerInstance() != null) {
            SERVER_INSTANCE = null;
        }
        serverBalanceReceived = false;
    }

    /**
     * Maps the display name of every registered item, in the current language, to its id, so the
     * keys change with the client language.
     */
    static ImmutableMap<String, Identifier> buildItemNameRegistry() {
        ImmutableMap.Builder<String, Identifier> builder = ImmutableMap.builder();
        Map<String, Integer> noDupes = new HashMap<>();
        for (Identifier key : BuiltInRegistries.ITEM.keySet()) {
            String value = Component.translatable("item." + key.toLanguageKey()).getString();
            // An untranslated key comes back as the key itself, still starting with item., so the
            // block key is tried instead.
            if (value.startsWith("item.")) {
                value = Component.translatable("block." + key.toLanguageKey()).getString();
            }
            // A repeated name gets the previous count appended, because Map.put returns the old
            // value: the first Foo is stored as Foo, the second as Foo0, the third as Foo1.
            if (!noDupes.containsKey(value)) {
                noDupes.put(value, 0);
                builder.put(value, key);
            } else {
                builder.put(value + (noDupes.put(value, noDupes.get(value) + 1)), key);
            }
        }
        // buildKeepingLast lets a later entry replace an earlier one with the same key, such as a
        // suffixed Foo0 meeting an item really named Foo0, instead of throwing.
        return builder.buildKeepingLast();
    }

    /**
     * Ids for axes, shovels, the trident and spears; used as the initial list and as the screen's
     * reset value, and listFilter drops any id the registry lacks.
     */
    static List<String> defaultInvertList() {
        return List.of("minecraft:wooden_axe",
                "minecraft:golden_axe",
                "minecraft:stone_axe",
                "minecraft:iron_axe",
                "minecraft:diamond_axe",
                "minecraft:netherite_axe",
                "minecraft:wooden_shovel",
                "minecraft:golden_shovel",
                "minecraft:stone_shovel",
                "minecraft:iron_shovel",
                "minecraft:diamond_shovel",
                "minecraft:netherite_shovel",
                "minecraft:trident",
                "minecraft:wooden_spear",
                "minecraft:golden_spear",
                "minecraft:stone_spear",
                "minecraft:iron_spear",
                "minecraft:diamond_spear",
                "minecraft:netherite_spear");
    }

    /**
     * Writes the JSON config first, then sends the server balance only when SERVER_INSTANCE
     * exists, a player is present and that player has admin permission. The field is read
     * directly, so no copy is created here. Custom_Balance sends the six values from getValues;
     * any other mode sends the mode alone.
     */
    static void saveChanges() {
        JsonConfigHelper.writeToConfig();
        if (SERVER_INSTANCE != null && Minecraft.getInstance().player != null) {
            assert Minecraft.getInstance().player != null;
            if (Minecraft.getInstance().player.permissions().hasPermission(Permissions.COMMANDS_ADMIN)) {
                ClientPlayNetworking.send(AmbidexterityConfig.getServerInstance().getMode() == BalanceMode.Custom_Balance ? new BalancePacket(BalanceMode.Custom_Balance, AmbidexterityConfig.getServerInstance().getValues()) : new BalancePacket(AmbidexterityConfig.getServerInstance().getMode()));
            }
        }
    }

    /**
     * The setServer methods write getServerInstance(), which is INSTANCE on a dedicated server;
     * the screen's server tab uses them as save consumers, before saveChanges sends the packet.
     */
    static void setServerBalance(BalanceMode mode) {
        getServerInstance().mode = mode;
    }

    static void setServerDualDmg(float val){
        getServerInstance().dualDamageFactor = val;
    }

    static void setServerDualSpd(float val) {
        getServerInstance().dualSpeedFactor = val;
    }

    static void setServerOneDmg(float val) {
        getServerInstance().oneHandedDamageFactor = val;
    }

    static void setServerOneSpd(float val) {
        getServerInstance().oneHandedSpeedFactor = val;
    }

    static void setServerTwoDmg(float val) {
        getServerInstance().twoHandedDamageFactor = val;
    }

    static void setServerTwoSpd(float val) {
        getServerInstance().twoHandedSpeedFactor = val;
    }
}
