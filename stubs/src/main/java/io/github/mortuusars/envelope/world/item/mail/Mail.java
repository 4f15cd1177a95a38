// Stand-in for the host (Envelope): builds and reads mail: its recipient, sender, seal, contents and delivery log.
package io.github.mortuusars.envelope.world.item.mail;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.component.*;
import io.github.mortuusars.envelope.world.item.component.mail.log.DeliveryRecord;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;
import io.github.mortuusars.envelope.world.mail.address.Address;
import io.github.mortuusars.envelope.world.mail.address.type.ServiceAddress;

import java.util.*;
import java.util.function.Consumer;

import net.minecraft.core.component.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Mail {
    private Mail() {
    }

    public static Builder of(ItemStack stack) {
        return new Builder(stack.copy());
    }

    public static Builder of(ItemLike item) {
        return new Builder(new ItemStack(item));
    }

    public static Address getRecipientOrUnknown(ItemStack stack) {
        return stack.getOrDefault(Envelope.DataComponents.MAIL_ADDRESS_TAG, ServiceAddress.UNKNOWN);
    }

    public static boolean isReturned(ItemStack stack) {
        return stack.getOrDefault(Envelope.DataComponents.MAIL_RETURNED, false);
    }

    public static ItemStack returned(ItemStack stack, Component message) {
        stack.set(Envelope.DataComponents.MAIL_RETURNED, true);
        return new Builder(stack).writeToLog(DeliveryRecord.message(message)).itemStack();
    }

    public static ItemStack removePreviousDeliveryData(ItemStack stack) {
        stack.remove(Envelope.DataComponents.MAIL_SENDER);
        stack.remove(Envelope.DataComponents.MAIL_RETURNED);
        stack.remove(Envelope.DataComponents.DELIVERY_LOG);
        return stack;
    }

    public static List<ItemStack> createPackages(List<ItemStack> items, Consumer<Builder> configurator) {
        List<ItemStack> packages = new ArrayList<>();
        for (int start = 0; start < items.size(); start += PackageContents.MAX_STACKS) {
            Builder builder = of(Envelope.Items.PACKAGE.get()).set(Envelope.DataComponents.PACKAGE_CONTENTS,
                    new PackageContents(items.subList(start, Math.min(items.size(), start + PackageContents.MAX_STACKS))));
            configurator.accept(builder);
            packages.add(builder.itemStack());
        }
        return packages;
    }

    public static final class Builder {
        private final ItemStack stack;

        private Builder(ItemStack stack) {
            this.stack = stack;
        }

        public <T> Builder set(DataComponentType<T> type, T value) {
            stack.set(type, value);
            return this;
        }

        public Builder name(Component name) {
            return set(DataComponents.CUSTOM_NAME, name);
        }

        public Builder letterContent(Component text) {
            return set(Envelope.DataComponents.LETTER_CONTENT, new LetterContent(text));
        }

        public Builder serviceLetterMeaning(ServiceLetterMeaning meaning) {
            return set(Envelope.DataComponents.SERVICE_LETTER_MEANING, meaning);
        }

        public Builder addressTag(Address address) {
            return set(Envelope.DataComponents.MAIL_ADDRESS_TAG, address);
        }

        public Builder recipient(Address address) {
            return addressTag(address);
        }

        public Builder sender(Address address) {
            return set(Envelope.DataComponents.MAIL_SENDER, address);
        }

        public Builder seal(Seal seal) {
            return set(Envelope.DataComponents.SEAL, seal);
        }

        public Builder writeToLog(DeliveryRecord record) {
            List<DeliveryRecord> log = new ArrayList<>(stack.getOrDefault(Envelope.DataComponents.DELIVERY_LOG, List.of()));
            log.add(record);
            return set(Envelope.DataComponents.DELIVERY_LOG, List.copyOf(log));
        }

        public ItemStack itemStack() {
            return stack;
        }
    }
}
