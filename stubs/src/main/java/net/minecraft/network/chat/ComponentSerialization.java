// Stand-in for the host (Minecraft): codecs of text components (text or key, arguments, colour, siblings).
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;

import java.util.*;

import net.minecraft.nbt.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.*;

public final class ComponentSerialization {
    /**
     * Every component encodes as a compound with text or translate, while Minecraft collapses an
     * unstyled plain text without siblings to a bare string.
     */
    public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::encode, ComponentSerialization::decode);
    public static final StreamCodec<FriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private ComponentSerialization() {
    }

    private static Tag encode(Component component) {
        MutableComponent mutable = (MutableComponent) component;
        CompoundTag tag = new CompoundTag();
        if (mutable.getKey() != null) {
            tag.putString("translate", mutable.getKey());
            ListTag with = new ListTag();
            // Arguments that are not components become strings, so numbers and booleans decode as
            // strings, unlike Minecraft, which keeps them as numbers and booleans.
            for (Object arg : mutable.getArgs()) with.add(arg instanceof Component c ? encode(c) : StringTag.valueOf(String.valueOf(arg)));
            tag.put("with", with);
        } else {
            tag.putString("text", mutable.getText());
        }
        Style style = mutable.getStyle();
        if (style.color() != null) tag.putInt("color", style.color());
        if (style.bold()) tag.putBoolean("bold", true);
        if (style.italic()) tag.putBoolean("italic", true);
        ListTag extra = new ListTag();
        for (Component sibling : mutable.getSiblings()) extra.add(encode(sibling));
        if (!extra.isEmpty()) tag.put("extra", extra);
        return tag;
    }

    private static Component decode(Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        MutableComponent component;
        if (compound.contains("translate")) {
            List<Object> args = new ArrayList<>();
            if (compound.get("with") instanceof ListTag with) {
                for (Tag arg : with) args.add(arg instanceof StringTag string ? string.getAsString() : decode(arg));
            }
            component = Component.translatable(compound.getString("translate"), args.toArray());
        } else {
            component = Component.literal(compound.getString("text"));
        }
        component.setStyle(new Style(compound.contains("color") ? compound.getInt("color") : null,
                compound.getBoolean("bold"), compound.getBoolean("italic")));
        if (compound.get("extra") instanceof ListTag extra) {
            for (Tag sibling : extra) component.append(decode(sibling));
        }
        return component;
    }
}
