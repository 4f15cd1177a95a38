/*
 * Renders a container screen for ordering stored items out of a depository and sending them to a
 * mail address. On each tick it compares the menu's snapshot version with the last one seen; when
 * it changes, the screen copies and re-sorts the stock, trims the pending order to what still
 * exists, and re-applies the search filter. allEntries holds the sorted stock, visibleEntries
 * holds the filtered subset that the grid and hit testing read through scrollRow, and order holds
 * the pending lines shown in the order slots. Clicks on the grid add to or remove from the order,
 * and clicks on order slots reduce lines. The Send button, or Enter in the destination box, turns
 * the lines into a server payload and closes the screen.
 */
package io.github.daldetix.client;

import io.github.daldetix.depository.DepositoryStock;
import io.github.daldetix.depository.StockSnapshot;
import io.github.daldetix.depository.WithdrawalOrder;
import io.github.daldetix.menu.DepositoryTerminalMenu;
import io.github.daldetix.network.ServerboundSubmitOrderPayload;
import io.github.daldetix.network.ServerboundTakeStampPayload;
import io.github.daldetix.stamp.Fingerprint;
import io.github.mortuusars.envelope.Envelope;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * The depository terminal: browses the stock from the latest {@link StockSnapshot} with search (an
 * {@code @namespace} prefix filters by mod), sorting and scrolling, builds a withdrawal order and sends it
 * with a destination address to the server. The sort mode is kept across openings of the screen.
 */
public class DepositoryTerminalScreen extends AbstractContainerScreen<DepositoryTerminalMenu> {
    private static final int WIDTH = 194;
    private static final int HEIGHT = 230;
    /**
     * Layout in panel pixels: a 9 by 5 stock grid of 18px cells, with each item drawn 16px inside
     * its cell. Derived positions work out to GRID_Y 36, scrollbar x 175, order label y 130, order
     * slots y 140, destination label y 180, destination box y 190 and clear button y 209.
     */
    private static final int COLUMNS = 9;
    private static final int GRID_ROWS = 5;
    private static final int ORDER_ROWS = 2;
    private static final int CELL = 18;
    private static final int GRID_X = 8;
    private static final int GRID_Y = 17 + 19;
    private static final int SCROLLBAR_X = GRID_X + COLUMNS * CELL + 5;
    private static final int SCROLLBAR_WIDTH = 10;
    private static final int ORDER_LABEL_Y = GRID_Y + GRID_ROWS * CELL + 4;
    private static final int ORDER_Y = ORDER_LABEL_Y + 10;
    private static final int DESTINATION_LABEL_Y = ORDER_Y + ORDER_ROWS * CELL + 4;
    private static final int DESTINATION_Y = DESTINATION_LABEL_Y + 10;
    private static final int BUTTONS_Y = DESTINATION_Y + 19;
    private static final int SORT_BUTTON_WIDTH = 58;
    /**
     * 175 + 10 - 58 = 127, so the sort button's right edge lines up with the scrollbar's right
     * edge at 185.
     */
    private static final int SORT_BUTTON_X = SCROLLBAR_X + SCROLLBAR_WIDTH - SORT_BUTTON_WIDTH;
    private static final int STAMP_X = 107;
    private static final int STAMP_Y = 17;
    private static final int FINGERPRINT_COLOR = 0x1E6B8A;
    private static final int TEXT_COLOR = 0x404040;
    private static final int WARN_COLOR = 0xB71C1C;
    /**
     * Carries a full alpha byte because it is passed to fill, while the text colours are passed to
     * drawString.
     */
    private static final int ORDERED_BACKGROUND = 0xFF6FA86F;
    /**
     * Static, so the chosen mode is shared by every instance and is still selected the next time
     * the screen opens.
     */
    private static SortMode sortMode = SortMode.QUANTITY;

    /**
     * Shown faded in the stamp slot while the snapshot reports no stamp.
     */
    private final ItemStack stampIcon = new ItemStack(Envelope.Items.SEAL_STAMP.get());
    private EditBox searchBox;
    private EditBox destinationBox;
    private Button sendButton;
    /**
     * Starts at -1 so the first tick applies the menu's snapshot, unless the menu also reports -1.
     */
    private int seenSnapshotVersion = -1;
    /**
     * Set after the first snapshot is applied, whether or not a mailbox was attached.
     */
    private boolean destinationPrefilled = false;
    private List<DepositoryStock.Entry> allEntries = List.of();
    private List<DepositoryStock.Entry> visibleEntries = List.of();
    /**
     * At most one line per item, component and whole combination, because changeOrder edits a
     * found line instead of adding a second one. List order sets each line's position in the order
     * slots.
     */
    private final List<OrderLine> order = new ArrayList<>();
    /**
     * Index of the top visible grid row. Each filter change and each scroll input clamps it to
     * between 0 and maxScrollRow().
     */
    private int scrollRow = 0;
    private boolean draggingScrollbar = false;

    /**
     * Sets the panel size before init runs, because the base class centres leftPos and topPos from
     * imageWidth and imageHeight.
     */
    public DepositoryTerminalScreen(DepositoryTerminalMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on resize and rebuilds every widget, so the typed text is saved here and
        // restored below.
        String search = this.searchBox != null ? this.searchBox.getValue() : "";
        String destination = this.destinationBox != null ? this.destinationBox.getValue() : "";

        this.searchBox = new EditBox(this.font, this.leftPos + GRID_X, this.topPos + 18, 94, 14,
                Component.translatable("gui.envelope_automate.depository_terminal.search"));
        this.searchBox.setHint(Component.translatable("gui.envelope_automate.depository_terminal.search")
                .withStyle(ChatFormatting.DARK_GRAY));
        this.searchBox.setMaxLength(64);
        // The value is restored before the responder is attached, so a resize does not reset
        // scrollRow to the top.
        this.searchBox.setValue(search);
        // Any edit to the search box jumps back to the first row and refilters.
        this.searchBox.setResponder(value -> {
            this.scrollRow = 0;
            applyFilter();
        });
        addRenderableWidget(this.searchBox);

        addRenderableWidget(CycleButton.builder(SortMode::label)
                .withValues(SortMode.values())
                .withInitialValue(sortMode)
                .displayOnlyValue()
                .withTooltip(mode -> Tooltip.create(Component.translatable("gui.envelope_automate.depository_terminal.sort")))
                .create(this.leftPos + SORT_BUTTON_X, this.topPos + STAMP_Y, SORT_BUTTON_WIDTH, 16,
                        Component.translatable("gui.envelope_automate.depository_terminal.sort"),
                        (button, mode) -> {
                            // The sort runs before the filter because applyFilter copies its
                            // result from allEntries in the current order.
                            sortMode = mode;
                            sortEntries();
                            applyFilter();
                        }));

        this.destinationBox = new EditBox(this.font, this.leftPos + GRID_X, this.topPos + DESTINATION_Y,
                120, 14, Component.translatable("gui.envelope_automate.depository_terminal.destination"));
        this.destinationBox.setMaxLength(64);
        this.destinationBox.setValue(destination);
        // Recomputes the ghost completion after every edit.
        this.destinationBox.setResponder(value -> updateDestinationSuggestion());
        addRenderableWidget(this.destinationBox);

        // Kept in a field so containerTick can switch it on and off, and so Enter can check its
        // state.
        this.sendButton = addRenderableWidget(Button.builder(Component.translatable("gui.envelope_automate.depository_terminal.send"),
                button -> sendOrder())
                .bounds(this.leftPos + GRID_X + 124, this.topPos + DESTINATION_Y - 1, 53, 16)
                .build());

        // Empties only the pending order; the search text and the destination stay.
        addRenderableWidget(Button.builder(Component.translatable("gui.envelope_automate.depository_terminal.clear"),
                button -> this.order.clear())
                .bounds(this.leftPos + GRID_X, this.topPos + BUTTONS_Y, 60, 16)
                .build());

        // The snapshot may still be null at this point, giving the generic hint; applySnapshot
        // refreshes the hint once data arrives.
        updateDestinationHint();
        updateDestinationSuggestion();
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Comparing versions means sorting, trimming and filtering happen only when the server
        // sends new data, not on every tick.
        if (this.menu.getSnapshotVersion() != this.seenSnapshotVersion) {
            this.seenSnapshotVersion = this.menu.getSnapshotVersion();
            applySnapshot(this.menu.getSnapshot());
        }
        StockSnapshot snapshot = this.menu.getSnapshot();
        // Sending needs a snapshot, an enabled service and at least one order line; the Enter
        // shortcut checks this same flag.
        this.sendButton.active = snapshot != null && snapshot.serviceEnabled() && !this.order.isEmpty();
    }

    private void applySnapshot(@Nullable StockSnapshot snapshot) {
        if (snapshot == null) return;
        this.allEntries = snapshot.entries();
        sortEntries();
        // Cap lines to what still exists.
        this.order.removeIf(line -> {
            DepositoryStock.Entry entry = findEntry(line.item, line.whole);
            if (entry == null) return true;
            line.amount = Math.min(line.amount, entry.count());
            return line.amount <= 0;
        });
        // Prefill the destination only on the first snapshot, so manual edits are never clobbered.
        if (!this.destinationPrefilled && this.destinationBox.getValue().isEmpty() && snapshot.attachedMailbox().isPresent()) {
            this.destinationBox.setValue(snapshot.attachedMailbox().get());
        }
        this.destinationPrefilled = true;
        // Filtering after the sort refreshes visibleEntries and clamps scrollRow, since the new
        // stock may be shorter.
        applyFilter();
        updateDestinationHint();
    }

    // --- Stamp slot --------------------------------------------------------------------------------------

    private ItemStack getInsertedStamp() {
        // The stamp comes from the snapshot rather than from a menu slot, so the slot reads as
        // empty until data arrives.
        StockSnapshot snapshot = this.menu.getSnapshot();
        return snapshot != null ? snapshot.stamp() : ItemStack.EMPTY;
    }

    /**
     * An 18px square starting one pixel above and left of the item position, which covers the slot
     * border drawn around it.
     */
    private boolean isOverStamp(double mouseX, double mouseY) {
        return mouseX >= this.leftPos + STAMP_X - 1 && mouseX < this.leftPos + STAMP_X + 17
                && mouseY >= this.topPos + STAMP_Y - 1 && mouseY < this.topPos + STAMP_Y + 17;
    }

    private void sortEntries() {
        // Compares the displayed hover name without case. QUANTITY sorts by count, largest first,
        // then by name; MOD sorts by registry namespace, then by name.
        Comparator<DepositoryStock.Entry> byName = Comparator.comparing(entry -> entry.item().getHoverName().getString(),
                String.CASE_INSENSITIVE_ORDER);
        Comparator<DepositoryStock.Entry> comparator = switch (sortMode) {
            case QUANTITY -> Comparator.comparingInt(DepositoryStock.Entry::count).reversed().thenComparing(byName);
            case NAME -> byName;
            case MOD -> Comparator.comparing((DepositoryStock.Entry entry) ->
                    BuiltInRegistries.ITEM.getKey(entry.item().getItem()).getNamespace()).thenComparing(byName);
        };
        // Final tiebreaker: entries that aren't whole mail come before whole mail.
        this.allEntries = this.allEntries.stream()
                .sorted(comparator.thenComparing(DepositoryStock.Entry::whole))
                .toList();
    }

    private void applyFilter() {
        // Trimmed and lowercased, so the match ignores case and surrounding spaces.
        String query = this.searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            this.visibleEntries = this.allEntries;
        } else if (query.startsWith("@")) {
            // Matches namespaces by prefix: "@min" keeps every item whose namespace begins with
            // "min", and a bare "@" keeps everything.
            String namespace = query.substring(1);
            this.visibleEntries = this.allEntries.stream()
                    .filter(entry -> BuiltInRegistries.ITEM.getKey(entry.item().getItem()).getNamespace().startsWith(namespace))
                    .toList();
        } else {
            this.visibleEntries = this.allEntries.stream()
                    .filter(entry -> entry.item().getHoverName().getString().toLowerCase(Locale.ROOT).contains(query))
                    .toList();
        }
        this.scrollRow = Mth.clamp(this.scrollRow, 0, maxScrollRow());
    }

    private int maxScrollRow() {
        // Rounds the row count up. Example: 50 entries make (50 + 8) / 9 = 6 rows, so the grid can
        // scroll 1 row, while 45 entries make exactly 5 rows and no scrolling.
        int rows = (this.visibleEntries.size() + COLUMNS - 1) / COLUMNS;
        return Math.max(0, rows - GRID_ROWS);
    }

    private void updateDestinationHint() {
        StockSnapshot snapshot = this.menu.getSnapshot();
        boolean attached = snapshot != null && snapshot.attachedMailbox().isPresent();
        // Chooses a different hint when the snapshot reports an attached mailbox.
        this.destinationBox.setHint(Component.translatable(attached
                        ? "gui.envelope_automate.depository_terminal.destination.hint_attached"
                        : "gui.envelope_automate.depository_terminal.destination.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /**
     * Cursor-position-aware autocomplete: the ghost text is only offered when the cursor sits at the end
     * of the input and a known address extends what was typed.
     */
    private void updateDestinationSuggestion() {
        String value = this.destinationBox.getValue();
        StockSnapshot snapshot = this.menu.getSnapshot();
        String suggestion = null;
        if (snapshot != null && !value.isEmpty() && this.destinationBox.getCursorPosition() == value.length()) {
            String lower = value.toLowerCase(Locale.ROOT);
            // Takes the first match in knownAddresses order and skips addresses no longer than the
            // input. Example: typing "ho" with "Home" known gives the ghost "me", taken from the
            // stored address's own casing.
            for (String address : snapshot.knownAddresses()) {
                if (address.length() > value.length() && address.toLowerCase(Locale.ROOT).startsWith(lower)) {
                    suggestion = address.substring(value.length());
                    break;
                }
            }
        }
        // A null suggestion clears any ghost text left over.
        this.destinationBox.setSuggestion(suggestion);
    }

    /**
     * Uses the same matching as the ghost text but returns the whole address, so Tab replaces the
     * typed text, casing included, with the stored address.
     */
    private Optional<String> getSuggestedCompletion() {
        String value = this.destinationBox.getValue();
        StockSnapshot snapshot = this.menu.getSnapshot();
        if (snapshot == null || value.isEmpty()) {
            return Optional.empty();
        }
        String lower = value.toLowerCase(Locale.ROOT);
        return snapshot.knownAddresses().stream()
                .filter(address -> address.length() > value.length() && address.toLowerCase(Locale.ROOT).startsWith(lower))
                .findFirst();
    }

    // --- Orders ------------------------------------------------------------------------------------------

    @Nullable
    private DepositoryStock.Entry findEntry(ItemStack item, boolean whole) {
        // Searches allEntries rather than visibleEntries, so entries hidden by the search filter
        // are still found. Both the whole flag and the item with its components must match; counts
        // are ignored.
        for (DepositoryStock.Entry entry : this.allEntries) {
            if (entry.whole() == whole && ItemStack.isSameItemSameComponents(entry.item(), item)) {
                return entry;
            }
        }
        return null;
    }

    @Nullable
    private OrderLine findLine(DepositoryStock.Entry entry) {
        // Uses the same matching rule as findEntry, so a line and its stock entry pair up one to
        // one.
        for (OrderLine line : this.order) {
            if (line.whole == entry.whole() && ItemStack.isSameItemSameComponents(line.item, entry.item())) {
                return line;
            }
        }
        return null;
    }

    private int getOrdered(DepositoryStock.Entry entry) {
        OrderLine line = findLine(entry);
        return line != null ? line.amount : 0;
    }

    /**
     * Example: with 10 ordered, a delta of 64 and 50 in stock, the target clamps to 50; setMax
     * jumps straight to the full stock count.
     */
    private void changeOrder(DepositoryStock.Entry entry, int delta, boolean setMax) {
        OrderLine line = findLine(entry);
        int current = line != null ? line.amount : 0;
        int target = setMax ? entry.count() : Mth.clamp(current + delta, 0, entry.count());
        // An unchanged target returns early. This also means a missing line, whose current amount
        // is 0, is only created when the target is positive.
        if (target == current) return;
        if (line == null) {
            this.order.add(new OrderLine(entry.item(), target, entry.whole()));
        } else if (target <= 0) {
            this.order.remove(line);
        } else {
            line.amount = target;
        }
    }

    private void sendOrder() {
        if (this.order.isEmpty()) return;
        // Each line becomes a wire line carrying its count-1 item, amount and whole flag.
        List<WithdrawalOrder.Line> lines = this.order.stream()
                .map(line -> new WithdrawalOrder.Line(line.item, line.amount, line.whole))
                .toList();
        // The destination is trimmed and may be empty. Closing the screen right after sending
        // discards the local order.
        PacketDistributor.sendToServer(new ServerboundSubmitOrderPayload(lines, this.destinationBox.getValue().trim()));
        onClose();
    }

    // --- Rendering ---------------------------------------------------------------------------------------

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the base render so it appears above the background, widgets
        // and labels.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderHoverTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        GuiDraw.panel(graphics, this.leftPos, this.topPos, this.imageWidth, this.imageHeight);

        // Stamp slot.
        int stampLeft = this.leftPos + STAMP_X;
        int stampTop = this.topPos + STAMP_Y;
        GuiDraw.slot(graphics, stampLeft, stampTop);
        ItemStack inserted = getInsertedStamp();
        if (!inserted.isEmpty()) {
            graphics.renderItem(inserted, stampLeft, stampTop);
        } else {
            // Ghost stamp icon, faded by an overlay.
            graphics.renderFakeItem(this.stampIcon, stampLeft, stampTop);
            graphics.pose().pushPose();
            // The z translation lifts the grey translucent fill above the ghost icon so it covers
            // the icon.
            graphics.pose().translate(0, 0, 250);
            graphics.fill(stampLeft, stampTop, stampLeft + 16, stampTop + 16, 0xA88B8B8B);
            graphics.pose().popPose();
        }

        // Stock grid.
        for (int row = 0; row < GRID_ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int x = this.leftPos + GRID_X + column * CELL;
                int y = this.topPos + GRID_Y + row * CELL;
                GuiDraw.slot(graphics, x, y);
                // Offsets by the scroll position. Example: with scrollRow 2, row 0 column 3 shows
                // visibleEntries[21].
                int index = (this.scrollRow + row) * COLUMNS + column;
                if (index < this.visibleEntries.size()) {
                    DepositoryStock.Entry entry = this.visibleEntries.get(index);
                    // The green fill goes down before the item so the item stays visible on top of
                    // it.
                    if (getOrdered(entry) > 0) {
                        graphics.fill(x, y, x + 16, y + 16, ORDERED_BACKGROUND);
                    }
                    graphics.renderItem(entry.item(), x, y);
                    // Empty override disables the built-in per-stack count text.
                    graphics.renderItemDecorations(this.font, entry.item(), x, y, "");
                    // Counts too wide for the 16px cell get half-size text.
                    if (entry.count() > 1) {
                        drawCount(graphics, formatCount(entry.count()), x, y);
                    }
                }
            }
        }

        // Scrollbar.
        int barX = this.leftPos + SCROLLBAR_X;
        int barY = this.topPos + GRID_Y;
        // 5 rows of 18px minus 2 gives an 88px track.
        int barHeight = GRID_ROWS * CELL - 2;
        GuiDraw.inset(graphics, barX, barY, SCROLLBAR_WIDTH, barHeight);
        int maxScroll = maxScrollRow();
        int knobHeight = 15;
        // Example: with maxScroll 4 and scrollRow 2 the knob sits (88 - 15) * 2 / 4 = 36px down,
        // using integer division; with nothing to scroll it stays at the top.
        int knobY = barY + (maxScroll == 0 ? 0 : (barHeight - knobHeight) * this.scrollRow / maxScroll);
        // The knob is drawn grey when there is nothing to scroll and lighter when scrolling is
        // possible.
        graphics.fill(barX, knobY, barX + SCROLLBAR_WIDTH, knobY + knobHeight, maxScroll == 0 ? 0xFFA0A0A0 : 0xFFE0E0E0);
        graphics.fill(barX + 1, knobY + 1, barX + SCROLLBAR_WIDTH, knobY + knobHeight, maxScroll == 0 ? 0xFF8B8B8B : 0xFFB0B0B0);

        // Order slots.
        for (int row = 0; row < ORDER_ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int x = this.leftPos + GRID_X + column * CELL;
                int y = this.topPos + ORDER_Y + row * CELL;
                GuiDraw.slot(graphics, x, y);
                // Only the first 18 lines get a slot; renderLabels shows a count of the rest.
                int index = row * COLUMNS + column;
                if (index < this.order.size()) {
                    OrderLine line = this.order.get(index);
                    graphics.renderItem(line.item, x, y);
                    graphics.renderItemDecorations(this.font, line.item, x, y, "");
                    // Unlike the stock grid, the order slots show the amount even when it is 1.
                    drawCount(graphics, formatCount(line.amount), x, y);
                }
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        StockSnapshot snapshot = this.menu.getSnapshot();
        if (snapshot != null) {
            // Storage usage is right-aligned.
            Component storage = Component.translatable("gui.envelope_automate.depository_terminal.storage",
                    snapshot.storedMail(), snapshot.capacity());
            // Label coordinates are relative to the panel's corner; the readout ends 8px from the
            // right edge.
            int storageX = this.imageWidth - 8 - this.font.width(storage);
            graphics.drawString(this.font, storage, storageX, this.titleLabelY, TEXT_COLOR, false);

            // Account name in the left part of the title row, colored when the inserted stamp carries a
            // fingerprint; long names are truncated so they never overlap the storage readout.
            boolean fingerprinted = Fingerprint.get(snapshot.stamp()) != null;
            String header = Component.translatable("gui.envelope_automate.depository_terminal.account",
                    snapshot.account()).getString();
            // Leaves a 6px gap before the storage readout. Names that are too wide are cut so the
            // text plus "..." fits within that width.
            int maxWidth = storageX - 6 - this.titleLabelX;
            if (this.font.width(header) > maxWidth) {
                header = this.font.plainSubstrByWidth(header, maxWidth - this.font.width("...")) + "...";
            }
            graphics.drawString(this.font, header, this.titleLabelX, this.titleLabelY,
                    fingerprinted ? FINGERPRINT_COLOR : TEXT_COLOR, false);
        } else {
            // Before any snapshot arrives, the plain screen title is shown instead of the account
            // name.
            graphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, TEXT_COLOR, false);
        }
        Component orderLabel = Component.translatable("gui.envelope_automate.depository_terminal.order",
                this.order.size());
        graphics.drawString(this.font, orderLabel, GRID_X, ORDER_LABEL_Y, TEXT_COLOR, false);
        // Example: 20 lines leave 2 without a slot, drawn as "+2" at the right end of the order
        // label row.
        int hiddenLines = this.order.size() - COLUMNS * ORDER_ROWS;
        if (hiddenLines > 0) {
            String more = "+" + hiddenLines;
            graphics.drawString(this.font, more, this.imageWidth - 8 - this.font.width(more),
                    ORDER_LABEL_Y, TEXT_COLOR, false);
        }
        graphics.drawString(this.font, Component.translatable("gui.envelope_automate.depository_terminal.destination"),
                GRID_X, DESTINATION_LABEL_Y, TEXT_COLOR, false);

        // Centered, wrapped status text over the stock grid when there is nothing to show.
        Component message = null;
        int messageColor = 0xFFFFFF;
        // Precedence is loading, then disabled, then empty. The empty check reads allEntries, so a
        // search with no matches shows a blank grid rather than this message.
        if (snapshot == null) {
            message = Component.translatable("gui.envelope_automate.depository_terminal.loading");
        } else if (!snapshot.serviceEnabled()) {
            message = Component.translatable("gui.envelope_automate.depository_terminal.disabled");
            messageColor = WARN_COLOR;
        } else if (this.allEntries.isEmpty()) {
            message = Component.translatable("gui.envelope_automate.depository_terminal.empty");
        }
        if (message != null) {
            List<FormattedCharSequence> lines = this.font.split(message, COLUMNS * CELL - 8);
            // Centres the wrapped block vertically. Example: 2 lines at 9px give 36 + (90 - 18) /
            // 2 = 72.
            int y = GRID_Y + (GRID_ROWS * CELL - lines.size() * this.font.lineHeight) / 2;
            for (FormattedCharSequence line : lines) {
                graphics.drawString(this.font, line, GRID_X + (COLUMNS * CELL - this.font.width(line)) / 2, y,
                        messageColor, true);
                y += this.font.lineHeight;
            }
        }
    }

    /**
     * Checks the stamp slot, then the stock grid, then the order slots, and stops at the first
     * hit.
     */
    private void renderHoverTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // No tooltips while an item is carried.
        if (!this.menu.getCarried().isEmpty()) return;

        if (isOverStamp(mouseX, mouseY)) {
            ItemStack stamp = getInsertedStamp();
            if (stamp.isEmpty()) {
                List<FormattedCharSequence> lines = new ArrayList<>();
                lines.add(Component.translatable("gui.envelope_automate.depository_terminal.stamp_slot")
                        .getVisualOrderText());
                lines.addAll(this.font.split(Component.translatable(
                        "gui.envelope_automate.depository_terminal.stamp_slot.description")
                        .withStyle(ChatFormatting.GRAY), 200));
                graphics.renderTooltip(this.font, lines, mouseX, mouseY);
            } else {
                // The stamp's normal tooltip gets one extra line telling the player they can take
                // the stamp back.
                List<Component> lines = new ArrayList<>(getTooltipFromContainerItem(stamp));
                lines.add(Component.translatable("gui.envelope_automate.depository_terminal.stamp_slot.take")
                        .withStyle(ChatFormatting.DARK_GRAY));
                graphics.renderTooltip(this.font, lines, stamp.getTooltipImage(), mouseX, mouseY);
            }
            return;
        }

        DepositoryStock.Entry entry = getGridEntryAt(mouseX, mouseY);
        if (entry != null) {
            List<Component> lines = new ArrayList<>(getTooltipFromContainerItem(entry.item()));
            lines.add(Component.translatable("gui.envelope_automate.depository_terminal.stored", entry.count())
                    .withStyle(ChatFormatting.GOLD));
            int ordered = getOrdered(entry);
            if (ordered > 0) {
                lines.add(Component.translatable("gui.envelope_automate.depository_terminal.ordered", ordered)
                        .withStyle(ChatFormatting.GREEN));
            }
            if (entry.whole()) {
                lines.add(Component.translatable("gui.envelope_automate.depository_terminal.whole_mail")
                        .withStyle(ChatFormatting.DARK_AQUA));
            }
            lines.add(Component.translatable("gui.envelope_automate.depository_terminal.controls")
                    .withStyle(ChatFormatting.DARK_GRAY));
            graphics.renderTooltip(this.font, lines, entry.item().getTooltipImage(), mouseX, mouseY);
            // Drawn last, on the cell under the cursor. The cursor is known to be inside the grid
            // here because getGridEntryAt found an entry.
            highlightCell(graphics, mouseX, mouseY, GRID_Y);
            return;
        }

        OrderLine line = getOrderLineAt(mouseX, mouseY);
        if (line != null) {
            List<Component> lines = new ArrayList<>(getTooltipFromContainerItem(line.item));
            lines.add(Component.translatable("gui.envelope_automate.depository_terminal.ordered", line.amount)
                    .withStyle(ChatFormatting.GREEN));
            lines.add(Component.translatable("gui.envelope_automate.depository_terminal.order_controls")
                    .withStyle(ChatFormatting.DARK_GRAY));
            graphics.renderTooltip(this.font, lines, line.item.getTooltipImage(), mouseX, mouseY);
        }
    }

    private void highlightCell(GuiGraphics graphics, int mouseX, int mouseY, int areaY) {
        // Works from position alone; the scroll offset does not matter because only the cell's
        // screen position is needed.
        int column = (mouseX - this.leftPos - GRID_X) / CELL;
        int row = (mouseY - this.topPos - areaY) / CELL;
        int x = this.leftPos + GRID_X + column * CELL;
        int y = this.topPos + areaY + row * CELL;
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 100);
        graphics.fillGradient(x, y, x + 16, y + 16, 0x80FFFFFF, 0x80FFFFFF);
        graphics.pose().popPose();
    }

    /** Right- and bottom-aligned count text, drawn at half size when wider than the cell. */
    private void drawCount(GuiGraphics graphics, String text, int x, int y) {
        // Draws from a point one pixel past the cell's bottom-right corner at z 200. Drawing at
        // negative width and -8 makes the text end at that point, and after scaling both the size
        // and the offsets halve.
        int width = this.font.width(text);
        float scale = width > 16 ? 0.5F : 1.0F;
        graphics.pose().pushPose();
        graphics.pose().translate(x + 17, y + 17, 200);
        graphics.pose().scale(scale, scale, 1.0F);
        graphics.drawString(this.font, text, -width, -8, 0xFFFFFF, true);
        graphics.pose().popPose();
    }

    private static String formatCount(int count) {
        // Examples: 999 gives "999", 1234 gives "1.2k", 12345 gives "12k", and 2500000 gives
        // "2.5M". Locale.ROOT keeps the decimal point the same in every locale.
        if (count < 1000) return Integer.toString(count);
        if (count < 10000) return String.format(Locale.ROOT, "%.1fk", count / 1000.0F);
        if (count < 1_000_000) return (count / 1000) + "k";
        return String.format(Locale.ROOT, "%.1fM", count / 1_000_000.0F);
    }

    /**
     * Returns a row-major cell index within one area, with no scroll offset applied, or -1 when
     * the point lies outside the area's columns and rows.
     */
    private int cellIndexAt(double mouseX, double mouseY, int areaY, int rows) {
        double localX = mouseX - this.leftPos - GRID_X;
        double localY = mouseY - this.topPos - areaY;
        if (localX < 0 || localY < 0 || localX >= COLUMNS * CELL || localY >= rows * CELL) return -1;
        return (int) (localY / CELL) * COLUMNS + (int) (localX / CELL);
    }

    @Nullable
    private DepositoryStock.Entry getGridEntryAt(double mouseX, double mouseY) {
        int cell = cellIndexAt(mouseX, mouseY, GRID_Y, GRID_ROWS);
        if (cell < 0) return null;
        // Adds the scroll offset to turn the visible cell into an index in visibleEntries.
        int index = this.scrollRow * COLUMNS + cell;
        return index < this.visibleEntries.size() ? this.visibleEntries.get(index) : null;
    }

    @Nullable
    private OrderLine getOrderLineAt(double mouseX, double mouseY) {
        int index = cellIndexAt(mouseX, mouseY, ORDER_Y, ORDER_ROWS);
        return index >= 0 && index < this.order.size() ? this.order.get(index) : null;
    }

    private boolean isOverScrollbar(double mouseX, double mouseY) {
        return mouseX >= this.leftPos + SCROLLBAR_X && mouseX < this.leftPos + SCROLLBAR_X + SCROLLBAR_WIDTH
                && mouseY >= this.topPos + GRID_Y && mouseY < this.topPos + GRID_Y + GRID_ROWS * CELL;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks are tested against the stamp slot, the stock grid, the order slots and the
        // scrollbar, in that order. A click on the stamp slot is consumed even when the slot is
        // empty.
        if (isOverStamp(mouseX, mouseY)) {
            // Clicking a filled stamp slot asks the server to hand the stamp back.
            if (!getInsertedStamp().isEmpty()) {
                PacketDistributor.sendToServer(ServerboundTakeStampPayload.INSTANCE);
            }
            return true;
        }
        DepositoryStock.Entry entry = getGridEntryAt(mouseX, mouseY);
        if (entry != null && (button == 0 || button == 1)) {
            // Shift makes the step one full stack of the item, or 1 if its stack size is 0 or
            // less. Control with a left click orders the whole stored count.
            int step = hasShiftDown() ? Math.max(1, entry.item().getMaxStackSize()) : 1;
            if (button == 0) {
                changeOrder(entry, step, hasControlDown());
            } else {
                // A right click on the grid lowers the order by the same step, and clamping stops
                // it at 0.
                changeOrder(entry, -step, false);
            }
            return true;
        }
        OrderLine line = getOrderLineAt(mouseX, mouseY);
        if (line != null) {
            // Shift removes the whole line; otherwise a left click takes 1 and any other button
            // takes a stack. Example: 100 ordered of an item that stacks to 64, right-clicked,
            // leaves 36.
            int step = hasShiftDown() ? line.amount : (button == 0 ? 1 : Math.max(1, line.item.getMaxStackSize()));
            line.amount -= step;
            // Removing the line once it reaches 0 or less keeps non-positive amounts out of the
            // order.
            if (line.amount <= 0) this.order.remove(line);
            return true;
        }
        if (button == 0 && isOverScrollbar(mouseX, mouseY)) {
            // Dragging stays active until any mouse button is released, even if the cursor leaves
            // the bar.
            this.draggingScrollbar = true;
            scrollToMouse(mouseY);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.draggingScrollbar) {
            scrollToMouse(mouseY);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        this.draggingScrollbar = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Maps the cursor so that the knob's centre follows it. Example: with maxScroll 4 and the
     * cursor 44px below the grid top, (44 - 7.5) / 73 = 0.5, which rounds to row 2.
     */
    private void scrollToMouse(double mouseY) {
        int maxScroll = maxScrollRow();
        if (maxScroll == 0) return;
        int barHeight = GRID_ROWS * CELL - 2;
        double fraction = (mouseY - this.topPos - GRID_Y - 15 / 2.0) / (barHeight - 15);
        this.scrollRow = Mth.clamp((int) Math.round(fraction * maxScroll), 0, maxScroll);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (deltaY != 0) {
            // Moves one row per scroll event whatever the delta's size; a positive deltaY moves
            // toward the top.
            this.scrollRow = Mth.clamp(this.scrollRow - (int) Math.signum(deltaY), 0, maxScrollRow());
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ESC always closes the screen, even while a text box is focused.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) return super.keyPressed(keyCode, scanCode, modifiers);
        // While a box is focused it receives every key except Escape, so keys the container would
        // otherwise handle never reach the base class.
        if (this.destinationBox.isFocused()) {
            // TAB accepts the autocomplete ghost; ENTER submits.
            if (keyCode == GLFW.GLFW_KEY_TAB) {
                Optional<String> completion = getSuggestedCompletion();
                // Without a completion, Tab falls through to the box's own key handling below.
                if (completion.isPresent()) {
                    this.destinationBox.setValue(completion.get());
                    return true;
                }
            }
            // Enter sends only when the Send button would be clickable.
            if ((keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) && this.sendButton.active) {
                sendOrder();
                return true;
            }
            this.destinationBox.keyPressed(keyCode, scanCode, modifiers);
            // Refreshes the ghost text after keys that move the cursor without changing the text,
            // since the responder runs only on value changes.
            updateDestinationSuggestion();
            return true;
        }
        if (this.searchBox.isFocused()) {
            this.searchBox.keyPressed(keyCode, scanCode, modifiers);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    public enum SortMode {
        QUANTITY, NAME, MOD;

        public Component label() {
            // Builds the translation key from the lowercased constant name; for example MOD reads
            // "...sort.mod".
            return Component.translatable("gui.envelope_automate.depository_terminal.sort." + name().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * One pending withdrawal: the item identity as a count-1 stack, the amount wanted, and whether
     * it is the whole-mail variant.
     */
    private static class OrderLine {
        private final ItemStack item;
        private int amount;
        private final boolean whole;

        private OrderLine(ItemStack item, int amount, boolean whole) {
            // The stored stack has a count of 1 because amount holds the quantity; findLine
            // compares only the item and its components.
            this.item = item.copyWithCount(1);
            this.amount = amount;
            this.whole = whole;
        }
    }
}
