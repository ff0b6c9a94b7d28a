/*
 * Adds a per-player hotHand boolean to server players, starting false, set and read through
 * ServerPlayerAccess; this class only stores it.
 */
package page.codeberg.evamods.ambi.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import page.codeberg.evamods.ambi.access.ServerPlayerAccess;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin extends PlayerMixin implements ServerPlayerAccess {
    @Unique private boolean hotHand = false;

    protected ServerPlayerMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        // Passes straight to PlayerMixin's constructor.
        super(entityType, level);
    }

    @Override
    public void ambi$setHotHand(boolean hotHand) {
        this.hotHand = hotHand;
    }

    @Override
    public boolean ambi$isHotHand() {
        return hotHand;
    }
}
