/*
 * Spawns and steers a courier entity that carries one piece of Direct Mail between two mailboxes.
 * dispatch creates the pigeon at the sender mailbox's approach target, adds it to the level, and
 * starts a Delivery on a route between the exact sender and recipient positions. The registered
 * DeliverMailGoal runs that delivery, while handlePhaseTransition picks the next phase and
 * getPhaseDuration sets the flight time from the distance. aiStep removes a pigeon that has been
 * without a delivery for more than 40 ticks. checkDespawn settles an unfinished delivery at once
 * when the pigeon leaves simulation distance, dropping the mail as an item if neither mailbox
 * accepts it.
 */
package io.github.daldetix.mail.direct;

import io.github.daldetix.ModRegistry;
import io.github.mortuusars.envelope.world.Position;
import io.github.mortuusars.envelope.world.entity.Pigeon;
import io.github.mortuusars.envelope.world.entity.PigeonVariant;
import io.github.mortuusars.envelope.world.entity.ai.CourierNavigation;
import io.github.mortuusars.envelope.world.entity.ai.goal.courier.DeliverMailGoal;
import io.github.mortuusars.envelope.world.item.component.Id;
import io.github.mortuusars.envelope.world.item.component.mail.log.DeliveryRecord;
import io.github.mortuusars.envelope.world.item.mail.Mail;
import io.github.mortuusars.envelope.world.mail.address.AddressLocation;
import io.github.mortuusars.envelope.world.mail.address.type.BlockAddress;
import io.github.mortuusars.envelope.world.mail.delivery.CourierOrigin;
import io.github.mortuusars.envelope.world.mail.delivery.Delivery;
import io.github.mortuusars.envelope.world.mail.delivery.DeliveryPhase;
import io.github.mortuusars.envelope.world.mail.delivery.DeliveryRoute;
import io.github.mortuusars.envelope.world.mail.delivery.TravelDuration;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The flying courier that carries Direct Mail. It uses Envelope's {@link DeliverMailGoal} for the
 * journey; this class sets up the delivery, its flight duration and a despawn rule.
 */
public class DirectMailPigeon extends Pigeon {
    /**
     * Applied as the FOLLOW_RANGE attribute in createAttributes.
     */
    private static final double PATHFINDING_RANGE = 32;
    private static final float FLYING_SPEED = 0.04f;

    /**
     * How long the pigeon travels between two mailboxes: at least this many ticks, otherwise a fixed
     * number of ticks per block of distance.
     */
    private static final int MIN_FLIGHT_TICKS = 600;
    /**
     * Worked through getPhaseDuration: 20 blocks gives 400 ticks, which is raised to the 600-tick
     * minimum, while 50 blocks gives 1000 ticks.
     */
    private static final int FLIGHT_TICKS_PER_BLOCK = 20;

    /**
     * Consecutive server ticks without a delivery. It resets to 0 on any tick where isDelivering
     * is true.
     */
    private int idleTicks;

    public DirectMailPigeon(EntityType<? extends DirectMailPigeon> type, Level level) {
        super(type, level);
        // The pigeon never picks up items lying in the world.
        setCanPickUpLoot(false);
    }

    /**
     * Envelope's pigeon attributes with an extended follow range.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Pigeon.createAttributes().add(Attributes.FOLLOW_RANGE, PATHFINDING_RANGE);
    }

    /**
     * Spawns a pigeon next to the sender mailbox and starts a {@link Delivery} of {@code mail} to the
     * recipient mailbox.
     */
    public static DirectMailPigeon dispatch(ServerLevel level, ItemStack mail, @Nullable UUID owner,
                                            BlockAddress sender, BlockPos senderPos,
                                            BlockAddress recipient, BlockPos recipientPos) {
        // A failed create becomes an immediate NullPointerException with this message, rather than
        // a failure later in the method.
        DirectMailPigeon pigeon = Objects.requireNonNull(
                ModRegistry.DIRECT_MAIL_PIGEON.get().create(level),
                "Failed to create a Direct Mail pigeon. This should not happen.");

        pigeon.setVariant(PigeonVariant.getRandomServiceVariant(level.registryAccess(), level.getRandom()));
        pigeon.setOrigin(CourierOrigin.service());

        // The pigeon appears at the bottom centre of the approach block next to the sender
        // mailbox, facing a random yaw between 0 and 360 degrees.
        Vec3 spawnPos = Vec3.atBottomCenterOf(CourierNavigation.getMailboxApproachTarget(level, senderPos));
        pigeon.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, level.getRandom().nextFloat() * 360, 0);
        level.addFreshEntity(pigeon);

        pigeon.onAppeared(level);

        // Both sender-side optional positions are the sender mailbox, and both recipient-side ones
        // are the recipient mailbox, so the route runs straight between the two mailboxes with
        // default travel durations.
        DeliveryRoute route = new DeliveryRoute(AddressLocation.exact(senderPos), AddressLocation.exact(recipientPos),
                Optional.of(senderPos), Optional.of(senderPos), TravelDuration.DEFAULT, Optional.empty(),
                TravelDuration.DEFAULT, Optional.of(recipientPos), Optional.of(recipientPos));

        // The delivery begins in STARTED, which handlePhaseTransition moves to
        // APPROACHING_RECIPIENT. A null owner becomes an empty Optional.
        pigeon.startDelivery(new Delivery(Id.create(level), Optional.ofNullable(owner), sender, recipient,
                mail, route, DeliveryPhase.STARTED, 0, false));

        return pigeon;
    }

    @Override
    protected void registerGoals() {
        // Pigeon's own goals are replaced, since super.registerGoals is not called. The delivery
        // goal has priority 0, ahead of floating at 1.
        goalSelector.addGoal(0, new DeliverMailGoal(this));
        goalSelector.addGoal(1, new FloatGoal(this));
    }

    @Override
    protected float getFlyingSpeed() {
        return FLYING_SPEED;
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Once the pigeon has been without a delivery for a while, it vanishes.
        if (!level().isClientSide() && !isNoAi() && isAlive()) {
            idleTicks = isDelivering() ? 0 : idleTicks + 1;
            // The counter must exceed 40, so the pigeon vanishes on the 41st consecutive tick
            // without a delivery. onVanished runs before discard removes the entity.
            if (idleTicks > 40 && level() instanceof ServerLevel serverLevel) {
                onVanished(serverLevel);
                discard();
            }
        }
    }

    @Override
    public void checkDespawn() {
        // Outside simulation distance a delivering pigeon finishes its delivery on the spot.
        if (level() instanceof ServerLevel level
                && !isNoAi() && isDelivering() && !Position.isInSimulationDistance(level, this)) {
            finishOnTheSpot(level);
            return;
        }

        super.checkDespawn();
    }

    @Override
    public boolean canMate(Animal otherAnimal) {
        // Direct Mail pigeons can never breed.
        return false;
    }

    @Override
    public int getPhaseDuration(ServerLevel level, Delivery delivery, DeliveryPhase phase) {
        // Only the two flight phases get the distance-based duration. Every other phase keeps
        // Pigeon's duration.
        if (phase != DeliveryPhase.APPROACHING_RECIPIENT && phase != DeliveryPhase.APPROACHING_SENDER) {
            return super.getPhaseDuration(level, delivery, phase);
        }

        // If either route position is missing, the distance falls back to 0, which yields the
        // 600-tick minimum.
        int distance = Position.getDistanceBetween(delivery.getRoute().getSenderPos(),
                delivery.getRoute().getRecipientPos()).orElse(0);
        return Math.max(MIN_FLIGHT_TICKS, distance * FLIGHT_TICKS_PER_BLOCK);
    }

    @Override
    public boolean handlePhaseTransition(ServerLevel level, Delivery delivery) {
        // Returning true means this method chose the next phase. Returning false means it changed
        // nothing for this phase.
        switch (delivery.getPhase()) {
            case STARTED -> {
                delivery.beginPhase(DeliveryPhase.APPROACHING_RECIPIENT);
                return true;
            }
            case APPROACHING_RECIPIENT -> {
                // Recipient not reached: mark the mail as returned and take it home.
                if (!hasReachedSegmentEndPos(delivery)) {
                    Mail.returned(delivery.getMail(), DeliveryRecord.Message.UNABLE_TO_REACH);
                    delivery.beginPhase(DeliveryPhase.APPROACHING_SENDER);
                    return true;
                }
                return false;
            }
            case HANDLING_DELIVERY -> {
                // After the drop-off at the recipient, empty mail means the delivery is finished.
                // Any mail still carried is flown back to the sender.
                delivery.beginPhase(delivery.getMail().isEmpty()
                        ? DeliveryPhase.FINISHED : DeliveryPhase.APPROACHING_SENDER);
                return true;
            }
            default -> {
                return false;
            }
        }
    }

    private void finishOnTheSpot(ServerLevel level) {
        Delivery delivery = getCurrentDelivery().orElse(null);
        if (delivery == null) {
            discard();
            return;
        }

        // The fallbacks run in order and each runs only while mail remains: first the recipient
        // (skipped if already returning), then the sender, then a drop on the ground.
        if (!delivery.getMail().isEmpty() && !delivery.getPhase().isReturning()) {
            delivery.setPhase(DeliveryPhase.HANDLING_DELIVERY, 0);
            handleMailDropOff(level, delivery, delivery.getRecipient());
        }
        if (!delivery.getMail().isEmpty()) {
            // Not delivered: hand it back to the sender.
            delivery.setPhase(DeliveryPhase.HANDLING_RETURN, 0);
            handleMailDropOff(level, delivery, delivery.getSender());
        }

        // Nothing accepted it - drop it rather than lose it.
        if (!delivery.getMail().isEmpty()) {
            // The item drops one block above the sender mailbox's centre when that position is
            // loaded, otherwise at the pigeon's own position.
            Vec3 dropPos = delivery.getRoute().getSenderPos().filter(level::isLoaded)
                    .map(pos -> Vec3.atCenterOf(pos).add(0, 1, 0))
                    .orElse(position());
            Containers.dropItemStack(level, dropPos.x, dropPos.y, dropPos.z, delivery.getMail().copy());
            delivery.setMail(ItemStack.EMPTY);
        }

        // The delivery is ended and detached before the entity is discarded, so the pigeon is not
        // left holding a live delivery.
        delivery.end();
        setDelivery(null);
        discard();
    }
}
