// Stand-in for the host (Envelope): the mod's registries, its data components and its start-up.
package io.github.mortuusars.envelope;

import com.mojang.serialization.Codec;

import io.github.mortuusars.envelope.network.packet.clientbound.ClientboundMailboxMenuSetMailPacket;
import io.github.mortuusars.envelope.world.block.mailbox.MailboxBlockEntity;
import io.github.mortuusars.envelope.world.inventory.MailboxMenu;
import io.github.mortuusars.envelope.world.item.*;
import io.github.mortuusars.envelope.world.item.component.*;
import io.github.mortuusars.envelope.world.item.component.mail.log.DeliveryRecord;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;
import io.github.mortuusars.envelope.world.mail.address.Address;
import io.github.mortuusars.envelope.world.mail.MailService;

import java.util.List;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.*;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.*;

public final class Envelope {
    public static final String ID = "envelope";

    private Envelope() {
    }

    public static ResourceLocation resource(String path) {
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }

    public static void register(IEventBus modBus) {
        Blocks.BLOCKS.register(modBus);
        Items.ITEMS.register(modBus);
        BlockEntityTypes.BLOCK_ENTITY_TYPES.register(modBus);
        MenuTypes.MENU_TYPES.register(modBus);
        SoundEvents.SOUND_EVENTS.register(modBus);
        CreativeTabs.CREATIVE_TABS.register(modBus);
        DataComponents.SEAL.codec(); // registers the components
        modBus.addListener(Envelope::registerPayloads);
        NeoForge.EVENT_BUS.addListener(MailService::onServerTick);
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(ClientboundMailboxMenuSetMailPacket.TYPE,
                ClientboundMailboxMenuSetMailPacket.STREAM_CODEC, (packet, context) -> packet.handle(context));
    }

    public static final class Blocks {
        private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);

        public static final DeferredBlock<Block> LETTER = BLOCKS.register("letter",
                () -> new Block(BlockBehaviour.Properties.of()));
        public static final DeferredBlock<Block> PACKAGE = BLOCKS.register("package",
                () -> new Block(BlockBehaviour.Properties.of()));
        public static final DeferredBlock<Block> SEALED_PACKAGE = BLOCKS.register("sealed_package",
                () -> new Block(BlockBehaviour.Properties.of()));
        public static final DeferredBlock<Block> MAILBOX = BLOCKS.register("mailbox",
                () -> new BaseEntityBlock(BlockBehaviour.Properties.of()) {
                    @Override
                    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                        return new MailboxBlockEntity(pos, state);
                    }
                });
    }

    public static final class Items {
        private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);

        public static final DeferredItem<LetterItem> LETTER = ITEMS.register("letter",
                () -> new LetterItem(Blocks.LETTER.get(), new Item.Properties()));
        public static final DeferredItem<SealedLetterItem> SEALED_LETTER = ITEMS.register("sealed_letter",
                () -> new SealedLetterItem(LETTER, new Item.Properties()));
        public static final DeferredItem<SealedLetterItem> SEALED_SERVICE_LETTER = ITEMS.register("sealed_service_letter",
                () -> new SealedLetterItem(LETTER, new Item.Properties()));
        public static final DeferredItem<PackageItem> PACKAGE = ITEMS.register("package",
                () -> new PackageItem(Blocks.PACKAGE.get(), new Item.Properties().stacksTo(1)));
        public static final DeferredItem<PackageItem> SEALED_PACKAGE = ITEMS.register("sealed_package",
                () -> new PackageItem(Blocks.SEALED_PACKAGE.get(), new Item.Properties().stacksTo(1)));
        public static final DeferredItem<AddressTagItem> ADDRESS_TAG = ITEMS.register("address_tag",
                () -> new AddressTagItem(new Item.Properties()));
        public static final DeferredItem<SealStampItem> SEAL_STAMP = ITEMS.register("seal_stamp",
                () -> new SealStampItem(new Item.Properties().stacksTo(1)));
    }

    public static final class BlockEntityTypes {
        private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
                DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, ID);

        public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MailboxBlockEntity>> MAILBOX =
                BLOCK_ENTITY_TYPES.register("mailbox",
                        () -> BlockEntityType.Builder.of(MailboxBlockEntity::new, Blocks.MAILBOX.get()).build(null));
    }

    public static final class MenuTypes {
        private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(Registries.MENU, ID);

        public static final DeferredHolder<MenuType<?>, MenuType<MailboxMenu>> MAILBOX =
                MENU_TYPES.register("mailbox", () -> IMenuTypeExtension.create(MailboxMenu::fromNetwork));
    }

    public static final class DataComponents {
        public static final DataComponentType<Seal> SEAL = register("seal", Seal.CODEC);
        public static final DataComponentType<Address> ADDRESS_TAG_ADDRESS = register("address_tag_address", Address.CODEC);
        public static final DataComponentType<Address> MAIL_ADDRESS_TAG = register("mail_address_tag", Address.CODEC);
        public static final DataComponentType<Address> MAIL_SENDER = register("mail_sender", Address.CODEC);
        public static final DataComponentType<Boolean> MAIL_RETURNED = register("mail_returned", Codec.BOOL);
        public static final DataComponentType<List<DeliveryRecord>> DELIVERY_LOG =
                register("delivery_log", DeliveryRecord.CODEC.listOf());
        public static final DataComponentType<PackageContents> PACKAGE_CONTENTS =
                register("package_contents", PackageContents.CODEC);
        public static final DataComponentType<Integer> PACKAGE_EXPERIENCE = register("package_experience", Codec.INT);
        public static final DataComponentType<Boolean> OPEN = register("open", Codec.BOOL);
        public static final DataComponentType<LetterContent> LETTER_CONTENT = register("letter_content", LetterContent.CODEC);
        public static final DataComponentType<ServiceLetterMeaning> SERVICE_LETTER_MEANING =
                register("service_letter_meaning", ServiceLetterMeaning.CODEC);
        public static final DataComponentType<Integer> SEAL_MATERIAL = register("seal_material", Codec.INT);
        public static final DataComponentType<SealStampItem.Die> SEAL_STAMP_DIE = register("seal_stamp_die", SealStampItem.Die.CODEC);

        private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
            // Here each component type goes into the registry when this class is first
            // initialised. Under NeoForge, a mod's registrations go through a deferred register or
            // the register event instead.
            return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, resource(name), DataComponentType.<T>builder()
                    .persistent(codec).networkSynchronized(ByteBufCodecs.fromCodecWithRegistries(codec)).build());
        }
    }

    public static final class SoundEvents {
        private static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(Registries.SOUND_EVENT, ID);

        public static final DeferredHolder<SoundEvent, SoundEvent> COURIER_MAIL_PICKUP = register("courier.mail_pickup");
        public static final DeferredHolder<SoundEvent, SoundEvent> PACKAGE_PACK = register("package.pack");
        public static final DeferredHolder<SoundEvent, SoundEvent> PAPER_TEAR = register("paper.tear");
        public static final DeferredHolder<SoundEvent, SoundEvent> UI_WRITE = register("ui.write");
        public static final DeferredHolder<SoundEvent, SoundEvent> SEAL_STAMP_APPLY = register("seal_stamp.apply");

        private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
            return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(resource(name)));
        }
    }

    public static final class CreativeTabs {
        private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
                DeferredRegister.create(Registries.CREATIVE_MODE_TAB, ID);

        public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ENVELOPE = CREATIVE_TABS.register("envelope",
                CreativeModeTab::new);
    }
}
