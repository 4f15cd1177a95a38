// Stand-in for the host (Minecraft): the attributes entities here use.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7);
    public static final Holder<Attribute> FLYING_SPEED = register("generic.flying_speed", 0.4);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32);

    private Attributes() {
    }

    /**
     * Registers with no value range; Minecraft's attributes clamp to one.
     */
    private static Holder<Attribute> register(String name, double defaultValue) {
        return BuiltInRegistries.ATTRIBUTE.wrapAsHolder(Registry.register(BuiltInRegistries.ATTRIBUTE,
                "minecraft:" + name, new Attribute("attribute.name." + name, defaultValue)));
    }
}
