// Stand-in for the host (Minecraft): experience lying in the world.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    public static final EntityType<ExperienceOrb> TYPE = EntityType.Builder.<ExperienceOrb>of(ExperienceOrb::new, MobCategory.MISC)
            .build("experience_orb");

    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(TYPE, level);
        setPos(x, y, z);
        this.value = value;
    }

    /**
     * One orb with the whole amount, even zero; Minecraft splits it into several.
     */
    public static void award(ServerLevel level, Vec3 pos, int amount) {
        level.addFreshEntity(new ExperienceOrb(level, pos.x, pos.y, pos.z, amount));
    }

    public int getValue() {
        return value;
    }
}
