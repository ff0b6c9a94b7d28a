/*
 * Builds the Mod Menu config screen with Cloth Config from the current settings each time it
 * opens. Three local categories edit INSTANCE through the static setters; a server category is
 * added while a player is present, editable through the setServer methods for players with admin
 * permission and shown without save consumers to others. Cloth Config runs each entry's save
 * consumer and then the saving runnable, so saveChanges writes the file and sends any server
 * balance only after all new values are stored.
 */
package page.codeberg.evamods.ambi.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

import page.codeberg.evamods.ambi.config.enums.BalanceMode;
import page.codeberg.evamods.ambi.config.enums.DefaultBehavior;

/**
 * Implements ModMenuApi by supplying only the screen factory, and each call to that factory runs
 * builder() again.
 */
public class AmbidexterityConfigScreen implements ModMenuApi {

    /**
     * Entries read their starting values at build time, so each new screen shows the settings as
     * they are when it opens.
     */
    private static ConfigBuilder builder() {
        var builder = ConfigBuilder.create().setTitle(Component.translatable("config.ambi.title")).setSavingRunnable(AmbidexterityConfig::saveChanges).setEditable(true);

        AmbidexterityConfig config = AmbidexterityConfig.getInstance();

        // On a client this makes a default copy if none exists yet, so until a balance packet
        // arrives the server tab shows the field defaults rather than the server's values.
        AmbidexterityConfig serverConfig = AmbidexterityConfig.getServerInstance();

        // Server settings only make sense while a player is in a world
        if (serverConfig != null && Minecraft.getInstance().player != null) handleServerConfigScreen(serverConfig, builder);


        // Each save consumer here writes only INSTANCE, and the defaults given match the field
        // initializers, so a reset restores the values a new config starts with. The behavior
        // selector also carries an error supplier, which Cloth Config consults before it lets the
        // screen save.
        builder.getOrCreateCategory(Component.translatable("config.ambi.options"))
                .addEntry(builder.entryBuilder()
                        .startEnumSelector(Component.translatable("config.ambi.options.balance"), BalanceMode.class, config.getMode())
                        .setDefaultValue(BalanceMode.Pretty_Much_balanced)
                        .setSaveConsumer(AmbidexterityConfig::setMode)
                        .setTooltip(Component.translatable("config.ambi.options.balance.tooltip"))
                        .build())
                .addEntry(builder.entryBuilder()
                        .startEnumSelector(Component.translatable("config.ambi.options.priority"), DefaultBehavior.class, config.getDefaultBehavior())
                        .setDefaultValue(DefaultBehavior.Use)
                        .setErrorSupplier(new Suppliers.BehaviorThief())
                        .setTooltip(Component.translatable("config.ambi.options.priority.tooltip"))
                        .setSaveConsumer(AmbidexterityConfig::setDefaultBehavior)
                        .build())
                .addEntry(builder.entryBuilder()
                        .startBooleanToggle(Component.translatable("config.ambi.options.crouch"), AmbidexterityConfig.isInvertWithCrouch())
                        .setDefaultValue(false)
                        .setTooltip(Component.translatable("config.ambi.options.crouch.tooltip"))
                        .setSaveConsumer(AmbidexterityConfig::setInvertWithCrouch)
                        .build())
                .addEntry(builder.entryBuilder().startBooleanToggle(Component.translatable("config.ambi.options.toggle"), AmbidexterityConfig.isToggleInvert())
                        .setDefaultValue(false)
                        .setTooltip(Component.translatable("config.ambi.options.toggle.tooltip"))
                        .setSaveConsumer(AmbidexterityConfig::setToggleInvert)
                        .build());

        // Fields run dual, one-handed, two-handed for damage and then speed, the same order as
        // getValues. No minimum or maximum is set, so any float typed in reaches the setters, and
        // the reset values equal the field initializers.
        builder.getOrCreateCategory(Component.translatable("config.ambi.factor"))
                .addEntry(builder.entryBuilder()
                        .startFloatField(Component.translatable("config.ambi.factor.dual.dmg"), config.getDualDamageFactor())
                        .setSaveConsumer(AmbidexterityConfig::setDualDamageFactor)
                        .setDefaultValue(0.8f)
                        .setTooltip(Component.translatable("config.ambi.factor.dual.dmg.tooltip"))
                        .build())
                .addEntry(builder.entryBuilder()
                        .startFloatField(Component.translatable("config.ambi.factor.one.dmg"), config.getOneHandedDamageFactor())
                        .setSaveConsumer(AmbidexterityConfig::setOneHandedDamageFactor)
                        .setDefaultValue(1.0f)
                        .setTooltip(Component.translatable("config.ambi.factor.one.dmg.tooltip"))
                        .build())
                .addEntry(builder.entryBuilder()
                        .startFloatField(Component.translatable("config.ambi.factor.two.dmg"), config.getTwoHandedDamageFactor())
                        .setSaveConsumer(AmbidexterityConfig::setTwoHandedDamageFactor)
                        .setDefaultValue(1.2f)
                        .setTooltip(Component.translatable("config.ambi.factor.two.dmg.tooltip"))
                        .build())
                .addEntry(builder.entryBuilder()
                        .startFloatField(Component.translatable("config.ambi.factor.dual.spd"), config.getDualSpeedFactor())
                        .setSaveConsumer(AmbidexterityConfig::setDualSpeedFactor)
                        .setDefaultValue(0.8f)
                        .setTooltip(Component.translatable("config.ambi.factor.dual.spd.tooltip"))
                        .build())
                .addEntry(builder.entryBuilder()
                        .startFloatField(Component.translatable("config.ambi.factor.one.spd"), config.getOneHandedSpeedFactor())
                        .setSaveConsumer(AmbidexterityConfig::setOneHandedSpeedFactor)
                        .setDefaultValue(1.0f)
                        .setTooltip(Component.translatable("config.ambi.factor.one.spd.tooltip"))
                        .build())
                .addEntry(builder.entryBuilder()
                        .startFloatField(Component.translatable("config.ambi.factor.two.spd"), config.getTwoHandedSpeedFactor())
                        .setSaveConsumer(AmbidexterityConfig::setTwoHandedSpeedFactor)
                        .setDefaultValue(1.2f)
                        .setTooltip(Component.translatable("config.ambi.factor.two.spd.tooltip"))
                        .build());
        // The widget starts from the live invert list, and saving passes its contents through
        // setInvertList, which drops duplicates and unknown names or ids, so reopening can show
        // fewer entries in another order. A freshly built item-name registry backs the per-cell
        // error check, and the reset value is the default id list.
        builder.getOrCreateCategory(Component.translatable("config.ambi.invert"))
                .addEntry(builder.entryBuilder()
                        .startStrList(Component.translatable("config.ambi.invert.list"), AmbidexterityConfig.getInvertList())
                        .setInsertButtonEnabled(true)
                        .setDeleteButtonEnabled(true)
                        .setTooltipSupplier(new Suppliers.ListTooltipProvider())
                        .setAddButtonTooltip(Component.translatable("config.ambi.invert.list.tooltip.cell"))
                        .setCellErrorSupplier(new Suppliers.ErrorSupplier(AmbidexterityConfig.buildItemNameRegistry()))
                        .setDefaultValue(AmbidexterityConfig.defaultInvertList())
                        .setExpanded(true)
                        .setSaveConsumer(AmbidexterityConfig::setInvertList)
                        .build());
        // Returned unbuilt so the factory can set the parent screen before build().
        return builder;
    }

    /**
     * Precondition: a player exists, which builder() checks before calling.
     */
    private static void handleServerConfigScreen(AmbidexterityConfig serverConfig, ConfigBuilder builder) {
        // The assert runs only with assertions enabled; the caller's null check is what guarantees
        // the player here.
        assert Minecraft.getInstance().player != null;
        // Admin players get editable entries backed by the setServer methods; saveChanges makes
        // the same permission check before sending, so the two checks should stay alike.
        if (Minecraft.getInstance().player.permissions().hasPermission(Permissions.COMMANDS_ADMIN)) {
            // getOrCreateCategory with the same translated title returns the existing tab, so the
            // balance selector and the factor fields share one server tab in call order.
            builder.getOrCreateCategory(Component.translatable("config.ambi.server")).addEntry(builder.entryBuilder()
                    .startEnumSelector(Component.translatable("config.ambi.options.balance"), BalanceMode.class, serverConfig.getMode())
                    .setTooltip(Component.translatable("config.ambi.options.balance.tooltip"))
                    .setDefaultValue(BalanceMode.Pretty_Much_balanced)
                    .setSaveConsumer(AmbidexterityConfig::setServerBalance)
                    .build());
            // Admins see all six factors whatever the mode, while saveChanges sends them only in
            // Custom_Balance mode.
            builder.getOrCreateCategory(Component.translatable("config.ambi.server"))
                    .addEntry(builder.entryBuilder()
                            .startFloatField(Component.translatable("config.ambi.factor.dual.dmg"), serverConfig.getDualDamageFactor())
                            .setTooltip(Component.translatable("config.ambi.factor.dual.dmg.tooltip"))
                            .setDefaultValue(0.8f)
                            .setSaveConsumer(AmbidexterityConfig::setServerDualDmg)
                            .build())
                    .addEntry(builder.entryBuilder()
                            .startFloatField(Component.translatable("config.ambi.factor.one.dmg"), serverConfig.getOneHandedDamageFactor())
                            .setTooltip(Component.translatable("config.ambi.factor.one.dmg.tooltip"))
                            .setDefaultValue(1.0f)
                            .setSaveConsumer(AmbidexterityConfig::setServerOneDmg)
                            .build())
                    .addEntry(builder.entryBuilder()
                            .startFloatField(Component.translatable("config.ambi.factor.two.dmg"), serverConfig.getTwoHandedDamageFactor())
                            .setTooltip(Component.translatable("config.ambi.factor.two.dmg.tooltip"))
                            .setDefaultValue(1.2f)
                            .setSaveConsumer(AmbidexterityConfig::setServerTwoDmg)
                            .build())
                    .addEntry(builder.entryBuilder()
                            .startFloatField(Component.translatable("config.ambi.factor.dual.spd"), serverConfig.getDualSpeedFactor())
                            .setTooltip(Component.translatable("config.ambi.factor.dual.spd.tooltip"))
                            .setDefaultValue(0.8f)
                            .setSaveConsumer(AmbidexterityConfig::setServerDualSpd)
                            .build())
                    .addEntry(builder.entryBuilder()
                            .startFloatField(Component.translatable("config.ambi.factor.one.spd"), serverConfig.getOneHandedSpeedFactor())
                            .setTooltip(Component.translatable("config.ambi.factor.one.spd.tooltip"))
                            .setDefaultValue(1.0f)
                            .setSaveConsumer(AmbidexterityConfig::setServerOneSpd)
                            .build())
                    .addEntry(builder.entryBuilder()
                            .startFloatField(Component.translatable("config.ambi.factor.two.spd"), serverConfig.getTwoHandedSpeedFactor())
                            .setTooltip(Component.translatable("config.ambi.factor.two.spd.tooltip"))
                            .setDefaultValue(1.2f)
                            .setSaveConsumer(AmbidexterityConfig::setServerTwoSpd)
                            .build());
        } else {
            // Entries in this branch have no save consumer, so edits are dropped on save; each
            // carries the same warning tooltip instead of the usual one.
            Component serverWarn = Component.translatable("config.ambi.server.warn");
            builder.getOrCreateCategory(Component.translatable("config.ambi.server"))
                    .addEntry(builder.entryBuilder()
                            .startEnumSelector(Component.translatable("config.ambi.options.balance"), BalanceMode.class, serverConfig.getMode())
                            .setTooltip(serverWarn)
                            .build());
            // Factors appear only in Custom_Balance, the one mode in which onBalanceReceived
            // copies them from the server; in other modes the copy would hold defaults or earlier
            // values.
            if (serverConfig.getMode() == BalanceMode.Custom_Balance) {
                builder.getOrCreateCategory(Component.translatable("config.ambi.server"))
                        .addEntry(builder.entryBuilder()
                                .startFloatField(Component.translatable("config.ambi.factor.dual.dmg"), serverConfig.getDualDamageFactor())
                                .setTooltip(serverWarn)
                                .build())
                        .addEntry(builder.entryBuilder()
                                .startFloatField(Component.translatable("config.ambi.factor.one.dmg"), serverConfig.getOneHandedDamageFactor())
                                .setTooltip(serverWarn)
                                .build())
                        .addEntry(builder.entryBuilder()
                                .startFloatField(Component.translatable("config.ambi.factor.two.dmg"), serverConfig.getTwoHandedDamageFactor())
                                .setTooltip(serverWarn)
                                .build())
                        .addEntry(builder.entryBuilder()
                                .startFloatField(Component.translatable("config.ambi.factor.dual.spd"), serverConfig.getDualSpeedFactor())
                                .setTooltip(serverWarn)
                                .build())
                        .addEntry(builder.entryBuilder()
                                .startFloatField(Component.translatable("config.ambi.factor.one.spd"), serverConfig.getOneHandedSpeedFactor())
                                .setTooltip(serverWarn)
                                .build())
                        .addEntry(builder.entryBuilder()
                                .startFloatField(Component.translatable("config.ambi.factor.two.spd"), serverConfig.getTwoHandedSpeedFactor())
                                .setTooltip(serverWarn)
                                .build());
            }
        }
    }

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The lambda defers building until Mod Menu opens the screen and hands it the screen to
        // return to.
        return (parent -> builder().setParentScreen(parent).build());
    }
}
