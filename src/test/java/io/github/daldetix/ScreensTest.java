/*
 * Drives the mail packager and depository terminal screens inside a test game. Each test opens a
 * screen by using a placed block, then sends clicks, keys and scrolls at fixed pixel positions and
 * checks the text, tooltips and item draws that draw collects. The helpers share the game, its
 * client and the graphics of the latest draw, so top and sendable read what a draw they trigger
 * has just produced. A last test checks the item properties and the colour handler of the direct
 * letter and package items.
 */
package io.github.daldetix;

import static io.github.daldetix.ModRegistry.*;
import static io.github.daldetix.TestGame.*;
import static io.github.mortuusars.envelope.Config.Server.SERVICE_CLOUD_DEPOSITORY_ENABLED;
import static io.github.mortuusars.envelope.Envelope.DataComponents.*;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import io.github.daldetix.menu.*;
import io.github.mortuusars.envelope.Envelope.Items;
import io.github.mortuusars.envelope.world.item.component.LetterContent;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;
import io.github.mortuusars.envelope.world.mail.service.cloud_depository.CloudDepositoryData.Account;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ScreensTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own server, level and
     * player.
     */
    final TestGame game = new TestGame();
    final Minecraft mc = game.player.client();
    /**
     * The block under test sits next to the player at the origin, and tests put the home mailbox
     * directly above it.
     */
    final BlockPos at = new BlockPos(1, 0, 0);
    /**
     * Holds the graphics of the latest draw; top reads its tooltips and the packager test reads
     * pixels from its image.
     */
    GuiGraphics g;

    /**
     * The screen is ticked before rendering so timed state, such as loading or status lines, moves
     * on by one step per draw. The result joins the drawn strings, tooltips and items into one
     * string, so tests can match it with contains or a regular expression.
     */
    String draw(int x, int y) {
        mc.screen.tick();
        mc.screen.render(g = new GuiGraphics(mc.guiWidth, mc.guiHeight), x, y, 0);
        return g.strings.stream().map(s -> s.text()).toList() + "" + g.tooltips + g.items;
    }

    void click(int x, int y, int button) {
        mc.screen.mouseClicked(x, y, button);
    }

    /**
     * Stock cells are 18 pixels apart in a row that starts at x 130, y 47, so cell(1, 0)
     * left-clicks the second cell.
     */
    void cell(int index, int button) {
        click(130 + 18 * index, 47, button);
    }

    /**
     * The key is released after the action, so later clicks in the same test see no modifier.
     */
    void held(int key, Runnable action) {
        mc.setKeyDown(key, true);
        action.run();
        mc.setKeyDown(key, false);
    }

    /**
     * Renders first so the widget state is current. The fourth child's active flag is the one
     * these tests treat as the send button being enabled or disabled.
     */
    boolean sendable() {
        draw(0, 0);
        return mc.screen.children().get(3).active;
    }

    /**
     * Hovers the first stock cell and returns the first tooltip line, which is the name of the
     * first stack shown. It throws if no tooltip was drawn.
     */
    String top() {
        draw(130, 47);
        return g.tooltips.get(0).lines().get(0);
    }

    /**
     * The stock is stored in an account keyed "Tester", the name TestGame gives its player, and
     * then the terminal is placed and used. The loading check runs only if a screen opened. One
     * tick later the stock has arrived.
     */
    void open(ItemStack... stock) {
        var account = new Account();
        account.getItems().addAll(List.of(stock));
        MailService.of(game.level).getCloudService().getData().accounts().put("Tester", account);
        game.place(at, DEPOSITORY_TERMINAL.get());
        game.player.useItemOn(at, MAIN_HAND);
        if (mc.screen != null) assertTrue(draw(0, 0).contains("Loading..."));
        game.tick(1);
    }

    /**
     * A custom name sets the tooltip text that top returns and that the name sort and search work
     * on.
     */
    static ItemStack named(ItemStack stack, String name) {
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    @Test
    void packagerScreenShowsGhostsStatusAndTooltipsAndItsButtonTogglesDirectMode() {
        game.place(at, MAIL_PACKAGER.get());
        game.player.useItemOn(at, MAIN_HAND);
        var menu = (MailPackagerMenu) game.player.containerMenu;
        // With no tag and no mailbox both status lines are cut short. Ghost icons for the tag, the
        // stamp and a package are drawn, the package at x 277.
        assertTrue(draw(0, 0).matches(".*No address..., No mailbox...].*address_tag.*seal_stamp.*package, count=1, x=277.*"));
        assertTrue(draw(140, 75).contains("[Address Tag, Packages"));
        // Hovering the mode button shows the regular mail tooltip; clicking it switches to direct
        // mode, which moves the package ghost to x 257 and changes the pixel checked below.
        assertTrue(draw(264, 75).contains("[Regular Mail, Packages"));
        click(264, 75, 0);
        assertTrue(menu.isDirectMode() && draw(0, 0).contains("direct_package, count=1, x=257"));
        assertEquals(0xFFA9CBE8, g.getImage().getRGB(257, 68));
        var tag = new ItemStack(Items.ADDRESS_TAG.get());
        tag.set(ADDRESS_TAG_ADDRESS, new BlockAddress("Far Away Place"));
        // After slot 36 holds an addressed tag and a mailbox stands above the packager, 20 ticks
        // are enough for both status lines to show the destination and the mailbox.
        menu.slots.get(36).set(tag);
        game.mailbox(at.above(), "Home");
        game.tick(20);
        assertTrue(draw(0, 0).contains("To: Far Aw..., Mailbox at...]"));
    }

    @Test
    void terminalScreenShowsTheStockAndSendsTheOrderItsClicksBuildToTheCompletedDestination() {
        var mailbox = game.mailbox(at.above(), "Home");
        game.mailbox(new BlockPos(9, 0, 0), "Harbor");
        // A second mailbox gives the destination box a choice to complete to. The stock is 1234
        // stone and one sword.
        open(new ItemStack(STONE, 1234), new ItemStack(SWORD));
        // The 1234 stone show as "1.2k", and 1235 is the two stacks together (1234 + 1), shown
        // against 64.
        assertTrue(draw(0, 0).matches(".*1.2k.*Home.*1235/64, Account: Tester.*"));
        // Modifier and button combinations on the stone cell and the clicks below the grid build
        // the amounts. The sword cell is clicked twice, yet the order holds only one sword, as the
        // sword stack has only one.
        held(GLFW_KEY_LEFT_CONTROL, () -> cell(0, 0));
        held(GLFW_KEY_LEFT_SHIFT, () -> cell(0, 1));
        cell(0, 1);
        cell(1, 0);
        cell(1, 0);
        click(130, 151, 0);
        click(130, 151, 1);
        click(130, 200, 0);
        ((EditBox) mc.screen.children().get(2)).setValue("h");
        assertTrue(draw(0, 0).contains("h, arbor"));
        // Typing "h" draws the text and the remaining "arbor" apart. Tab completes the text to
        // Harbor, and Enter sends the order, which closes the screen.
        mc.screen.keyPressed(GLFW_KEY_TAB, 0, 0);
        mc.screen.keyPressed(GLFW_KEY_ENTER, 0, 0);
        assertNull(mc.screen);
        // The order item lands in slot 0 of the home mailbox above the terminal, while the order
        // names Harbor as its destination.
        var order = "" + mailbox.getItem(0).get(WITHDRAWAL_ORDER.get());
        assertTrue(order.matches(".*amount=1104, .*amount=1, .*Harbor.*"), order);
    }

    @Test
    void terminalSearchSortAndScrollingChooseTheStockShown() {
        var stock = new ArrayList<>(List.of(named(new ItemStack(STONE, 9), "Stone"), named(new ItemStack(Items.ADDRESS_TAG.get(), 2), "Tag")));
        for (int i = 10; i < 60; i++) stock.add(named(new ItemStack(SWORD), "a" + i));
        open(stock.toArray(ItemStack[]::new));
        // Each click on the sort button at (250, 28) moves to the next order; the first stack
        // shown becomes a10, then Tag, then Stone.
        for (String first : List.of("a10", "Tag", "Stone")) {
            click(250, 28, 0);
            assertEquals(first, top());
        }
        // In this order the list runs Stone, Tag, a10, a11 and on, so a17 is the tenth entry
        // (index 9). Two scroll-downs bring it to the first cell, and one scroll-up brings Stone
        // back.
        mc.screen.mouseScrolled(0, 0, 0, -1);
        mc.screen.mouseScrolled(0, 0, 0, -1);
        assertEquals("a17", top());
        mc.screen.mouseScrolled(0, 0, 0, 1);
        assertEquals("Stone", top());
        click(296, 130, 0);
        assertEquals("a17", top());
        var search = (EditBox) mc.screen.children().get(0);
        // Search ignores case here: "A4" finds the sword named a40.
        search.setValue("A4");
        assertEquals("a40", top());
        // With the "@" prefix only the address tag stays, the one stack whose item id is in the
        // envelope namespace; stone and swords are registered under test.
        search.setValue("@env");
        assertEquals("Tag", top());
    }

    @Test
    void terminalSendNeedsAnOrderClearEmptiesItAndTheFilledStampSlotGivesTheStampBack() {
        game.player.setItemInHand(MAIN_HAND, new ItemStack(Items.SEAL_STAMP.get()));
        open(new ItemStack(STONE, 3));
        // Using the terminal again with the stamp in hand fills its stamp slot, which the later
        // click at (230, 28) empties back into the main hand.
        game.player.useItemOn(at, MAIN_HAND);
        game.tick(1);
        assertFalse(sendable());
        cell(0, 0);
        assertTrue(sendable());
        // The click at (130, 220) clears the order, so sending is disabled again.
        click(130, 220, 0);
        assertFalse(sendable());
        assertTrue(draw(230, 28).contains("Click to take the stamp"));
        click(230, 28, 0);
        assertTrue(game.player.getItemInHand(MAIN_HAND).is(Items.SEAL_STAMP.get()));
        cell(0, 0);
        // The config value is static and shared by every test, so the finally block restores it
        // even if an assertion fails. Ten ticks let the screen notice the change before the check.
        SERVICE_CLOUD_DEPOSITORY_ENABLED.set(false);
        try {
            game.tick(10);
            assertTrue(!sendable() && draw(0, 0).contains("The Cloud Depository is, disabled"));
        } finally {
            SERVICE_CLOUD_DEPOSITORY_ENABLED.set(true);
        }
        // Re-enabling also needs some ticks before the send button becomes active again. The click
        // at (260, 200) then sends and closes the screen.
        game.tick(10);
        assertTrue(sendable());
        click(260, 200, 0);
        assertNull(mc.screen);
    }

    /**
     * Looks up a property under the envelope namespace and calls it with no level or entity and
     * seed 0; a property that was never registered gives null, and the call then throws.
     */
    static float property(ItemStack stack, String name) {
        return ItemProperties.getProperty(stack, ResourceLocation.fromNamespaceAndPath("envelope", name)).call(stack, null, null, 0);
    }

    @Test
    void directItemPropertiesReadTheirComponentsAndBothSealedDirectItemsShareTheSealColour() {
        ItemStack letter = new ItemStack(DIRECT_LETTER.get()), pkg = new ItemStack(DIRECT_PACKAGE.get()), blank = letter.copy();
        blank.set(LETTER_CONTENT, new LetterContent(Component.empty()));
        // With no components set, all four properties read 0, including a letter whose content is
        // empty, so the sum must be 0.
        assertEquals(0, property(letter, "open") + property(letter, "has_content") + property(blank, "has_content") + property(pkg, "open"));
        letter.set(OPEN, true);
        pkg.set(OPEN, true);
        letter.set(LETTER_CONTENT, new LetterContent(Component.literal("Hi")));
        // After both items are opened and the letter gets text, three properties read 1 each,
        // which makes the sum 3.
        assertEquals(3, property(letter, "open") + property(letter, "has_content") + property(pkg, "open"));
        var colors = ItemColors.registered();
        // Both sealed direct items must be given the very same colour handler object, not merely
        // equal ones.
        assertSame(colors.get(SEALED_DIRECT_LETTER.get()), colors.get(SEALED_DIRECT_PACKAGE.get()));
    }
}
