// Stand-in for the host (Envelope): the item stacks a package holds.
package io.github.mortuusars.envelope.world.item.component;

import com.mojang.serialization.Codec;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.PackageItem;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public final class PackageContents {
    public static final int MAX_STACKS = 6;
    public static final PackageContents EMPTY = new PackageContents(List.of());
    public static final Codec<PackageContents> CODEC =
            ItemStack.OPTIONAL_CODEC.listOf().xmap(PackageContents::new, PackageContents::getItems);

    private final List<ItemStack> items;

    public PackageContents(List<ItemStack> items) {
        this.items = items.stream().map(ItemStack::copy).toList();
    }

    public static PackageContents of(ItemStack stack) {
        return stack.getOrDefault(Envelope.DataComponents.PACKAGE_CONTENTS, EMPTY);
    }

    public static boolean canHold(ItemStack stack) {
        return !(stack.getItem() instanceof PackageItem);
    }

    public List<ItemStack> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return items.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PackageContents contents) || contents.items.size() != items.size()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (!ItemStack.matches(items.get(i), contents.items.get(i))) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 1;
        for (ItemStack item : items) hash = 31 * hash + ItemStack.hashItemAndComponents(item) + item.getCount();
        return hash;
    }
}
