// Stand-in for the host (Envelope): a level's mail service: mailboxes, known addresses and players, and a plain courier.
package io.github.mortuusars.envelope.world.mail;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.neoforge.api.event.HandleMailDropOffEvent;
import io.github.mortuusars.envelope.world.block.mailbox.Mailboxes;
import io.github.mortuusars.envelope.world.item.component.Id;
import io.github.mortuusars.envelope.world.item.component.mail.log.DeliveryRecord;
import io.github.mortuusars.envelope.world.item.mail.Mail;
import io.github.mortuusars.envelope.world.mail.address.Address;
import io.github.mortuusars.envelope.world.mail.address.type.*;
import io.github.mortuusars.envelope.world.mail.delivery.*;
import io.github.mortuusars.envelope.world.mail.dropoff.*;
import io.github.mortuusars.envelope.world.mail.service.cloud_depository.CloudDepository;

import java.util.*;
import java.util.stream.Stream;

import net.minecraft.server.level.*;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MailService {
    private static final Map<ServerLevel, MailService> SERVICES = new WeakHashMap<>();

    private final ServerLevel level;
    private final Mailboxes mailboxes;
    private final KnownAddresses knownAddresses = new KnownAddresses();
    private final KnownPlayers knownPlayers = new KnownPlayers();
    private final DeliveryManager deliveryManager = new DeliveryManager();
    private final CloudDepository cloudService = new CloudDepository();

    private MailService(ServerLevel level) {
        this.level = level;
        this.mailboxes = new Mailboxes(level);
    }

    public static boolean operatesIn(Level level) {
        return level instanceof ServerLevel && level.dimension().equals(Level.OVERWORLD);
    }

    public static MailService of(ServerLevel level) {
        return SERVICES.computeIfAbsent(level, MailService::new);
    }

    public Mailboxes getMailboxes() {
        return mailboxes;
    }

    public KnownAddresses getKnownAddresses() {
        return knownAddresses;
    }

    public KnownPlayers getKnownPlayers() {
        return knownPlayers;
    }

    public DeliveryManager getDeliveryManager() {
        return deliveryManager;
    }

    public CloudDepository getCloudService() {
        return cloudService;
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel level = event.getServer().overworld();
        if (!operatesIn(level)) return;
        MailService service = of(level);
        service.knownPlayers.update();
        for (BlockAddress address : List.copyOf(service.mailboxes.getAllAddresses())) {
            service.mailboxes.getBlockEntityOf(address).ifPresent(mailbox -> {
                ItemStack mail = mailbox.getItem(0);
                if (isEnvelopeMail(mail) && mailbox.isSendable(mail)) {
                    mailbox.removeItemNoUpdate(0);
                    mail = Mail.of(Mail.removePreviousDeliveryData(mail)).sender(address).itemStack();
                    service.deliveryManager.deliver(new Delivery(Id.create(level), Optional.ofNullable(mailbox.getOwner()),
                            address, Mail.getRecipientOrUnknown(mail).resolve(service), mail, null, DeliveryPhase.STARTED, 0, false));
                }
            });
        }
    }

    private static boolean isEnvelopeMail(ItemStack stack) {
        return Stream.of(Envelope.Items.LETTER, Envelope.Items.SEALED_LETTER, Envelope.Items.SEALED_SERVICE_LETTER,
                Envelope.Items.PACKAGE, Envelope.Items.SEALED_PACKAGE).anyMatch(item -> stack.is(item.get()));
    }

    public class KnownAddresses {
        public Stream<Address> stream() {
            return Stream.concat(mailboxes.getAllAddresses().stream(), Stream.of(cloudService.getAddress()));
        }

        public Optional<Address> byName(String name) {
            return stream().filter(address -> address.getString().equals(name)).findFirst();
        }
    }

    public class KnownPlayers {
        private final Map<String, PlayerData> players = new HashMap<>();

        public record PlayerData(UUID id, String name) {
        }

        private void update() {
            for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
                players.put(player.getScoreboardName(), new PlayerData(player.getUUID(), player.getScoreboardName()));
            }
        }

        public Optional<PlayerData> getDataOf(String name) {
            update();
            return Optional.ofNullable(players.get(name));
        }
    }

    public class DeliveryManager {
        public boolean canDeliverTo(Address address) {
            return address instanceof BlockAddress mailbox ? mailboxes.getPositionOf(mailbox).isPresent()
                    : !address.equals(ServiceAddress.UNKNOWN);
        }

        public void startService(Delivery.Draft draft) {
            deliver(draft.create(Id.create(level)));
        }

        public void deliver(Delivery delivery) {
            ItemStack mail = delivery.getMail();
            if (!canDeliverTo(delivery.getRecipient())) {
                returnToSender(delivery, Mail.returned(mail, DeliveryRecord.Message.UNABLE_TO_REACH));
            } else if (delivery.getRecipient() instanceof BlockAddress recipient) {
                if (!addMail(recipient, mail)) returnToSender(delivery, Mail.returned(mail, DeliveryRecord.Message.UNABLE_TO_REACH));
            } else {
                MailDropOffResult result = NeoForge.EVENT_BUS.post(new HandleMailDropOffEvent(
                        new MailDropOffContext(level, MailService.this, delivery))).getResult();
                if (result == null) {
                    returnToSender(delivery, Mail.returned(mail, DeliveryRecord.Message.UNABLE_TO_REACH));
                } else if (!result.mail().isEmpty()) {
                    returnToSender(delivery, result.returnMessage().map(message -> Mail.returned(result.mail(), message))
                            .orElse(result.mail()));
                }
            }
        }

        private boolean addMail(BlockAddress address, ItemStack mail) {
            return mailboxes.getBlockEntityOf(address).map(mailbox -> mailbox.addMail(mail)).orElse(false);
        }

        private void returnToSender(Delivery delivery, ItemStack mail) {
            if (delivery.getSender() instanceof BlockAddress sender && !addMail(sender, mail)) {
                mailboxes.getPositionOf(sender).ifPresent(pos ->
                        Containers.dropItemStack(level, pos.getX(), pos.getY() + 1, pos.getZ(), mail));
            }
        }
    }
}
