// Stand-in for the host (Minecraft): the GUI painter, drawing into an image and keeping what it drew.
package net.minecraft.client.gui;

import java.awt.image.BufferedImage;
import java.util.*;


import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class GuiGraphics {
    public record DrawnString(String text, int x, int y, int color) {}

    public record DrawnItem(String id, int count, int x, int y) {}

    public record DrawnTooltip(List<String> lines, int x, int y) {}

    public final List<DrawnString> strings = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    public final List<DrawnTooltip> tooltips = new ArrayList<>();
    private final BufferedImage image;
    private final PoseStack pose = new PoseStack();

    /**
     * This stub paints into an in-memory image and records each string, item and tooltip in the
     * public lists, where Minecraft draws through GPU render buffers and keeps no such record.
     */
    public GuiGraphics(int width, int height) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public BufferedImage getImage() {
        return image;
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fillGradient(x1, y1, x2, y2, color, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        int left = pose.x(Math.min(x1, x2));
        int right = pose.x(Math.max(x1, x2));
        int top = pose.y(Math.min(y1, y2));
        int bottom = pose.y(Math.max(y1, y2));
        for (int y = Math.max(0, top); y < Math.min(bottom, image.getHeight()); y++) {
            int color = bottom - top <= 1 ? colorFrom : mix(colorFrom, colorTo, (y - top) / (float) (bottom - top - 1));
            for (int x = Math.max(0, left); x < Math.min(right, image.getWidth()); x++) {
                image.setRGB(x, y, blend(color, image.getRGB(x, y)));
            }
        }
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return draw(text, x, y, color, dropShadow);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return draw(text.getString(), x, y, colorOf(text.getStyle(), color), dropShadow);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return draw(text.getString(), x, y, colorOf(text.getStyle(), color), dropShadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        renderFakeItem(stack, x, y);
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        items.add(new DrawnItem(id, stack.getCount(), pose.x(x), pose.y(y)));
        // An item appears here as a solid square coloured from a hash of its id, where Minecraft
        // draws the item's model or sprite.
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | id.hashCode() & 0xFFFFFF);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y, null);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, @Nullable String text) {
        if (stack.isEmpty()) return;
        // Only the count text is drawn here, where Minecraft also draws the durability bar and the
        // cooldown overlay.
        String count = text != null ? text : stack.getCount() != 1 ? String.valueOf(stack.getCount()) : "";
        if (!count.isEmpty()) {
            drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFF, true);
        }
    }

    public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> image, int x, int y) {
        renderTooltip(font, lines.stream().map(Component::getVisualOrderText).toList(), x, y);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        if (lines.isEmpty()) return;
        tooltips.add(new DrawnTooltip(lines.stream().map(FormattedCharSequence::getString).toList(), x, y));
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        int height = lines.size() * 10 - 2;
        int left = x + 12 + width + 4 > image.getWidth() ? Math.max(4, x - 16 - width) : x + 12;
        int top = Math.max(4, Math.min(y - 12, image.getHeight() - height - 4));
        fill(left - 3, top - 3, left + width + 3, top + height + 3, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            paintText(lines.get(i).getString(), left, top + i * 10, colorOf(lines.get(i).getStyle(), 0xFFFFFF), true);
        }
    }

    private int draw(String text, int x, int y, int color, boolean dropShadow) {
        strings.add(new DrawnString(text, pose.x(x), pose.y(y), color & 0xFFFFFF));
        return paintText(text, x, y, color, dropShadow);
    }

    private int paintText(String text, int x, int y, int color, boolean dropShadow) {
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (dropShadow) paintText(text, x + 1, y + 1, argb & 0xFF000000 | (argb & 0xFCFCFC) >> 2, false);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int charX = x + i * Font.CHAR_WIDTH;
            // Each non-space character becomes a filled block of fixed width, where Minecraft
            // draws font glyphs of varying width.
            if (!Character.isWhitespace(c)) fill(charX, y + (Character.isLowerCase(c) ? 3 : 1), charX + 5, y + 8, argb);
        }
        return x + text.length() * Font.CHAR_WIDTH + (dropShadow ? 1 : 0);
    }

    private static int colorOf(@Nullable Style style, int fallback) {
        Integer color = style != null ? style.getColor() : null;
        return color != null ? color : fallback;
    }

    private static int mix(int from, int to, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = from >>> shift & 0xFF;
            int b = to >>> shift & 0xFF;
            result |= Math.round(a + (b - a) * t) << shift;
        }
        return result;
    }

    private static int blend(int src, int dst) {
        int alpha = src >>> 24;
        if (alpha == 255) return src;
        if (alpha == 0) return dst;
        int dstAlpha = (dst >>> 24) * (255 - alpha) / 255;
        int outAlpha = alpha + dstAlpha;
        int result = outAlpha << 24;
        for (int shift = 0; shift < 24; shift += 8) {
            int channel = ((src >>> shift & 0xFF) * alpha + (dst >>> shift & 0xFF) * dstAlpha) / outAlpha;
            result |= channel << shift;
        }
        return result;
    }

    public static class PoseStack {
        private final Deque<float[]> poses = new ArrayDeque<>(List.of(new float[] {0, 0, 1, 1}));

        public void pushPose() {
            poses.push(poses.peek().clone());
        }

        public void popPose() {
            poses.pop();
        }

        /**
         * The z argument is ignored and only a 2D offset and scale are kept, where Minecraft's
         * PoseStack applies a full matrix, including z and rotations.
         */
        public void translate(double x, double y, double z) {
            float[] pose = poses.peek();
            pose[0] += (float) x * pose[2];
            pose[1] += (float) y * pose[3];
        }

        public void scale(float x, float y, float z) {
            float[] pose = poses.peek();
            pose[2] *= x;
            pose[3] *= y;
        }

        int x(float x) {
            return Math.round(poses.peek()[0] + poses.peek()[2] * x);
        }

        int y(float y) {
            return Math.round(poses.peek()[1] + poses.peek()[3] * y);
        }
    }
}
