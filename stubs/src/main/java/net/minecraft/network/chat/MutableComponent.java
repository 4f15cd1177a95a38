// Stand-in for the host (Minecraft): the one concrete text component.
package net.minecraft.network.chat;

import java.util.*;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
    @Nullable
    private final String text;
    @Nullable
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(@Nullable String text, @Nullable String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text != null ? text : format());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    private String format() {
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            // String.format accepts more conversions than Minecraft's translations, which
            // substitute only %s, %n$s and %%.
            return String.format(pattern, values);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args.clone());
        copy.style = style;
        // Siblings are deep-copied here, while Minecraft's copy puts the same sibling objects into
        // a new list.
        for (Component sibling : siblings) copy.siblings.add(sibling.copy());
        return copy;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    public MutableComponent withStyle(Style style) {
        this.style = style.applyTo(this.style);
        return this;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withColor(int rgb) {
        style = style.withColor(rgb);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && java.util.Objects.equals(text, other.text)
                && java.util.Objects.equals(key, other.key) && Arrays.equals(args, other.args)
                && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(text, key, Arrays.hashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        // Gives the plain text, unlike Minecraft's toString, which prints a debug form with
        // contents, style and siblings.
        return getString();
    }
}
