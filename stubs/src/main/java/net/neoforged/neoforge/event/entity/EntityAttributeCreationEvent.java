// Stand-in for the host (NeoForge): registers the attributes of living entity types.
package net.neoforged.neoforge.event.entity;

import java.util.*;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.neoforged.bus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<?>, AttributeSupplier> registered = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        // Checks this map only; NeoForge also rejects types with vanilla defaults.
        if (registered.containsKey(type)) throw new IllegalStateException("Duplicate attributes for " + type.getDescriptionId());
        registered.put(type, supplier);
    }

    public Map<EntityType<?>, AttributeSupplier> getRegistered() {
        return registered;
    }
}
