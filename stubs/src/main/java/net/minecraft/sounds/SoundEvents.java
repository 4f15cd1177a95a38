// Stand-in for the host (Minecraft): the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(
            Registry.register(BuiltInRegistries.SOUND_EVENT, "minecraft:ui.button.click",
                    SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("ui.button.click"))));

    private SoundEvents() {
    }
}
