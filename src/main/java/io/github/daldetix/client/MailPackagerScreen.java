/*
 * Client screen for the mail packager menu, drawn entirely from filled rectangles through GuiDraw.
 * The background draws a recess under every slot and faded ghost icons in the address, seal and
 * outgoing slots while they are empty. It also draws a direct-mode toggle whose tint and icon are
 * read from menu.isDirectMode() on every frame. Clicking the toggle only sends a button id to the
 * server-side menu, so the screen changes only after the menu reports a new mode. The labels show
 * the address and mailbox status, clipped to fit. The tooltips explain the toggle and empty
 * container slots while the cursor carries nothing.
 */
package io.github.daldetix.client;

import io.github.daldetix.ModRegistry;
import io.github.daldetix.menu.MailPackagerMenu;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.mail.address.Address;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class MailPackagerScreen extends AbstractContainerScreen<MailPackagerMenu> {

    /**
     * The text colors have no alpha byte because drawString takes RGB; DIRECT_BUTTON_COLOR
     * includes 0xFF alpha because fill expects ARGB.
     */
    private static final int TEXT_COLOR = 0x404040;
    private static final int OK_COLOR = 0x2E7D32;
    private static final int WARN_COLOR = 0xB71C1C;
    private static final int DIRECT_BUTTON_COLOR = 0xFFA9CBE8; // light blue tint for the direct-mode toggle

    /**
     * These icon stacks are built once per screen and reused every frame for the ghosts and the
     * toggle.
     */
    private final ItemStack addressTagIcon = new ItemStack(Envelope.Items.ADDRESS_TAG.get());
    private final ItemStack sealStampIcon = new ItemStack(Envelope.Items.SEAL_STAMP.get());
    private final ItemStack packageIcon = new ItemStack(Envelope.Items.PACKAGE.get());
    private final ItemStack directPackageIcon = new ItemStack(ModRegistry.DIRECT_PACKAGE.get());

    public MailPackagerScreen(MailPackagerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);

        // The size comes from the menu's constants, so the panel matches the slot coordinates the
        // menu defines.
        this.imageWidth = MailPackagerMenu.IMAGE_WIDTH;
        this.imageHeight = MailPackagerMenu.IMAGE_HEIGHT;
        // This places the player inventory label 129px below topPos.
        this.inventoryLabelY = 129;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super.render so it sits above the slots and labels.
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        GuiDraw.panel(guiGraphics, leftPos, topPos, imageWidth, imageHeight);

        // Every slot of this container sits inside its own carved recess,
        // drawn here before the slot items themselves.
        for (Slot slot : menu.slots) {
            // Slot coordinates are relative to the container, so leftPos and topPos turn them into
            // screen positions.
            GuiDraw.slot(guiGraphics, leftPos + slot.x, topPos + slot.y);
        }

        // "No Address Tag placed" requirements hint.
        renderGhost(guiGraphics, MailPackagerMenu.ADDRESS_SLOT, addressTagIcon);
        // "No Seal Stamp placed" requirements hint.
        renderGhost(guiGraphics, MailPackagerMenu.SEAL_SLOT, sealStampIcon);
        // Faded preview of the packaged result.
        renderGhost(guiGraphics, MailPackagerMenu.OUTGOING_SLOT, currentPackageIcon());

        // Direct mode toggle - a slot-like button, outlined white while
        // hovered and tinted while active.
        int buttonX = leftPos + MailPackagerMenu.DIRECT_BUTTON_X;
        int buttonY = topPos + MailPackagerMenu.CONFIG_Y;
        boolean hovered = isOverDirectButton(mouseX, mouseY);
        // This 18x18 outline must cover exactly the hit area in isOverDirectButton, so the two must
        // change together.
        guiGraphics.fill(buttonX - 1, buttonY - 1, buttonX + 17, buttonY + 17, hovered ? GuiDraw.HIGHLIGHT : GuiDraw.BLACK);
        // The 16x16 fill inside the outline is tinted blue in direct mode and plain body gray
        // otherwise.
        guiGraphics.fill(buttonX, buttonY, buttonX + 16, buttonY + 16, menu.isDirectMode() ? DIRECT_BUTTON_COLOR : GuiDraw.BODY);
        // The toggle shows the same icon as the outgoing-slot ghost, so both change together with
        // the mode.
        guiGraphics.renderFakeItem(currentPackageIcon(), buttonX, buttonY);
    }

    private ItemStack currentPackageIcon() {
        return menu.isDirectMode() ? this.directPackageIcon : this.packageIcon;
    }

    private boolean isOverDirectButton(double mouseX, double mouseY) {
        int buttonX = leftPos + MailPackagerMenu.DIRECT_BUTTON_X;
        int buttonY = topPos + MailPackagerMenu.CONFIG_Y;
        // The bounds are inclusive on the low side and exclusive on the high side; with buttonX at
        // 100, x from 99 to 116 hits, which is 18 px, the same as the outline.
        return mouseX >= buttonX - 1 && mouseX < buttonX + 17 && mouseY >= buttonY - 1 && mouseY < buttonY + 17;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only a left click (button 0) counts; the null checks skip the toggle when no client game
        // mode exists.
        if (button == 0 && isOverDirectButton(mouseX, mouseY) && minecraft != null && minecraft.gameMode != null) {
            // Button 0 asks the server-side menu to toggle direct mode.
            minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, MailPackagerMenu.BUTTON_ID_DIRECT);
            // The click sound is played locally only, without waiting on the server.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1f));
            // Returning true consumes the click, so super never handles it as a slot click or a
            // click outside the window.
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void renderGhost(GuiGraphics guiGraphics, int slotIndex, ItemStack itemStack) {
        Slot slot = menu.slots.get(slotIndex);
        // A ghost appears only while the slot is empty; a real item hides it.
        if (slot.hasItem()) return;

        int renderX = this.leftPos + slot.x;
        int renderY = this.topPos + slot.y;

        guiGraphics.renderFakeItem(itemStack, renderX, renderY);
        guiGraphics.pose().pushPose();
        // The overlay is raised 250 units in z so it draws over the fake item; its 0xA8 alpha,
        // about 66 percent, fades the icon.
        guiGraphics.pose().translate(0, 0, 250);
        guiGraphics.fill(renderX, renderY, renderX + 16, renderY + 16, 0xA88B8B8B);
        // popPose undoes the translation so later drawing keeps its normal depth.
        guiGraphics.pose().popPose();
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // super draws the title and the inventory label at their stored positions.
        super.renderLabels(guiGraphics, mouseX, mouseY);

        // "Unpacked" label above the input area
        guiGraphics.drawString(font, Component.translatable("gui.envelope_automate.mail_packager.unpacked"),
                8, 80, TEXT_COLOR, false);

        // Status lines, clipped so they end before the direct mode button
        int textX = 48;
        // maxWidth becomes 80, so the status text runs from x 48 to at most 128, left of the
        // toggle.
        int maxWidth = 128 - textX;

        // A missing address component on the tag stack, including when the slot is empty, selects
        // the red no-address line.
        @Nullable Address address = menu.getAddressTag().get(Envelope.DataComponents.ADDRESS_TAG_ADDRESS);
        Component addressLine;
        int addressColor;
        if (address != null) {
            addressLine = Component.translatable("gui.envelope_automate.mail_packager.to", address.getString());
            addressColor = TEXT_COLOR;
        } else {
            addressLine = Component.translatable("gui.envelope_automate.mail_packager.no_address");
            addressColor = WARN_COLOR;
        }
        drawClipped(guiGraphics, addressLine, textX, 58, maxWidth, addressColor);

        Component mailboxLine = menu.isMailboxAttached()
                ? Component.translatable("gui.envelope_automate.mailbox_attached")
                : Component.translatable("gui.envelope_automate.mailbox_not_attached");
        drawClipped(guiGraphics, mailboxLine, textX, 68, maxWidth, menu.isMailboxAttached() ? OK_COLOR : WARN_COLOR);
    }

    private void drawClipped(GuiGraphics guiGraphics, Component text, int x, int y, int maxWidth, int color) {
        String string = text.getString();

        if (font.width(string) > maxWidth) {
            // For example, if "..." is 9px wide and maxWidth is 80, the text is cut to its longest
            // prefix within 71px and "..." is added, so the line stays within 80px.
            string = font.plainSubstrByWidth(string, maxWidth - font.width("...")) + "...";
        }

        guiGraphics.drawString(font, string, x, y, color, false);
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // With nothing carried, the direct mode button and empty container
        // slots explain what they are for. Hovered items themselves get
        // the default tooltip.
        if (menu.getCarried().isEmpty() && isOverDirectButton(mouseX, mouseY)) {
            // The mode string picks the translation keys, such as mode.direct and
            // mode.direct.description.
            String mode = menu.isDirectMode() ? "direct" : "regular";
            List<FormattedCharSequence> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.envelope_automate.mail_packager.mode." + mode).getVisualOrderText());
            // The description wraps at 200px and can span several lines.
            lines.addAll(font.split(
                    Component.translatable("gui.envelope_automate.mail_packager.mode." + mode + ".description")
                            .withStyle(ChatFormatting.GRAY), 200));
            lines.add(Component.translatable("gui.envelope_automate.mail_packager.mode.toggle")
                    .withStyle(ChatFormatting.DARK_GRAY).getVisualOrderText());
            guiGraphics.renderTooltip(font, lines, mouseX, mouseY);
            // Returning here keeps the slot tooltip and the default tooltip from also drawing.
            return;
        }

        if (menu.getCarried().isEmpty() && hoveredSlot != null && !hoveredSlot.hasItem()) {
            int slotIndex = menu.slots.indexOf(hoveredSlot);
            // The exact matches for the special slots are checked before the range tests. Indices
            // below OUTPUT_START are input slots, and indices from OUTPUT_START up to ADDRESS_SLOT
            // are output slots. Any other index, such as a player inventory slot, gets null and
            // falls through to the default tooltip.
            String key = slotIndex == MailPackagerMenu.ADDRESS_SLOT ? "address_slot"
                    : slotIndex == MailPackagerMenu.SEAL_SLOT ? "seal_slot"
                    : slotIndex == MailPackagerMenu.OUTGOING_SLOT ? "outgoing_slot"
                    : slotIndex < MailPackagerMenu.OUTPUT_START ? "input_slot"
                    : slotIndex < MailPackagerMenu.ADDRESS_SLOT ? "output_slot"
                    : null;
            if (key != null) {
                List<FormattedCharSequence> lines = new ArrayList<>();
                lines.add(Component.translatable("gui.envelope_automate.mail_packager." + key).getVisualOrderText());
                lines.addAll(font.split(
                        Component.translatable("gui.envelope_automate.mail_packager." + key + ".description")
                                .withStyle(ChatFormatting.GRAY), 200));
                guiGraphics.renderTooltip(font, lines, mouseX, mouseY);
                return;
            }
        }

        // Hovered items, and anything the checks above do not match, get the standard tooltip.
        super.renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
