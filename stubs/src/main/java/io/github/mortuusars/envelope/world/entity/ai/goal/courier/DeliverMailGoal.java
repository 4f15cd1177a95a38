// Stand-in for the host (Envelope): runs a pigeon's delivery, a phase at a time; a flight is a wait that ends at its goal.
package io.github.mortuusars.envelope.world.entity.ai.goal.courier;

import io.github.mortuusars.envelope.world.entity.Pigeon;
import io.github.mortuusars.envelope.world.mail.delivery.*;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class DeliverMailGoal extends Goal {
    private final Pigeon pigeon;

    public DeliverMailGoal(Pigeon pigeon) {
        this.pigeon = pigeon;
    }

    @Override
    public boolean canUse() {
        return pigeon.level() instanceof ServerLevel && pigeon.isDelivering();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        Delivery delivery = pigeon.getCurrentDelivery().orElse(null);
        if (delivery == null || !(pigeon.level() instanceof ServerLevel level)) return;
        DeliveryPhase phase = delivery.getPhase();
        if (delivery.tickPhase() < pigeon.getPhaseDuration(level, delivery, phase)) return;

        if (phase == DeliveryPhase.APPROACHING_RECIPIENT || phase == DeliveryPhase.APPROACHING_SENDER) {
            pigeon.getSegmentEndPos(delivery).map(Vec3::atBottomCenterOf)
                    .ifPresent(pos -> pigeon.moveTo(pos.x, pos.y, pos.z, pigeon.getYRot(), 0));
        }
        if (pigeon.handlePhaseTransition(level, delivery)) return;

        switch (phase) {
            case STARTED -> delivery.beginPhase(DeliveryPhase.APPROACHING_RECIPIENT);
            case APPROACHING_RECIPIENT -> {
                delivery.beginPhase(DeliveryPhase.HANDLING_DELIVERY);
                pigeon.handleMailDropOff(level, delivery, delivery.getRecipient());
            }
            case HANDLING_DELIVERY -> delivery.beginPhase(delivery.getMail().isEmpty()
                    ? DeliveryPhase.FINISHED : DeliveryPhase.APPROACHING_SENDER);
            case APPROACHING_SENDER -> {
                delivery.beginPhase(DeliveryPhase.HANDLING_RETURN);
                pigeon.handleMailDropOff(level, delivery, delivery.getSender());
            }
            case HANDLING_RETURN -> delivery.beginPhase(DeliveryPhase.FINISHED);
            case FINISHED -> {
                if (!delivery.getMail().isEmpty()) {
                    BlockPos pos = pigeon.blockPosition();
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), delivery.getMail().copy());
                    delivery.setMail(ItemStack.EMPTY);
                }
                delivery.end();
                pigeon.setDelivery(null);
            }
        }
    }
}
