/*
 * Declares the mod's content through six deferred registers, all keyed by DaldeTix.MOD_ID: blocks,
 * items, block entity types, menus, data component types and entity types. Each public holder is
 * created when this class loads, but its value is built lazily by a supplier. register attaches
 * the registers to the mod bus, and a holder's get() resolves only after registration has run.
 * Later holders depend on earlier ones: block items and block entity types resolve their blocks
 * inside their suppliers.
 */
package io.github.daldetix;

import io.github.daldetix.block.DepositoryTerminalBlock;
import io.github.daldetix.block.DepositoryTerminalBlockEntity;
import io.github.daldetix.block.MailPackagerBlock;
import io.github.daldetix.block.MailPackagerBlockEntity;
import io.github.daldetix.depository.WithdrawalOrder;
import io.github.daldetix.mail.direct.DirectLetterItem;
import io.github.daldetix.mail.direct.DirectMailPigeon;
import io.github.daldetix.mail.direct.DirectPackageItem;
import io.github.daldetix.mail.direct.SealedDirectPackageItem;
import io.github.daldetix.menu.DepositoryTerminalMenu;
import io.github.daldetix.menu.MailPackagerMenu;
import io.github.daldetix.stamp.Fingerprint;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.item.SealedLetterItem;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModRegistry {
    /**
     * The specialised Blocks and Items registers provide DeferredBlock and DeferredItem holders
     * and helpers such as registerSimpleBlockItem.
     */
    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(DaldeTix.MOD_ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(DaldeTix.MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, DaldeTix.MOD_ID);
    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, DaldeTix.MOD_ID);
    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, DaldeTix.MOD_ID);

    /**
     * This register holds the pigeon entity type and is attached last in register.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, DaldeTix.MOD_ID);

    /**
     * Both blocks share the same wood-like material: wood map colour, strength 2.5 and wood
     * sounds.
     */
    public static final DeferredBlock<MailPackagerBlock> MAIL_PACKAGER = BLOCKS.register("mail_packager",
            () -> new MailPackagerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5F)
                    .sound(SoundType.WOOD)));
    public static final DeferredBlock<DepositoryTerminalBlock> DEPOSITORY_TERMINAL = BLOCKS.register("depository_terminal",
            () -> new DepositoryTerminalBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.5F)
                    .sound(SoundType.WOOD)));

    /**
     * The block item takes its registry name from the block holder, so it matches the block's id.
     */
    public static final DeferredItem<BlockItem> MAIL_PACKAGER_ITEM = ITEMS.registerSimpleBlockItem(MAIL_PACKAGER,
            new Item.Properties());
    public static final DeferredItem<BlockItem> DEPOSITORY_TERMINAL_ITEM = ITEMS.registerSimpleBlockItem(DEPOSITORY_TERMINAL,
            new Item.Properties());

    // Direct mail: pigeon-carried letters and packages.
    public static final DeferredItem<DirectLetterItem> DIRECT_LETTER = ITEMS.register("direct_letter",
            () -> new DirectLetterItem(Envelope.Blocks.LETTER.get(), new Item.Properties()));
    /**
     * The sealed letter receives the DIRECT_LETTER holder itself rather than its resolved value.
     */
    public static final DeferredItem<SealedLetterItem> SEALED_DIRECT_LETTER = ITEMS.register("sealed_direct_letter",
            () -> new SealedLetterItem(DIRECT_LETTER, new Item.Properties()));
    /**
     * Packages, sealed or not, stack to one, while letters keep the default stack size.
     */
    public static final DeferredItem<DirectPackageItem> DIRECT_PACKAGE = ITEMS.register("direct_package",
            () -> new DirectPackageItem(Envelope.Blocks.PACKAGE.get(), new Item.Properties().stacksTo(1)));
    public static final DeferredItem<SealedDirectPackageItem> SEALED_DIRECT_PACKAGE = ITEMS.register("sealed_direct_package",
            () -> new SealedDirectPackageItem(Envelope.Blocks.SEALED_PACKAGE.get(), new Item.Properties().stacksTo(1)));

    /**
     * noSummon keeps the pigeon out of the summon command. clientTrackingRange(8) is measured in
     * chunks, and the build name matches the registry path.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DirectMailPigeon>> DIRECT_MAIL_PIGEON = ENTITIES.register("direct_mail_pigeon",
            () -> EntityType.Builder.of(DirectMailPigeon::new, MobCategory.MISC)
                    .sized(0.65F, 0.85F)
                    .eyeHeight(0.59375F)
                    .passengerAttachments(0.4625F)
                    .clientTrackingRange(8)
                    .noSummon()
                    .build("direct_mail_pigeon"));

    /**
     * This block entity type is valid only on MAIL_PACKAGER. build(null) means no data-fixer type
     * is attached.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MailPackagerBlockEntity>> MAIL_PACKAGER_BE =
            BLOCK_ENTITIES.register("mail_packager",
                    () -> BlockEntityType.Builder.of(MailPackagerBlockEntity::new, MAIL_PACKAGER.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DepositoryTerminalBlockEntity>> DEPOSITORY_TERMINAL_BE =
            BLOCK_ENTITIES.register("depository_terminal",
                    () -> BlockEntityType.Builder.of(DepositoryTerminalBlockEntity::new, DEPOSITORY_TERMINAL.get()).build(null));

    /**
     * IMenuTypeExtension.create lets the client build the menu from a buffer.
     * DepositoryTerminalBlockEntity.openMenu writes its block position into that buffer, and the
     * fromNetwork factory reads it back.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MailPackagerMenu>> MAIL_PACKAGER_MENU =
            MENUS.register("mail_packager", () -> IMenuTypeExtension.create(MailPackagerMenu::fromNetwork));
    public static final DeferredHolder<MenuType<?>, MenuType<DepositoryTerminalMenu>> DEPOSITORY_TERMINAL_MENU =
            MENUS.register("depository_terminal", () -> IMenuTypeExtension.create(DepositoryTerminalMenu::fromNetwork));

    /**
     * The withdrawal order is saved to disk with CODEC and synced to clients with STREAM_CODEC.
     * cacheEncoding reuses the encoded form of equal values.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<WithdrawalOrder>> WITHDRAWAL_ORDER =
            COMPONENTS.register("withdrawal_order",
                    () -> DataComponentType.<WithdrawalOrder>builder()
                            .persistent(WithdrawalOrder.CODEC)
                            .networkSynchronized(WithdrawalOrder.STREAM_CODEC)
                            .cacheEncoding()
                            .build());

    /**
     * Same persistence and sync setup as the withdrawal order, but without encoding caching.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Fingerprint>> FINGERPRINT =
            COMPONENTS.register("fingerprint",
                    () -> DataComponentType.<Fingerprint>builder()
                            .persistent(Fingerprint.CODEC)
                            .networkSynchronized(Fingerprint.STREAM_CODEC)
                            .build());

    /**
     * This is a static holder and is not meant to be instantiated.
     */
    private ModRegistry() {
    }

    /**
     * Called once from the DaldeTix constructor, so each register is on the bus before registry
     * events fire.
     */
    static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        COMPONENTS.register(modBus);
        ENTITIES.register(modBus);
    }
}
