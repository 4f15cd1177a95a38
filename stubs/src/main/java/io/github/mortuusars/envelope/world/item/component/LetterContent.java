// Stand-in for the host (Envelope): the text written in a letter.
package io.github.mortuusars.envelope.world.item.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.*;

public record LetterContent(Component text) {
    public static final Codec<LetterContent> CODEC = ComponentSerialization.CODEC.xmap(LetterContent::new, LetterContent::text);

    public boolean isEmpty() {
        return text.getString().isEmpty();
    }
}
