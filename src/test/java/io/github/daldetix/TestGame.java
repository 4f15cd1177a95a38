/*
 * Test fixture that starts a server for each instance, takes its overworld and joins a player
 * named Tester. It offers helpers to place blocks, to place named mailboxes owned by that player
 * and to run server ticks. Two test items are registered when the class is initialised: stone that
 * stacks to 64 and a sword that stacks to 1.
 */
package io.github.daldetix;

import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.StandInLauncher;

/** A fresh server from the launcher, with one player standing at the origin. */
public final class TestGame {
    /**
     * Each field loads the mod before registering its item, so the mod's own registrations exist
     * before the test items are added under the test namespace.
     */
    public static final Item STONE = item("stone", 64);
    public static final Item SWORD = item("sword", 1);

    public final MinecraftServer server = StandInLauncher.startServer();
    public final ServerLevel level = server.overworld();
    /**
     * ScreensTest keys its cloud account by this name, so the two must match.
     */
    public final ServerPlayer player = server.joinPlayer("Tester", BlockPos.ZERO);

    private static Item item(String name, int maxStackSize) {
        StandInLauncher.loadMod();
        return Registry.register(BuiltInRegistries.ITEM, "test:" + name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> T place(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return (T) level.getBlockEntity(pos);
    }

    public MailboxBlockEntity mailbox(BlockPos pos, String address) {
        return MailboxBlockEntity.place(level, pos, address, player.getUUID());
    }

    public void tick(int ticks) {
        server.runTicks(ticks);
    }
}
