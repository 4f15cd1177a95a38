/*
 * Checks that loading the mod through the launcher registers its blocks, items, block entity,
 * menu, data components, pigeon entity with its attributes, item-handler capability, payloads and
 * client screen, renderer and colour hooks, and that its items appear in two creative tabs in a
 * fixed order. The registrations are read as text lines from the launcher, and the tabs are read
 * from the item registry after loading.
 */
package io.github.daldetix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.mortuusars.envelope.Envelope;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLauncher;

import org.junit.jupiter.api.Test;

class ModLoadTest {
    @Test
    void loadingRegistersTheModsContentTabsAndPayloads() {
        // Loading must come before any registry read, because the registry holders used below
        // resolve only after the mod has registered its content.
        StandInLauncher.loadMod();
        List<String> lines = StandInLauncher.describeRegistrations();
        // Each expected entry must equal a launcher line exactly, including the kind prefix and
        // the "to client" or "to server" direction, so a renamed id or a payload sent the other
        // way fails here.
        for (String line : List.of("block envelope_automate:mail_packager", "item envelope_automate:depository_terminal",
                "item envelope_automate:sealed_direct_package", "block_entity_type envelope_automate:depository_terminal",
                "menu envelope_automate:mail_packager", "data_component_type envelope_automate:fingerprint",
                "data_component_type envelope_automate:withdrawal_order", "entity_type envelope_automate:direct_mail_pigeon",
                "attributes envelope_automate:direct_mail_pigeon",
                "capability neoforge:item_handler envelope_automate:mail_packager",
                "payload envelope_automate:stock_snapshot to client", "payload envelope_automate:take_stamp to server",
                "payload envelope_automate:submit_order to server", "screen for menu envelope_automate:depository_terminal",
                "renderer envelope_automate:direct_mail_pigeon", "item colour envelope_automate:sealed_direct_letter")) {
            // The message prints every registered line, so a missing entry can be compared with
            // the nearest one that was registered.
            assertTrue(lines.contains(line), line + " in " + lines);
        }

        // The functional blocks tab must hold exactly these two items in this order; any extra
        // item or a swapped order fails the list equality.
        assertEquals(List.of(ModRegistry.MAIL_PACKAGER_ITEM.get(), ModRegistry.DEPOSITORY_TERMINAL_ITEM.get()),
                BuiltInRegistries.CREATIVE_MODE_TAB.get(CreativeModeTabs.FUNCTIONAL_BLOCKS.location())
                        .getDisplayItems().stream().map(ItemStack::getItem).toList());
        // Only items whose registry namespace is this mod's ID are kept, so host items in the
        // shared tab do not affect the check, but the six items of this mod must appear in exactly
        // this order.
        assertEquals(List.of(ModRegistry.MAIL_PACKAGER_ITEM.get(), ModRegistry.DEPOSITORY_TERMINAL_ITEM.get(),
                        ModRegistry.DIRECT_LETTER.get(), ModRegistry.SEALED_DIRECT_LETTER.get(),
                        ModRegistry.DIRECT_PACKAGE.get(), ModRegistry.SEALED_DIRECT_PACKAGE.get()),
                Envelope.CreativeTabs.ENVELOPE.get().getDisplayItems().stream().map(ItemStack::getItem)
                        .filter(item -> BuiltInRegistries.ITEM.getKey(item).getNamespace().equals(DaldeTix.MOD_ID)).toList());
    }
}
