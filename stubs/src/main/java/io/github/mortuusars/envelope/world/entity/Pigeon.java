// Stand-in for the host (Envelope): a pigeon that carries a delivery, phase by phase.
package io.github.mortuusars.envelope.world.entity;

import io.github.mortuusars.envelope.world.entity.ai.CourierNavigation;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.Address;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;
import io.github.mortuusars.envelope.world.mail.delivery.*;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Pigeon extends Animal {
    public static final int HANDLING_TICKS = 20;

    @Nullable
    private Delivery delivery;
    private PigeonVariant variant = PigeonVariant.GRAY;
    private CourierOrigin origin = CourierOrigin.SERVICE;

    public Pigeon(EntityType<? extends Pigeon> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 4)
                .add(Attributes.MOVEMENT_SPEED, 0.2)
                .add(Attributes.FLYING_SPEED, 0.4);
    }

    public void setVariant(PigeonVariant variant) {
        this.variant = variant;
    }

    public void setOrigin(CourierOrigin origin) {
        this.origin = origin;
    }

    public void onAppeared(ServerLevel level) {
    }

    public void onVanished(ServerLevel level) {
    }

    public void startDelivery(Delivery delivery) {
        setDelivery(delivery);
    }

    public Optional<Delivery> getCurrentDelivery() {
        return Optional.ofNullable(delivery);
    }

    public void setDelivery(@Nullable Delivery delivery) {
        this.delivery = delivery;
    }

    public boolean isDelivering() {
        return delivery != null;
    }

    public int getPhaseDuration(ServerLevel level, Delivery delivery, DeliveryPhase phase) {
        return switch (phase) {
            case APPROACHING_RECIPIENT -> delivery.getRoute().toRecipient().ticks();
            case APPROACHING_SENDER -> delivery.getRoute().toSender().ticks();
            case HANDLING_DELIVERY, HANDLING_RETURN -> HANDLING_TICKS;
            default -> 0;
        };
    }

    public boolean handlePhaseTransition(ServerLevel level, Delivery delivery) {
        return false;
    }

    public Optional<BlockPos> getSegmentEndPos(Delivery delivery) {
        return (delivery.getPhase().isReturning() ? delivery.getRoute().senderApproachPos()
                : delivery.getRoute().recipientApproachPos())
                .map(pos -> CourierNavigation.getMailboxApproachTarget(level(), pos));
    }

    public boolean hasReachedSegmentEndPos(Delivery delivery) {
        return getSegmentEndPos(delivery)
                .map(pos -> position().distanceTo(Vec3.atBottomCenterOf(pos)) < 2)
                .orElse(false);
    }

    public void handleMailDropOff(ServerLevel level, Delivery delivery, Address address) {
        ItemStack mail = delivery.getMail();
        if (!mail.isEmpty() && address instanceof BlockAddress mailbox
                && MailService.of(level).getMailboxes().getBlockEntityOf(mailbox).map(box -> box.addMail(mail)).orElse(false)) {
            delivery.setMail(ItemStack.EMPTY);
        }
    }
}
