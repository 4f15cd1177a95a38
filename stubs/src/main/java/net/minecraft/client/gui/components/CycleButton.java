// Stand-in for the host (Minecraft): a button that steps through a list of values.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Builder<T> options;
    private final Component caption;
    private final OnValueChange<T> onValueChange;
    private int index;

    private CycleButton(Builder<T> options, int x, int y, int width, int height, Component caption,
                        OnValueChange<T> onValueChange) {
        super(x, y, width, height, caption);
        this.options = options;
        this.caption = caption;
        this.onValueChange = onValueChange;
        this.index = options.initialValue == null ? 0 : Math.max(0, options.values.indexOf(options.initialValue));
        updateMessage();
    }

    public static <T> Builder<T> builder(Function<T, Component> valueStringifier) {
        return new Builder<>(valueStringifier);
    }

    public T getValue() {
        return options.values.get(index);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // This always steps forward by one and ignores scrolling, where Minecraft steps backward
        // while Shift is held and also cycles on mouse scroll.
        index = (index + 1) % options.values.size();
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() {
        Component value = options.valueStringifier.apply(getValue());
        setMessage(options.displayOnlyValue ? value : caption.copy().append(": ").append(value));
        setTooltip(options.tooltip.apply(getValue()));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderButton(graphics, mouseX, mouseY);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueStringifier;
        private List<T> values = List.of();
        private T initialValue;
        private boolean displayOnlyValue;
        private Function<T, Tooltip> tooltip = value -> null;

        public Builder(Function<T, Component> valueStringifier) {
            this.valueStringifier = valueStringifier;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        public Builder<T> displayOnlyValue() {
            this.displayOnlyValue = true;
            return this;
        }

        public Builder<T> withTooltip(Function<T, Tooltip> tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component caption,
                                     OnValueChange<T> onValueChange) {
            return new CycleButton<>(this, x, y, width, height, caption, onValueChange);
        }
    }
}
