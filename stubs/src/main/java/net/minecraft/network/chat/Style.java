// Stand-in for the host (Minecraft): the colour and formats of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable Integer color, boolean bold, boolean italic) {
    public static final Style EMPTY = new Style(null, false, false);

    public Style withColor(int rgb) {
        return new Style(rgb, bold, italic);
    }

    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> new Style(color, bold, true);
            case RESET -> EMPTY;
            default -> format.isColor() ? withColor(format.getColor()) : this;
        };
    }

    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold || parent.bold, italic || parent.italic);
    }

    @Nullable
    public Integer getColor() {
        return color;
    }
}
