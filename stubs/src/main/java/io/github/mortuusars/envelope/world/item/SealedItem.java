// Stand-in for the host (Envelope): mail that carries a seal, and the client's tint of that seal.
package io.github.mortuusars.envelope.world.item;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface SealedItem {
    static ItemStack seal(ItemStack stack, ItemLike sealedForm, Seal seal) {
        ItemStack sealed = stack.transmuteCopy(sealedForm);
        sealed.set(Envelope.DataComponents.SEAL, seal);
        return sealed;
    }

    final class Client {
        private Client() {
        }

        public static int getSealOverlayColor(ItemStack stack, int tintIndex) {
            Seal seal = stack.get(Envelope.DataComponents.SEAL);
            return tintIndex == 1 && seal != null ? seal.material() : 0xFFFFFFFF;
        }
    }
}
