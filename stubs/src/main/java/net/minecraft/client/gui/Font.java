// Stand-in for the host (Minecraft): the GUI font, every character 6 px wide and a line 9 px high.
package net.minecraft.client.gui;

import java.util.*;

import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        // Each character counts 6 px here, while Minecraft sums each glyph's own width.
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / CHAR_WIDTH));
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        // Only the root style is kept here, while Minecraft keeps each sibling's style on its
        // lines.
        Style style = text.getStyle();
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ", -1)) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (joined.length() <= maxChars) {
                    line = joined;
                    continue;
                }
                if (!line.isEmpty()) lines.add(FormattedCharSequence.forward(line, style));
                for (; word.length() > maxChars; word = word.substring(maxChars)) {
                    lines.add(FormattedCharSequence.forward(word.substring(0, maxChars), style));
                }
                line = word;
            }
            lines.add(FormattedCharSequence.forward(line, style));
        }
        return lines;
    }
}
