// Stand-in for the host (Minecraft): an animal; breeding is not part of the stand-in.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class Animal extends Mob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean canMate(Animal other) {
        return other != this && other.getClass() == getClass();
    }
}
