// Stand-in for the host (Minecraft): runs a mob's goals by priority (flags are not weighed here).
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(entry -> entry.priority));
    }

    public void tick() {
        for (Entry entry : goals) {
            if (entry.running && !entry.goal.canContinueToUse()) {
                entry.running = false;
                entry.goal.stop();
            } else if (!entry.running && entry.goal.canUse()) {
                entry.running = true;
                entry.goal.start();
            }
            // Every running goal ticks on each call here, whereas Minecraft ticks goals that don't
            // need every-tick updates only every other tick.
            if (entry.running) entry.goal.tick();
        }
    }

    private static final class Entry {
        private final int priority;
        private final Goal goal;
        private boolean running;

        private Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
