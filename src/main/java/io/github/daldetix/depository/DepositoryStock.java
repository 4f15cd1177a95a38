package io.github.daldetix.depository;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.component.PackageContents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/// Browsable view of the account's deposited mail.
///
/// Browsable packages are opened into their contents, while other mail is
/// counted and handled as whole units.
public final class DepositoryStock {
    private DepositoryStock() {}

    /// Identical mail aggregated: a kind of item and how many of it there is.
    public record Entry(ItemStack item, int count, boolean whole) {
        /**
         * The count travels beside a single-item template, so totals above the item's stack size
         * survive encoding. Empty templates cannot be encoded here, but `collect` never creates
         * them.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Entry> STREAM_CODEC = StreamCodec.composite(
            ItemStack.STREAM_CODEC, Entry::item,
            ByteBufCodecs.VAR_INT, Entry::count,
            ByteBufCodecs.BOOL, Entry::whole,
            Entry::new);
    }

    /// What a withdrawal took out of the depository.
    ///
    /// `looseItems` were taken out of packages, `wholeMail` is mail removed as
    /// a whole, and `experience` is what fully emptied packages carried.
    public record Withdrawal(List<ItemStack> looseItems, List<ItemStack> wholeMail, int experience) {
        /**
         * Experience is not checked because it is only gained when items were taken from a
         * package. It never appears without loose items.
         */
        public boolean isEmpty() {
            return this.looseItems.isEmpty() && this.wholeMail.isEmpty();
        }
    }

    /// Whether `stored` is a non-empty package without a loot table, whose
    /// contents can be browsed and withdrawn.
    public static boolean isBrowsablePackage(ItemStack stored) {
        // Packages with a loot table are never opened. Like any other non-browsable mail, they are
        // listed and withdrawn as whole units.
        return (stored.is(Envelope.Items.PACKAGE.get()) || stored.is(Envelope.Items.SEALED_PACKAGE.get()))
            && !stored.has(DataComponents.CONTAINER_LOOT)
            && !PackageContents.of(stored).isEmpty();
    }

    /// Collapses everything the depository holds into aggregated entries.
    public static List<Entry> collect(List<ItemStack> storedMail) {
        // These three lists run in parallel: one index describes one entry. Entries keep the order
        // in which each kind was first seen in storage.
        List<ItemStack> templates = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        List<Boolean> whole = new ArrayList<>();

        for (ItemStack stored : storedMail) {
            if (stored.isEmpty())
                continue;

            // A browsable package adds its contents but never itself. Everything else is counted
            // as whole mail, using its stack count.
            if (isBrowsablePackage(stored)) {
                for (ItemStack content : PackageContents.of(stored).getItems()) {
                    if (!content.isEmpty())
                        add(templates, counts, whole, content, content.getCount(), false);
                }
            } else {
                add(templates, counts, whole, stored, stored.getCount(), true);
            }
        }

        List<Entry> entries = new ArrayList<>(templates.size());
        for (int i = 0; i < templates.size(); i++) {
            entries.add(new Entry(templates.get(i), counts.get(i), whole.get(i)));
        }
        return entries;
    }

    private static void add(List<ItemStack> templates, List<Integer> counts, List<Boolean> whole,
                            ItemStack stack, int count, boolean isWhole) {
        for (int i = 0; i < templates.size(); i++) {
            // The same item stays in two separate entries when it exists both loose in packages
            // and as whole mail, because the two are withdrawn differently.
            if (whole.get(i) == isWhole && ItemStack.isSameItemSameComponents(templates.get(i), stack)) {
                counts.set(i, counts.get(i) + count);
                return;
            }
        }
        // The template is a one-count copy, so it is not the stored stack. Later changes to
        // storage do not reach the entry.
        templates.add(stack.copyWithCount(1));
        counts.add(count);
        whole.add(isWhole);
    }

    /// Takes what the order asks for out of `storedMail`, newest mail first.
    ///
    /// For each line the newest mail is emptied before older ones are touched,
    /// so the oldest mail leaves the depository last.
    public static Withdrawal withdraw(List<ItemStack> storedMail, List<WithdrawalOrder.Line> lines) {
        List<ItemStack> loose = new ArrayList<>();
        List<ItemStack> whole = new ArrayList<>();
        int experience = 0;

        // Lines are served in order and `storedMail` is changed in place. An earlier line can use
        // up mail that a later line would have matched.
        for (WithdrawalOrder.Line line : lines) {
            int remaining = line.amount();
            // Removing index `i` only shifts later elements, which have already been visited. The
            // downward walk stays valid.
            for (int i = storedMail.size() - 1; i >= 0 && remaining > 0; i--) {
                ItemStack stored = storedMail.get(i);

                // Whole mail is removed entirely, so `remaining` can go negative. For example, a
                // stack of 16 against 10 requested removes all 16.
                if (line.whole()) {
                    if (!isBrowsablePackage(stored) && line.matches(stored, true)) {
                        storedMail.remove(i);
                        whole.add(stored);
                        remaining -= stored.getCount();
                    }
                    // A whole line never opens packages.
                    continue;
                }

                if (!isBrowsablePackage(stored))
                    continue;

                // Taking works on copies, so a package that gives nothing is left untouched.
                List<ItemStack> contents = new ArrayList<>();
                for (ItemStack content : PackageContents.of(stored).getItems()) {
                    contents.add(content.copy());
                }

                int taken = 0;
                for (ItemStack content : contents) {
                    if (remaining - taken <= 0)
                        break;
                    if (content.isEmpty() || !line.matches(content, false))
                        continue;

                    // Example: 10 still owed and a content stack of 64 gives 10 taken, leaving 54
                    // in the package.
                    int amount = Math.min(remaining - taken, content.getCount());
                    content.shrink(amount);
                    taken += amount;
                }

                if (taken > 0) {
                    remaining -= taken;
                    // Loose items are rebuilt from the line's template. `matches` already required
                    // the same item and components.
                    addSplit(loose, line.item(), taken);

                    // A package only leaves storage, and releases its experience, once every
                    // content stack is empty. Otherwise the shrunk copies, empty ones included,
                    // are written back.
                    if (contents.stream().allMatch(ItemStack::isEmpty)) {
                        storedMail.remove(i);
                        experience += stored.getOrDefault(Envelope.DataComponents.PACKAGE_EXPERIENCE, 0);
                    } else {
                        stored.set(Envelope.DataComponents.PACKAGE_CONTENTS, new PackageContents(contents));
                    }
                }
            }
        }

        return new Withdrawal(loose, whole, experience);
    }

    private static void addSplit(List<ItemStack> out, ItemStack template, int amount) {
        // The floor of 1 keeps the loop advancing even with a zero max stack size. Example: 150
        // with a max of 64 splits as 64, 64, 22.
        int maxStackSize = Math.max(1, template.getMaxStackSize());
        while (amount > 0) {
            int count = Math.min(amount, maxStackSize);
            out.add(template.copyWithCount(count));
            amount -= count;
        }
    }
}
