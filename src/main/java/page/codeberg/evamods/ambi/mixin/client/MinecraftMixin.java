/*
 * Reroutes right-click input to the attack path when ConfigInterpreter.checkInversion reports that
 * the offhand item is inverted. Each reroute sets the player's offhand flag, calls the vanilla
 * attack or continue-attack code, and then puts the flag back, so packets sent and swings made
 * inside that code run as the offhand. Swings inside the two attack methods follow the flag.
 */
package page.codeberg.evamods.ambi.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.ambi.config.ConfigInterpreter;

/**
 * Right-click attacks or mines with the offhand when its item is inverted, instead of using it.
 */
@Mixin(Minecraft.class)
@Environment(EnvType.CLIENT)
public abstract class MinecraftMixin {
    @Shadow public LocalPlayer player;
    @Shadow @Final public Options options;

    @Shadow protected abstract boolean startAttack();

    @Inject(method = "startUseItem", cancellable = true, at = @At(value = "FIELD", opcode = Opcodes.PUTFIELD,
            target = "Lnet/minecraft/client/Minecraft;rightClickDelay:I", shift = At.Shift.AFTER))
    private void offhandAttack(CallbackInfo ci) {
        // Placed after rightClickDelay is set, so the normal right-click delay still paces
        // repeated offhand attacks; cancelling skips the item use.
        if (ConfigInterpreter.checkInversion(player.getOffhandItem())) {
            // startAttack's result is ignored; the flag is restored right after the call, so code
            // that runs later sees the previous hand.
            final boolean wasOffhand = player.ambi$offhand(true);
            startAttack();
            player.ambi$offhand(wasOffhand);
            ci.cancel();
        }
    }

    /**
     * Holding right-click goes on mining with the offhand while left-click is not held.
     */
    @WrapOperation(method = "handleKeybinds", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;continueAttack(Z)V"))
    private void offhandMining(Minecraft minecraft, boolean leftClick, Operation<Void> original) {
        // leftClick false with use held means only right-click is active; when the offhand item is
        // not inverted, the vanilla call runs unchanged.
        if (!leftClick && options.keyUse.isDown() && player != null && ConfigInterpreter.checkInversion(player.getOffhandItem())) {
            final boolean wasOffhand = player.ambi$offhand(true);
            // Passing true makes vanilla continue mining as if left-click were held, under the
            // offhand flag.
            original.call(minecraft, true);
            player.ambi$offhand(wasOffhand);
        } else {
            original.call(minecraft, leftClick);
        }
    }

    @WrapOperation(method = {"startAttack", "continueAttack"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;swing(Lnet/minecraft/world/InteractionHand;)V"))
    private void offhandSwing(LocalPlayer localPlayer, InteractionHand hand, Operation<Void> original) {
        // Only the hand argument changes; with the flag clear, the hand vanilla chose is kept.
        original.call(localPlayer, localPlayer.ambi$isOffhand() ? InteractionHand.OFF_HAND : hand);
    }
}
