/*
 * Adds offhand attack indicators to the client HUD and splits the hotbar selection frame between
 * the two hands. Both indicator hooks run just after vanilla reads the attack strength. Each
 * switches the local player to offhand mode with ambi$offhand(true), draws from the offhand's
 * strength, then restores the mode it found. renderSelectors replaces vanilla's selection-frame
 * draw with one half per hand, and noOffhandSlot hands renderItemHotbar an empty offhand stack.
 */
package page.codeberg.evamods.ambi.mixin.client;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.ambi.AmbidexterityClient;
import page.codeberg.evamods.ambi.AmbidexterityMain;

@Mixin(Gui.class)
@Environment(EnvType.CLIENT)
public abstract class GuiMixin {

    @Shadow
    @Final
    private Minecraft minecraft;
    /**
     * Crosshair indicator sprites: the full one when an offhand attack is ready, and a background
     * plus progress bar while it recharges.
     */
    @Unique
    private static final Identifier CHI_FULL_TEXTURE = Identifier.tryBuild(AmbidexterityMain.MOD_ID,
            "hud/crosshair_attack_indicator_full");
    @Unique
    private static final Identifier CHI_BACKGROUND_TEXTURE = Identifier.tryBuild(AmbidexterityMain.MOD_ID,
            "hud/crosshair_attack_indicator_background");
    @Unique
    private static final Identifier CHI_PROGRESS_TEXTURE = Identifier.tryBuild(AmbidexterityMain.MOD_ID,
            "hud/crosshair_attack_indicator_progress");
    /**
     * Hotbar indicator sprites, both 18 by 18; the progress one is cropped from the top so it
     * fills upward.
     */
    @Unique
    private static final Identifier HAI_BACKGROUND_TEXTURE = Identifier.tryBuild(AmbidexterityMain.MOD_ID,
            "hud/hotbar_attack_indicator_background");
    @Unique
    private static final Identifier HAI_PROGRESS_TEXTURE = Identifier.tryBuild(AmbidexterityMain.MOD_ID,
            "hud/hotbar_attack_indicator_progress");
    /**
     * Vanilla's 24 by 23 selection frame, drawn by renderSelectors as two 12-pixel halves.
     */
    @Shadow
    @Final
    private static Identifier HOTBAR_SELECTION_SPRITE;

    @Shadow
    protected abstract Player getCameraPlayer();

    @Inject(
            method = "renderCrosshair",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/player/LocalPlayer;getAttackStrengthScale(F)F",
                    shift = At.Shift.AFTER))
    private void renderCrosshairMixin(GuiGraphics guiGraphics, DeltaTracker tickCounter, CallbackInfo ci) {
        assert minecraft.player != null;
        // Temporarily switch the player to the offhand to read its attack strength, then restore it
        boolean wasOffhand = minecraft.player.ambi$offhand(true);
        // Partial tick 0 matches vanilla's call; the result lies between 0 and 1, reaching 1.0
        // once fully recharged.
        float attackStrength = minecraft.player.getAttackStrengthScale(0.0F);
        boolean attackReady = false;

        if (minecraft.crosshairPickEntity != null
                && minecraft.crosshairPickEntity instanceof LivingEntity && attackStrength >= 1.0F) {
            // The ready sprite needs a living target and an item attack delay above 5 ticks, and
            // the next step also requires that target to still be alive.
            attackReady = minecraft.player.getCurrentItemAttackStrengthDelay() > 5.0F;
            attackReady &= minecraft.crosshairPickEntity.isAlive();
        }

        // With a 427 by 240 GUI, centerX is 205 and centerY 110, which centres the 16-pixel
        // sprites; the full sprite then sits at y 94 and the bar at y 106.
        final int centerY = guiGraphics.guiHeight() / 2 - 10;
        final int centerX = guiGraphics.guiWidth() / 2 - 8;
        if (attackReady) {
            guiGraphics.blitSprite(RenderPipelines.CROSSHAIR, CHI_FULL_TEXTURE, centerX, centerY - 16, 16, 16);
        } else if (attackStrength < 1.0F) {
            // Since attackStrength is below 1, progress runs from 0 to 16 and never passes the
            // 16-pixel bar; 0.5 gives 8.
            int progress = (int) (attackStrength * 17.0F);
            guiGraphics.blitSprite(
                    RenderPipelines.CROSSHAIR,
                    CHI_BACKGROUND_TEXTURE,
                    centerX,
                    centerY - 4,
                    16,
                    4);
            // The bar grows leftward from its right end: progress 8 draws the slice starting at u
            // 9, placed at centerX + 9 and 8 pixels wide.
            guiGraphics.blitSprite(
                    RenderPipelines.CROSSHAIR,
                    CHI_PROGRESS_TEXTURE,
                    16,
                    4,
                    17 - progress,
                    0,
                    centerX + 17 - progress,
                    centerY - 4,
                    progress,
                    4);
        }
        // Restores the reported mode rather than forcing false, so a player already in offhand
        // mode stays there and code after the hook sees the hand that was active before.
        minecraft.player.ambi$offhand(wasOffhand);
    }

    @Inject(
            method = "renderItemHotbar",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/player/LocalPlayer;getAttackStrengthScale(F)F",
                    shift = At.Shift.AFTER))
    private void renderHotbar(GuiGraphics guiGraphics, DeltaTracker tickCounter, CallbackInfo ci) {
        assert minecraft.player != null;
        boolean wasOffhand = minecraft.player.ambi$offhand(true);
        float attackStrength = minecraft.player.getAttackStrengthScale(0.0F);
        final int centerX = guiGraphics.guiWidth() / 2;
        if (attackStrength < 1.0F) {
            // A 240-high GUI gives y 220, so the 18-pixel sprite spans rows 220 to 237.
            int y = guiGraphics.guiHeight() - 20;
            // Shifts the indicator further out while the sprintindicator mod is loaded, leaving
            // room for that mod's hotbar element.
            final int sprindicatorOffset = AmbidexterityClient.sprindicator() ? 24 : 0;
            // The offhand indicator sits on the side of the hotbar opposite the main arm, where
            // the vanilla offhand slot was, so it never covers the vanilla indicator
            int x = centerX + 91 + 6 + sprindicatorOffset;
            // Mirror of the default placement for a right-handed player: 22 pixels left of the
            // hotbar's 91-pixel half-width instead of 6 pixels right of it.
            if (minecraft.player.getMainArm() == HumanoidArm.RIGHT) {
                // With centerX 213, a right main arm puts x at 100 and a left one at 310;
                // sprindicator() moves either 24 pixels further out.
                x = centerX - 91 - 22 - sprindicatorOffset;
            }
            // Below 1 this runs from 0 to 18, the sprite height; 0.5 gives 9.
            int progress = (int) (attackStrength * 19.0F);
            guiGraphics.blitSprite(RenderPipelines.GUI_TEXTURED, HAI_BACKGROUND_TEXTURE, x, y, 18, 18);
            // Draws the bottom progress rows: progress 9 puts sprite rows 9 to 17 at y + 9, so the
            // fill rises from the base.
            guiGraphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    HAI_PROGRESS_TEXTURE,
                    18,
                    18,
                    0,
                    18 - progress,
                    x,
                    y + 18 - progress,
                    18,
                    progress);
        }
        minecraft.player.ambi$offhand(wasOffhand);
    }

    /**
     * ordinal 1 picks the second matching blitSprite call in renderItemHotbar; original is never
     * called, so that draw and its arguments are dropped in favour of the two halves below.
     */
    @WrapOperation(
            method = "renderItemHotbar",
            at = @At(
                    value = "INVOKE",
                    target =
                            "Lnet/minecraft/client/gui/GuiGraphics;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V",
                    ordinal = 1))
    private void renderSelectors(
            GuiGraphics guiGraphics,
            RenderPipeline pipeline,
            Identifier sprite,
            int x,
            int y,
            int width,
            int height,
            Operation<Void> original) {
        final int centerX = guiGraphics.guiWidth() / 2;
        Player player = getCameraPlayer();
        assert player != null;

        // Each hand's selected slot gets one half of the selection frame
        int offset = player.getMainArm() == HumanoidArm.RIGHT ? 12 : 0;

        // Main hand's half: for a right main arm, offset 12 takes the frame's right half; with
        // centerX 213 and slot 0 it lands at x 133, the frame's 1-pixel overhang at 121 plus 12.
        guiGraphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                HOTBAR_SELECTION_SPRITE,
                24,
                23,
                offset,
                0,
                centerX - 91 - 1 + player.getInventory().getSelectedSlot() * 20 + offset,
                guiGraphics.guiHeight() - 22 - 1,
                12,
                23);

        // The offhand takes the other 12 columns at its own selected slot; when both hands select
        // one slot, the halves join into the full frame.
        guiGraphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                HOTBAR_SELECTION_SPRITE,
                24,
                23,
                12 - offset,
                0,
                centerX - 91 - 1 + player.getInventory().ambi$getOffSelectedSlot() * 20 + 12 - offset,
                guiGraphics.guiHeight() - 22 - 1,
                12,
                23);
    }

    /**
     * Every getOffhandItem call in renderItemHotbar gets this empty stack instead of the real
     * offhand item.
     */
    @ModifyExpressionValue(
            method = "renderItemHotbar",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/player/Player;getOffhandItem()Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack noOffhandSlot(ItemStack itemStack) {
        return ItemStack.EMPTY;
    }
}
