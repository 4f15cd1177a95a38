// Stand-in for the host (Minecraft): the spawn categories of entities.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, MISC
}
