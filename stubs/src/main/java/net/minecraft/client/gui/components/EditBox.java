// Stand-in for the host (Minecraft): a one-line text field.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.*;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private @Nullable Component hint;
    private @Nullable String suggestion;
    private @Nullable Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setSuggestion(@Nullable String suggestion) {
        this.suggestion = suggestion;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) change(value.substring(0, maxLength), Math.min(cursorPos, maxLength));
    }

    public String getValue() {
        return value;
    }

    public int getCursorPosition() {
        return cursorPos;
    }

    public void setValue(String text) {
        String fitted = text.length() > maxLength ? text.substring(0, maxLength) : text;
        change(fitted, fitted.length());
    }

    private void change(String newValue, int cursor) {
        boolean changed = !newValue.equals(value);
        value = newValue;
        cursorPos = cursor;
        if (changed && responder != null) responder.accept(value);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!isFocused() || codePoint < ' ' || codePoint == 127 || codePoint == '\u00a7') return false;
        if (value.length() < maxLength) {
            change(value.substring(0, cursorPos) + codePoint + value.substring(cursorPos), cursorPos + 1);
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused()) return false;
        // Only these keys are handled, with no selection, clipboard shortcuts or word jumps, all
        // of which Minecraft's EditBox supports.
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursorPos > 0) change(value.substring(0, cursorPos - 1) + value.substring(cursorPos), cursorPos - 1);
            }
            case GLFW.GLFW_KEY_DELETE -> {
                if (cursorPos < value.length()) change(value.substring(0, cursorPos) + value.substring(cursorPos + 1), cursorPos);
            }
            case GLFW.GLFW_KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> cursorPos = 0;
            case GLFW.GLFW_KEY_END -> cursorPos = value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        int clicked = (int) Math.round((mouseX - getX() - 4) / Font.CHAR_WIDTH);
        cursorPos = Math.max(0, Math.min(value.length(), clicked));
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int x = getX();
        int y = getY();
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        int textX = x + 4;
        int textY = y + (height - 8) / 2;
        if (value.isEmpty() && hint != null) graphics.drawString(font, hint, textX, textY, 0x707070, false);
        if (!value.isEmpty()) graphics.drawString(font, value, textX, textY, 0xE0E0E0, true);
        if (suggestion != null && cursorPos == value.length()) {
            graphics.drawString(font, suggestion, textX + font.width(value), textY, 0x808080, true);
        }
        if (isFocused()) {
            int cursorX = textX + font.width(value.substring(0, cursorPos));
            graphics.fill(cursorX, textY - 1, cursorX + 1, textY + 9, 0xFFD0D0D0);
        }
    }
}
