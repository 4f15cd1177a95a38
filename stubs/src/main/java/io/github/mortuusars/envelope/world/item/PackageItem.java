// Stand-in for the host (Envelope): a package, which is sealed, unpacked and gives its experience.
package io.github.mortuusars.envelope.world.item;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.component.PackageContents;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PackageItem extends BlockItem {
    public PackageItem(Block block, Properties properties) {
        super(block, properties);
    }

    public ItemStack seal(Level level, ItemStack stack, Seal seal) {
        return SealedItem.seal(stack, Envelope.Items.SEALED_PACKAGE.get(), seal);
    }

    public List<ItemStack> unpack(ItemStack stack, Level level, Vec3 pos, @Nullable Player player) {
        return PackageContents.of(stack).getItems().stream()
                .filter(item -> !item.isEmpty())
                .map(ItemStack::copy)
                .toList();
    }

    public void dropExperience(ItemStack stack, Level level, Vec3 pos) {
        int experience = stack.getOrDefault(Envelope.DataComponents.PACKAGE_EXPERIENCE, 0);
        if (experience > 0 && level instanceof ServerLevel serverLevel) {
            ExperienceOrb.award(serverLevel, pos, experience);
            stack.remove(Envelope.DataComponents.PACKAGE_EXPERIENCE);
        }
    }
}
