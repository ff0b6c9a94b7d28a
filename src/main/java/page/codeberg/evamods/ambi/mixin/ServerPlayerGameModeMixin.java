/*
 * Runs a second block-breaking process for the offhand at each return of tick, with the player's
 * offhand flag forced on and then restored. While that flag is on, handleBlockBreakAction's writes
 * and reads of isDestroyingBlock go to isOffMine instead, so each hand keeps its own breaking
 * flag, while the positions and progress start ticks are the shared vanilla fields. In useItemOn
 * every read of MAIN_HAND yields the hand argument.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.state.BlockState;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayerGameMode.class)
public class ServerPlayerGameModeMixin {
    @Final @Shadow protected ServerPlayer player;
    @Shadow private int delayedTickStart;
    @Shadow private int destroyProgressStart;
    @Shadow private boolean hasDelayedDestroy;
    @Shadow private BlockPos delayedDestroyPos;
    @Shadow private BlockPos destroyPos;
    @Shadow private int lastSentState;
    @Unique private boolean isOffMine = false;

    // Runs the block breaking progress a second time with the offhand active
    @Inject(method = "tick", at = @At("RETURN"))
    public void tick(CallbackInfo ci) {
        // Saved and restored at the end so callers see the flag as it was before tick.
        boolean wasOffhand = player.ambi$isOffhand();
        player.ambi$offhand(true);
        ServerPlayerGameMode gameMode = (ServerPlayerGameMode) (Object) this;
        if (this.hasDelayedDestroy) {
            BlockState blockstate = this.player.level().getBlockState(this.delayedDestroyPos);
            // A delayed break whose block has turned to air is dropped; otherwise progress is
            // advanced and the block is destroyed once it reaches 1.0.
            if (blockstate.isAir()) {
                this.hasDelayedDestroy = false;
            } else {
                float f = gameMode.incrementDestroyProgress(blockstate, this.delayedDestroyPos, this.delayedTickStart);
                if (f >= 1.0F) {
                    this.hasDelayedDestroy = false;
                    gameMode.destroyBlock(this.delayedDestroyPos);
                }
            }
        } else if (this.isOffMine) {
            BlockState blockstate = this.player.level().getBlockState(this.destroyPos);
            if (blockstate.isAir()) {
                // Progress -1 clears the crack display, and lastSentState is reset to match before
                // offhand breaking stops.
                this.player.level().destroyBlockProgress(this.player.getId(), this.destroyPos, -1);
                this.lastSentState = -1;
                this.isOffMine = false;
            } else {
                // Only advances progress; the finished break is not handled here.
                gameMode.incrementDestroyProgress(blockstate, this.destroyPos, this.destroyProgressStart);
            }
        }
        player.ambi$offhand(wasOffhand);
    }

    @WrapOperation(method = "handleBlockBreakAction", at =
    @At(opcode = Opcodes.PUTFIELD, value = "FIELD", target = "Lnet/minecraft/server/level/ServerPlayerGameMode;isDestroyingBlock:Z"))
    private void boolThief(ServerPlayerGameMode instance, boolean value, Operation<Void> original) {
        // The offhand's flag goes to isOffMine, leaving the vanilla field for the main hand.
        if (player.ambi$isOffhand()) isOffMine = value;
        else original.call(instance, value);
    }

    @ModifyExpressionValue(method = "handleBlockBreakAction", at =
    @At(opcode = Opcodes.GETFIELD, value = "FIELD", target = "Lnet/minecraft/server/level/ServerPlayerGameMode;isDestroyingBlock:Z"))
    private boolean replaceBool(boolean original) {
        // Reads match the writes above, so the offhand sees only its own flag.
        if (player.ambi$isOffhand()) return isOffMine;
        else return original;
    }

    @ModifyExpressionValue(method = "useItemOn", at =
    @At(opcode = Opcodes.GETSTATIC, value = "FIELD", target = "Lnet/minecraft/world/InteractionHand;MAIN_HAND:Lnet/minecraft/world/InteractionHand;"))
    private InteractionHand bothHandsCanUseChests(InteractionHand original, @Local(argsOnly = true) InteractionHand hand) {
        // Checks that compare against the main hand then hold for whichever hand is used.
        return hand;
    }
}
