// Stand-in for the host (Minecraft): a GUI screen holding widgets, with mouse and keys handed to them.
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        this.widgets.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<AbstractWidget> children() {
        return widgets;
    }

    public @Nullable AbstractWidget getFocused() {
        return widgets.stream().filter(AbstractWidget::isFocused).findFirst().orElse(null);
    }

    public void setFocused(@Nullable AbstractWidget focused) {
        widgets.forEach(widget -> widget.setFocused(widget == focused));
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (AbstractWidget widget : widgets) widget.render(graphics, mouseX, mouseY, partialTick);
        renderOverWidgets(graphics, mouseX, mouseY);
        for (AbstractWidget widget : widgets) {
            if (widget.getTooltip() != null && widget.isMouseOver(mouseX, mouseY)) {
                graphics.renderTooltip(font, font.split(widget.getTooltip().message(), 170), mouseX, mouseY);
            }
        }
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010);
    }

    protected void renderOverWidgets(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                setFocused(widget);
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        AbstractWidget focused = getFocused();
        return focused != null && focused.mouseReleased(mouseX, mouseY, button);
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        AbstractWidget focused = getFocused();
        return focused != null && focused.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        AbstractWidget focused = getFocused();
        // The focused widget gets the scroll here, where Minecraft sends it to the child under the
        // mouse.
        return focused != null && focused.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here and Tab moves no focus, where Minecraft closes only when
        // shouldCloseOnEsc allows it and uses Tab to move focus between widgets.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onClose();
            return true;
        }
        AbstractWidget focused = getFocused();
        return focused != null && focused.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean charTyped(char codePoint, int modifiers) {
        AbstractWidget focused = getFocused();
        return focused != null && focused.charTyped(codePoint, modifiers);
    }

    public void tick() {
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void removed() {
    }

    public static boolean hasShiftDown() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.isKeyDown(GLFW.GLFW_KEY_LEFT_SHIFT) || minecraft.isKeyDown(GLFW.GLFW_KEY_RIGHT_SHIFT);
    }

    public static boolean hasControlDown() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.isKeyDown(GLFW.GLFW_KEY_LEFT_CONTROL) || minecraft.isKeyDown(GLFW.GLFW_KEY_RIGHT_CONTROL);
    }
}
