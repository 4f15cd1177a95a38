// Stand-in for the host (Minecraft): an entity with attributes that acts each tick.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        // Adds only max health; Minecraft's adds many more attributes.
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH);
    }

    protected float getFlyingSpeed() {
        return 0.02F;
    }

    @Override
    public void tick() {
        aiStep();
    }

    public void aiStep() {
    }
}
