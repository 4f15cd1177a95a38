package io.github.daldetix.client;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Helpers that draw beveled panels and slot recesses from plain filled
 * rectangles instead of texture artwork.
 */
public final class GuiDraw {

    public static final int BLACK = 0xFF000000;
    public static final int BODY = 0xFFC6C6C6;
    public static final int HIGHLIGHT = 0xFFFFFFFF;
    public static final int SHADOW = 0xFF555555;
    public static final int SLOT_DARK = 0xFF373737;
    public static final int SLOT_BODY = 0xFF8B8B8B;

    private GuiDraw() {
    }

    /** A beveled raised panel: black outline with cut corners, plain body,
     * light top-left edge and dark bottom-right edge. */
    public static void panel(GuiGraphics g, int x, int y, int width, int height) {
        // Two overlapping black rectangles form the outline, each 1px shorter at the ends, so all
        // four corner pixels are left undrawn.
        g.fill(x + 1, y, x + width - 1, y + height, BLACK);
        g.fill(x, y + 1, x + width, y + height - 1, BLACK);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, BODY);

        // The highlight bands are 2px thick and stop 3px short of the far edge, which leaves the
        // bottom-right corners to the shadow. For a 176-wide panel the top band spans x+1 to
        // x+173.
        g.fill(x + 1, y + 1, x + width - 3, y + 3, HIGHLIGHT);
        g.fill(x + 1, y + 1, x + 3, y + height - 3, HIGHLIGHT);
        g.fill(x + 3, y + height - 3, x + width - 1, y + height - 1, SHADOW);
        g.fill(x + width - 3, y + 3, x + width - 1, y + height - 1, SHADOW);
    }

    /** An inset rectangle with a 1px border around the given area: dark
     * top-left edge, light bottom-right edge. */
    public static void inset(GuiGraphics g, int x, int y, int width, int height) {
        // The whole recess, including its 1px border, is filled first. For a 16x16 area this gives
        // 18x18.
        g.fill(x - 1, y - 1, x + width + 1, y + height + 1, SLOT_BODY);
        // The dark edges stop one pixel early, and so do the light edges, so the top-right and
        // bottom-left corner pixels keep the body colour.
        g.fill(x - 1, y - 1, x + width, y, SLOT_DARK);
        g.fill(x - 1, y - 1, x, y + height, SLOT_DARK);
        g.fill(x, y + height, x + width + 1, y + height + 1, HIGHLIGHT);
        g.fill(x + width, y, x + width + 1, y + height + 1, HIGHLIGHT);
    }

    /** An 18x18 slot recess around a 16x16 item area. */
    public static void slot(GuiGraphics g, int x, int y) {
        inset(g, x, y, 16, 16);
    }
}
