/*
 * Gives the player inventory a second hotbar selection for the offhand, kept in offSelected, where
 * -1 means the offhand shares the main hand's slot and selected = -1 means the main hand has given
 * its slot to the offhand. Vanilla methods that read selected are redirected to getSelectedSlot,
 * which falls back to offSelected when selected is -1, so they never see -1. When
 * AmbidexterityMain.isInverted(player) holds, item pickup, pick-block and removing the selected
 * item act on the offhand's slot instead. The ambi$ methods expose these selections through
 * InventoryAccess and keep the two hands from holding the same slot.
 */
package page.codeberg.evamods.ambi.mixin;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.sugar.Local;

import it.unimi.dsi.fastutil.ints.Int2ObjectArrayMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.Map;

import net.minecraft.client.ScrollWheelHandler;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.EntityEquipment;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import page.codeberg.evamods.ambi.AmbidexterityMain;
import page.codeberg.evamods.ambi.access.InventoryAccess;

@Mixin(Inventory.class)
public abstract class InventoryMixin implements Container, Nameable, InventoryAccess {
    /**
     * Mutable lets the static initializer injection below assign these final statics.
     */
    @Shadow @Final @Mutable public static int SELECTION_SIZE;
    @Shadow @Final @Mutable public static int INVENTORY_SIZE;
    @Shadow @Final @Mutable public static Int2ObjectMap<EquipmentSlot> EQUIPMENT_SLOT_MAPPING;
    @Shadow @Final @Mutable private NonNullList<ItemStack> items;
    /**
     * Offset past INVENTORY_SIZE where the body slot is mapped; the saddle sits one after it.
     */
    @Unique private static final int HORSE_SHIFT = 5;
    @Shadow private int selected;
    @Shadow public abstract int getSelectedSlot();

    @Shadow public abstract int getFreeSlot();
    // -1 when the offhand has no slot of its own
    @Unique private int offSelected = -1;

    @Shadow @Final public Player player;

    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void initializationChanges(CallbackInfo ci) {
        // Runs at the tail of the vanilla static initializer, so these values replace the ones it
        // set; with 9 hotbar slots INVENTORY_SIZE becomes 36.
        SELECTION_SIZE = 9;
        INVENTORY_SIZE = 4 * SELECTION_SIZE;

        // No OFFHAND entry is included, so the offhand gets no container index of its own; BODY
        // maps to 36 + 5 = 41 and SADDLE to 42. Map.of throws if any two keys are equal, which
        // would fail class initialization.
        EQUIPMENT_SLOT_MAPPING = new Int2ObjectArrayMap<>(Map.of(
            EquipmentSlot.FEET.getIndex(INVENTORY_SIZE), EquipmentSlot.FEET,
            EquipmentSlot.LEGS.getIndex(INVENTORY_SIZE), EquipmentSlot.LEGS,
            EquipmentSlot.CHEST.getIndex(INVENTORY_SIZE), EquipmentSlot.CHEST,
            EquipmentSlot.HEAD.getIndex(INVENTORY_SIZE), EquipmentSlot.HEAD,
            INVENTORY_SIZE + HORSE_SHIFT, EquipmentSlot.BODY,
            INVENTORY_SIZE + HORSE_SHIFT + 1, EquipmentSlot.SADDLE));
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void resizeItems(Player player, EntityEquipment equipment, CallbackInfo ci) {
        // Replaces the list the constructor built with INVENTORY_SIZE empty stacks, so its length
        // follows the resized constant.
        this.items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    }

    @ModifyConstant(method = "getSelectionSize", constant = @Constant(intValue = 9))
    private static int selectionSize(int constant) {
        // Swaps the literal 9 for SELECTION_SIZE so the hotbar width comes from one place.
        return SELECTION_SIZE;
    }

    @ModifyConstant(method = "getSuitableHotbarSlot", constant = @Constant(intValue = 9))
    private int realSuitableSlot(int constant) {
        return SELECTION_SIZE;
    }

    @ModifyExpressionValue(method = "getSuitableHotbarSlot", at =
    @At(opcode = Opcodes.GETFIELD, value = "FIELD", target = "Lnet/minecraft/world/entity/player/Inventory;selected:I"))
    private int suitableSlotFixer(int original) {
        // The search starts from getSelectedSlot, so an emptied main hand starts at the offhand's
        // slot instead of -1.
        return getSelectedSlot();
    }

    // Selecting the offhand's slot leaves the main hand without a slot (selected = -1); selecting
    // the shared slot again keeps it shared
    @Inject(method = "setSelectedSlot", cancellable = true, at = @At("HEAD"))
    private void setSelectedSlot(int slot, CallbackInfo ci) {
        if (slot == offSelected) {
            selected = -1;
            ci.cancel();
        } else if (offSelected == -1 && slot != selected) {
            // The first time the main hand leaves a shared slot, the offhand stays behind on it:
            // with selected 2 and offSelected -1, setSelectedSlot(5) records offSelected = 2 and
            // vanilla then sets selected to 5.
            offSelected = selected;
        }
    }

    @Inject(method = "getSelectedItem", cancellable = true, at = @At("HEAD"))
    private void getSelectedItem(CallbackInfoReturnable<ItemStack> cir) {
        // An emptied main hand holds nothing.
        if (selected == -1) {
            cir.setReturnValue(ItemStack.EMPTY);
            cir.cancel();
        }
    }

    @Inject(method = "getSelectedSlot", cancellable = true, at = @At("HEAD"))
    private void getSelectedSlot(CallbackInfoReturnable<Integer> cir) {
        if (selected == -1) {
            // Any caller asking for the selected slot then gets the offhand's slot.
            cir.setReturnValue(offSelected);
            cir.cancel();
        }
    }

    @WrapMethod(method = "addAndPickItem")
    private void addAndPickItem(ItemStack stack, Operation<Void> original) {
        // Inverted players receive the picked item in the offhand's slot instead of the main
        // hand's.
        if (AmbidexterityMain.isInverted(player))
            ambi$addAndPickOffItem(stack);
        else
            original.call(stack);
    }

    @ModifyExpressionValue(method = "addAndPickItem", at =
    @At(opcode = Opcodes.GETFIELD, value = "FIELD", target = "Lnet/minecraft/world/entity/player/Inventory;selected:I"))
    private int addAndPickCorrectSlotItem(int original) {
        // Used on the non-inverted path, so an emptied main hand reads the offhand's slot instead
        // of -1.
        return getSelectedSlot();
    }

    @Inject(method = "pickSlot", cancellable = true, at = @At("HEAD"))
    private void pickSlot(CallbackInfo ci, @Local(argsOnly = true) int index) {
        // Inverted players swap the picked slot into the offhand's hotbar slot, and vanilla is
        // skipped.
        if (AmbidexterityMain.isInverted(player)) {
            ambi$pickOffSlot(index);
            ci.cancel();
        }
    }

    @ModifyExpressionValue(method = "setSelectedItem", at =
    @At(opcode = Opcodes.GETFIELD, value = "FIELD", target = "Lnet/minecraft/world/entity/player/Inventory;selected:I"))
    private int fixSlot(int original) {
        return getSelectedSlot();
    }

    @ModifyExpressionValue(method = "getSlotWithRemainingSpace", at =
    @At(opcode = Opcodes.GETFIELD, value = "FIELD", target = "Lnet/minecraft/world/entity/player/Inventory;selected:I"))
    private int fixSlotAgain(int original) {
        return getSelectedSlot();
    }

    @Inject(method = "removeFromSelected", cancellable = true, at = @At("HEAD"))
    private void removeFromOffhand(boolean removeStack, CallbackInfoReturnable<ItemStack> cir) {
        if (AmbidexterityMain.isInverted(player)) {
            ItemStack itemStack = ambi$getOffSelectedItem();
            // An empty offhand returns EMPTY without touching items, which also covers offSelected
            // = -1 because ambi$getOffSelectedItem returns EMPTY then; otherwise the whole stack
            // or one item is removed depending on removeStack.
            cir.setReturnValue(itemStack.isEmpty() ? ItemStack.EMPTY : this.removeItem(offSelected, removeStack ? itemStack.getCount() : 1));
            cir.cancel();
        }
    }

    @Override
    @Unique
    public int ambi$getOffSelectedSlot() {
        // A shared offhand reports the main hand's slot.
        if (offSelected == -1)
            return selected;
        else
            return offSelected;
    }

    @Override
    @Unique
    public void ambi$setOffSelectedSlot(int slot) {
        // Moving the offhand onto the main hand's slot makes it shared again: with selected 3, a
        // slot of 3 sets offSelected to -1. Anything that is neither this nor a hotbar slot
        // throws.
        if (slot == selected) {
            offSelected = -1;
        } else if (Inventory.isHotbarSlot(slot)) {
            // If the main hand was emptied, it gets back the slot the offhand is leaving; the
            // offhand choosing its own slot again leaves both as they are.
            if (selected == -1 && slot != offSelected) selected = offSelected;
            offSelected = slot;
        } else {
            throw new IllegalArgumentException("Invalid selected slot");
        }
    }

    @Override
    @Unique
    public ItemStack ambi$getOffSelectedItem() {
        // While shared, the offhand reads as empty even though ambi$getOffSelectedSlot reports the
        // main hand's slot.
        if (offSelected == -1)
            return ItemStack.EMPTY;
        else return items.get(offSelected);
    }

    @Override
    @Unique
    public void ambi$doHandSwap() {
        // Swaps only when one hand has no slot of its own: selected 4 with offSelected -1 becomes
        // selected -1 with offSelected 4, moving the slot to the other hand. When both hands have
        // their own slots nothing changes.
        if (selected == -1 || offSelected == -1) {
            int temp = offSelected;
            offSelected = selected;
            selected = temp;
            player.stopUsingItem();
        }
    }

    @Override
    @Unique
    public void ambi$handleSideScroll(int scrollAmount) {
        // Scrolls from the offhand's current slot within the hotbar width; the setter turns a
        // landing on the main hand's slot into sharing.
        ambi$setOffSelectedSlot(ScrollWheelHandler.getNextScrollWheelSelection(scrollAmount, ambi$getOffSelectedSlot(), Inventory.getSelectionSize()));
    }

    @Override
    @Unique
    public int ambi$getDirectOffSlot() {
        // Raw value, -1 when shared.
        return offSelected;
    }

    @Override
    @Unique
    public void ambi$setDirectOffSlot(int slot) {
        // Unlike ambi$setOffSelectedSlot this checks no hotbar range and never gives an emptied
        // main hand its slot back.
        if (slot == selected)
            offSelected = -1;
        else offSelected = slot;
    }

    @Override
    @Unique
    public int ambi$getDirectMainSlot() {
        return selected;
    }

    @Override
    @Unique
    public void ambi$setDirectMainSlot(int slot) {
        // Choosing the offhand's slot empties the main hand, as in setSelectedSlot.
        if (slot == offSelected)
            selected = -1;
        else selected = slot;
    }

    @Override
    @Unique
    public ItemStack ambi$setOffSelectedItem(ItemStack stack) {
        // While shared this writes into the main hand's slot; it returns the stack that was there
        // before.
        return items.set(ambi$getOffSelectedSlot(), stack);
    }

    @Override
    @Unique
    public void ambi$addAndPickOffItem(ItemStack stack) {
        // With no free slot (getFreeSlot gives -1) the stack already in the chosen slot is
        // replaced without being moved.
        ambi$setOffSelectedSlot(ambi$getOffSuitableHotbarSlot());
        if (!items.get(ambi$getOffSelectedSlot()).isEmpty()) {
            int i = getFreeSlot();
            if (i != -1) items.set(i, items.get(ambi$getOffSelectedSlot()));
        }
        items.set(ambi$getOffSelectedSlot(), stack);
    }

    @Override
    @Unique
    public void ambi$pickOffSlot(int index) {
        ambi$setOffSelectedSlot(ambi$getOffSuitableHotbarSlot());
        ItemStack itemStack = items.get(ambi$getOffSelectedSlot());
        // The picked slot and the offhand's hotbar slot trade stacks.
        items.set(ambi$getOffSelectedSlot(), items.get(index));
        items.set(index, itemStack);
    }

    @Override
    @Unique
    public int ambi$getOffSuitableHotbarSlot() {
        // The search wraps from the offhand's slot: with start 7 and a width of 9 it checks 7, 8,
        // 0, 1, …, 6. If every hotbar stack is enchanted it returns start.
        final int start = ambi$getOffSelectedSlot();

        // First an empty hotbar slot, then one holding an unenchanted item
        for (int i = 0; i < SELECTION_SIZE; i++) {
            int j = (start + i) % SELECTION_SIZE;
            if (items.get(j).isEmpty())
                return j;
        }

        for (int i = 0; i < SELECTION_SIZE; i++) {
            int j = (start + i) % SELECTION_SIZE;
            if (!items.get(j).isEnchanted())
                return j;
        }
        return start;
    }
}
