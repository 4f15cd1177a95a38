/*
 * Client-only entry point that hooks the mod's client behaviour into NeoForge events. The
 * constructor subscribes four handlers to the mod event bus: menu screens, the pigeon entity
 * renderer, sealed-item colors and client setup. It subscribes one handler, the tooltip handler,
 * to the game event bus. Client setup queues item property registration for the direct letter and
 * package items. The tooltip handler adds a fingerprint line, or a hint when no fingerprint is
 * found, to seal stamp tooltips.
 */
package io.github.daldetix.client;

import io.github.daldetix.DaldeTix;
import io.github.daldetix.ModRegistry;
import io.github.daldetix.stamp.Fingerprint;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.client.renderer.entity.PigeonRenderer;
import io.github.mortuusars.envelope.world.item.SealStampItem;
import io.github.mortuusars.envelope.world.item.SealedItem;
import io.github.mortuusars.envelope.world.item.component.LetterContent;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Because of Dist.CLIENT, this class is loaded only on a physical client, so screen and renderer
 * classes are never touched on a dedicated server.
 */
@Mod(value = DaldeTix.MOD_ID, dist = Dist.CLIENT)
public class DaldeTixClient {

    public DaldeTixClient(IEventBus modBus) {
        // Each handler's parameter type decides which mod-bus event it receives.
        modBus.addListener(DaldeTixClient::registerScreens);
        modBus.addListener(DaldeTixClient::registerRenderers);
        modBus.addListener(DaldeTixClient::registerItemColors);
        modBus.addListener(DaldeTixClient::clientSetup);

        // Item tooltips are game events posted on NeoForge.EVENT_BUS, not on the mod bus, so this
        // listener is registered there.
        NeoForge.EVENT_BUS.addListener(DaldeTixClient::addStampTooltip);
    }

    /// Register Menu Screens bound to automation menus
    private static void registerScreens(RegisterMenuScreensEvent event) {
        // Each factory must pair with the menu type whose menu class the screen takes; the game
        // calls it whenever that menu is opened on the client.
        event.register(ModRegistry.MAIL_PACKAGER_MENU.get(),
                (menu, inventory, title) -> new MailPackagerScreen(menu, inventory, title));
        event.register(ModRegistry.DEPOSITORY_TERMINAL_MENU.get(),
                (menu, inventory, title) -> new DepositoryTerminalScreen(menu, inventory, title));
    }

    /// Register Renderers
    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The direct-mail pigeon reuses Envelope's own pigeon renderer rather than a renderer of
        // its own.
        event.registerEntityRenderer(ModRegistry.DIRECT_MAIL_PIGEON.get(), PigeonRenderer::new);
    }

    /// Register colors
    private static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // One color function, the one Envelope supplies for seal overlays, is shared by both
        // sealed direct items.
        event.register(SealedItem.Client::getSealOverlayColor,
                ModRegistry.SEALED_DIRECT_LETTER.get(),
                ModRegistry.SEALED_DIRECT_PACKAGE.get());
    }

    /// Register item properties on client setup
    private static void clientSetup(FMLClientSetupEvent event) {
        // The client setup event can run in parallel with other mods, so the registrations are
        // deferred to the main thread with enqueueWork.
        event.enqueueWork(() -> {
            // Both keys live in the "envelope" namespace, so item models must name the predicates
            // envelope:open and envelope:has_content.
            ResourceLocation openProperty = ResourceLocation.fromNamespaceAndPath("envelope", "open");
            ResourceLocation hasContentProperty = ResourceLocation.fromNamespaceAndPath("envelope", "has_content");

            // Direct Mail mirror of the regular letter/package item properties
            ItemProperties.register(ModRegistry.DIRECT_LETTER.get(), openProperty,
                    (stack, level, entity, seed) -> stack.has(Envelope.DataComponents.OPEN) ? 1.0F : 0.0F);

            // The result is 1 only when the letter content component is present and not empty; a
            // missing component counts as no content and gives 0.
            ItemProperties.register(ModRegistry.DIRECT_LETTER.get(), hasContentProperty,
                    (stack, level, entity, seed) -> {
                        @Nullable LetterContent letterContent = stack.get(Envelope.DataComponents.LETTER_CONTENT);
                        return letterContent != null && !letterContent.isEmpty() ? 1.0F : 0.0F;
                    });

            // The package gets only the open predicate; no has_content predicate is registered for
            // it.
            ItemProperties.register(ModRegistry.DIRECT_PACKAGE.get(), openProperty,
                    (stack, level, entity, seed) -> stack.has(Envelope.DataComponents.OPEN) ? 1.0F : 0.0F);
        });
    }

    /// Add a seal stamp fingerprint tooltip line
    private static void addStampTooltip(ItemTooltipEvent event) {
        // This runs for every tooltip in the game, so any item that is not a seal stamp returns at
        // once.
        if (!(event.getItemStack().getItem() instanceof SealStampItem)) return;

        @Nullable Fingerprint fingerprint = Fingerprint.get(event.getItemStack());
        if (fingerprint != null) {
            // Index 1 places the line just under the item name, which sits at index 0; this needs
            // the tooltip list to hold at least one line already.
            event.getToolTip().add(1, Component.translatable("item.envelope_automate.seal_stamp.fingerprint",
                            Component.literal(fingerprint.name()).withStyle(ChatFormatting.AQUA))
                    .withStyle(ChatFormatting.GRAY));
        } else {
            // When the stamp has no fingerprint, a darker hint line takes the same position
            // instead.
            event.getToolTip().add(1, Component.translatable("item.envelope_automate.seal_stamp.fingerprint_hint")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
