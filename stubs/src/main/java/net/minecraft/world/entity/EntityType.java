// Stand-in for the host (Minecraft): an entity type and its factory; size, category and summoning are not used here.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final String name;

    private EntityType(EntityFactory<T> factory, String name) {
        this.factory = factory;
        this.name = name;
    }

    @Nullable
    public T create(Level level) {
        return factory.create(this, level);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return id == null ? "entity.minecraft." + name : id.toLanguageKey("entity");
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final class Builder<T extends Entity> {
        private final EntityFactory<T> factory;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            return this;
        }

        /**
         * Eye height, passenger attachments and tracking range are dropped here, whereas
         * Minecraft's builder keeps them for the built type.
         */
        public Builder<T> eyeHeight(float eyeHeight) {
            return this;
        }

        public Builder<T> passengerAttachments(float... attachments) {
            return this;
        }

        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public Builder<T> noSummon() {
            return this;
        }

        public EntityType<T> build(String name) {
            return new EntityType<>(factory, name);
        }
    }
}
