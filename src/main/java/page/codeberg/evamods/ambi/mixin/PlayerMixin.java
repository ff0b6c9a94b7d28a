/*
 * Extends the player with offhand attribute copies, a separate attack-strength ticker for each
 * hand, and balance hooks on attack speed and damage. The visible attackStrengthTicker belongs to
 * whichever hand the offhand flag names, and changing the flag swaps it with the stored one. A
 * sweep made while the flag is set uses the offhand sweep particle.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.ambi.config.ConfigInterpreter;
import page.codeberg.evamods.ambi.init.ParticleInit;
import page.codeberg.evamods.ambi.util.OffhandAttributes;

/**
 * Gives players the offhand attributes and the offhand's own attack strength, and puts attacks
 * through the balance factors.
 */
@Mixin(Player.class)
public abstract class PlayerMixin extends LivingEntity {
    // The ticker of the hand that is not active; the two swap when the offhand flag changes.
    @Unique private int otherAttackStrengthTicker;

    protected PlayerMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    @ModifyReturnValue(method = "createAttributes", at = @At("RETURN"))
    private static AttributeSupplier.Builder addOffhandAttributes(AttributeSupplier.Builder builder) {
        // Each offhand copy is added with its default value, so getInstance finds the copies on
        // players and the offhand lookups in LivingEntityMixin take effect.
        OffhandAttributes.MAPPED_ATTRIBUTES.values().forEach(builder::add);
        return builder;
    }

    @Override
    public boolean ambi$offhand(boolean isOffHand) {
        final boolean wasOffHand = super.ambi$offhand(isOffHand);
        // The tickers are swapped only on a real change, so setting the same value twice leaves
        // them as they are. Example: main ticker 5 and offhand ticker 12; setting the flag makes
        // attackStrengthTicker 12 and stores 5.
        if (wasOffHand != isOffHand) {
            int ticker = attackStrengthTicker;
            attackStrengthTicker = otherAttackStrengthTicker;
            otherAttackStrengthTicker = ticker;
        }
        return wasOffHand;
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void tickOtherAttackStrength(CallbackInfo ci) {
        // Keeps the inactive hand's ticker charging while the other hand is in use.
        otherAttackStrengthTicker++;
    }

    /**
     * The hands are looked at without the flag; the hand that had it is the one balanced.
     */
    @ModifyReturnValue(method = "getCurrentItemAttackStrengthDelay", at = @At("RETURN"))
    private float balanceAttackSpeed(float delay) {
        // Clearing the flag and then restoring it swaps the tickers twice, which leaves them as
        // they were; the returned old flag picks the hand to balance.
        final boolean isOffHand = ambi$offhand(false);
        delay = ConfigInterpreter.modifyAttackSpeed(delay, (Player) (Object) this, isOffHand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        ambi$offhand(isOffHand);
        return delay;
    }

    @ModifyExpressionValue(method = "attack", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Player;getAttributeValue(Lnet/minecraft/core/Holder;)D", ordinal = 0))
    private double balanceDamage(double damage) {
        // Only the value of the first getAttributeValue call in attack passes through the balance,
        // narrowed to float first.
        return ConfigInterpreter.modifyDamage((float) damage, (Player) (Object) this);
    }

    @ModifyExpressionValue(method = "sweepAttack", at = @At(value = "FIELD", target = "Lnet/minecraft/core/particles/ParticleTypes;SWEEP_ATTACK:Lnet/minecraft/core/particles/SimpleParticleType;"))
    private SimpleParticleType offhandSweep(SimpleParticleType original) {
        // Decided by the flag at the moment of the sweep, so a sweep from an offhand attack shows
        // the offhand particle.
        return ambi$isOffhand() ? ParticleInit.OFFHAND_SWEEP : original;
    }
}
