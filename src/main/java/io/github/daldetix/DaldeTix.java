/*
 * The mod entry point. The constructor attaches the deferred registers, network payloads and the
 * capability, creative-tab and attribute listeners to the mod bus. It then hooks three game-event
 * handlers onto the NeoForge bus: mail drop-off, item right-click and server tick. The static id
 * helper builds every namespaced resource location for the mod.
 */
package io.github.daldetix;

import io.github.daldetix.depository.DepositoryWithdrawals;
import io.github.daldetix.mail.direct.DirectMailDispatcher;
import io.github.daldetix.mail.direct.DirectMailPigeon;
import io.github.daldetix.network.ModPayloads;
import io.github.daldetix.stamp.FingerprintEvents;
import io.github.mortuusars.envelope.Envelope;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

@Mod(DaldeTix.MOD_ID)
public class DaldeTix {
    /**
     * This namespace is used by id() and by every deferred register in ModRegistry, so changing it
     * renames every registered block, item and component.
     */
    public static final String MOD_ID = "envelope_automate";

    public DaldeTix(IEventBus modBus) {
        // The deferred registers must be attached here, during mod construction, so they are on
        // the bus before the registry events fire.
        ModRegistry.register(modBus);
        modBus.addListener(ModPayloads::register);
        modBus.addListener(DaldeTix::registerCapabilities);
        modBus.addListener(DaldeTix::buildCreativeTabs);
        modBus.addListener(DaldeTix::registerAttributes);

        // These go on the game bus, not the mod bus, because they react to in-world events rather
        // than loading phases.
        NeoForge.EVENT_BUS.addListener(DepositoryWithdrawals::onMailDropOff);
        NeoForge.EVENT_BUS.addListener(FingerprintEvents::onRightClickItem);
        NeoForge.EVENT_BUS.addListener(DirectMailDispatcher::onServerTick);
    }

    /**
     * For example, id("mail_packager") yields envelope_automate:mail_packager.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * The lambda ignores the side argument, so pipes and hoppers on every face get the same
     * automation handler.
     */
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Pipe/hopper access to the mail packager.
        event.registerBlockEntity(
                Capabilities.ItemHandler.BLOCK,
                ModRegistry.MAIL_PACKAGER_BE.get(),
                (blockEntity, side) -> blockEntity.getAutomationHandler());
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // The pigeon type from ModRegistry is paired with the attribute set built by
        // DirectMailPigeon.createAttributes.
        event.put(ModRegistry.DIRECT_MAIL_PIGEON.get(), DirectMailPigeon.createAttributes().build());
    }

    private static void buildCreativeTabs(BuildCreativeModeTabContentsEvent event) {
        // The packager and terminal appear in both the Envelope tab and the vanilla
        // functional-blocks tab, while the direct mail items below appear only in the Envelope
        // tab.
        if (event.getTab() == Envelope.CreativeTabs.ENVELOPE.get()
                || event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(ModRegistry.MAIL_PACKAGER_ITEM.get());
            event.accept(ModRegistry.DEPOSITORY_TERMINAL_ITEM.get());
        }
        if (event.getTab() == Envelope.CreativeTabs.ENVELOPE.get()) {
            event.accept(ModRegistry.DIRECT_LETTER.get());
            event.accept(ModRegistry.SEALED_DIRECT_LETTER.get());
            event.accept(ModRegistry.DIRECT_PACKAGE.get());
            event.accept(ModRegistry.SEALED_DIRECT_PACKAGE.get());
        }
    }
}
