/*
 * Lets a living entity act as if its offhand were its main hand. The offhand flag is kept on the
 * entity's equipment object and only forwarded here. getAttributeValue is wrapped so that, while
 * the flag is set, an attribute with a mapped offhand copy reads the copy. After each
 * equipment-change scan, the copies are kept in step with the item in the offhand, using that
 * item's main-hand modifiers.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import page.codeberg.evamods.ambi.access.LivingEntityAccess;
import page.codeberg.evamods.ambi.util.OffhandAttributes;

/**
 * The offhand flag lives in the entity's equipment; while it is set, the mapped attributes answer
 * from their offhand copies, which carry the offhand item's main-hand modifiers.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin implements LivingEntityAccess {
    @Shadow @Final protected EntityEquipment equipment;
    /**
     * Copy of the offhand item as last seen, so its modifiers can be removed by id once it is
     * replaced; it starts empty, so the first change has nothing to remove.
     */
    @Unique private ItemStack lastOffhandItem = ItemStack.EMPTY;

    @Shadow public abstract AttributeMap getAttributes();

    @Override
    public boolean ambi$offhand(boolean isOffHand) {
        // Returns the flag's previous value, which callers keep so they can put the flag back
        // after a temporary switch.
        return equipment.ambi$offhand(isOffHand);
    }

    @Override
    public boolean ambi$isOffhand() {
        return equipment.ambi$isOffhand();
    }

    @WrapMethod(method = "getAttributeValue")
    private double offhandAttributeValue(Holder<Attribute> attribute, Operation<Double> original) {
        Holder<Attribute> copy = OffhandAttributes.MAPPED_ATTRIBUTES.get(attribute);
        // The copy is used only if this entity's attribute map holds it; an entity whose map lacks
        // the copy keeps reading the original attribute even while the flag is set.
        if (ambi$isOffhand() && copy != null && getAttributes().getInstance(copy) != null) return original.call(copy);
        return original.call(attribute);
    }

    /**
     * When the offhand item changes, the old item's main-hand modifiers come off the offhand copies
     * and the new item's go on.
     */
    @Inject(method = "collectEquipmentChanges", at = @At("RETURN"))
    private void offhandModifiers(CallbackInfoReturnable<Map<EquipmentSlot, ItemStack>> cir) {
        Map<EquipmentSlot, ItemStack> changes = cir.getReturnValue();
        // A null result or an unchanged offhand leaves the copies as they are.
        if (changes == null || !changes.containsKey(EquipmentSlot.OFFHAND)) return;
        // Removal has to come before lastOffhandItem is replaced, because the ids to remove come
        // from the old item's modifiers.
        lastOffhandItem.forEachModifier(EquipmentSlot.MAINHAND, (holder, modifier) -> {
            AttributeInstance copy = offhandCopy(holder);
            if (copy != null) copy.removeModifier(modifier.id());
        });
        // Stores a copy, so later changes to the live stack cannot alter the record of which
        // modifiers were applied.
        lastOffhandItem = changes.get(EquipmentSlot.OFFHAND).copy();
        lastOffhandItem.forEachModifier(EquipmentSlot.MAINHAND, (holder, modifier) -> {
            AttributeInstance copy = offhandCopy(holder);
            // Added as transient modifiers, so they are not written out with the entity's saved
            // attributes.
            if (copy != null) copy.addTransientModifier(modifier);
        });
    }

    @Unique
    private AttributeInstance offhandCopy(Holder<Attribute> attribute) {
        Holder<Attribute> copy = OffhandAttributes.MAPPED_ATTRIBUTES.get(attribute);
        // Null when the attribute has no mapped copy or this entity's map lacks it; both callers
        // skip such attributes.
        return copy == null ? null : getAttributes().getInstance(copy);
    }
}
