/*
 * Answers withdrawal-order letters dropped off at the Cloud Depository, and builds the order
 * letters and stock snapshots that go with them. onMailDropOff picks out mail that carries a
 * WithdrawalOrder component and is addressed to the depository service, then passes it to
 * handleOrder. handleOrder checks the service, the signer's identity, the account's storage and
 * the destination before calling DepositoryStock.withdraw. It then packs, seals, readdresses and
 * sends the goods. createOrderLetter makes the sealed letter that onMailDropOff later recognises,
 * and createSnapshot reads an account's storage through DepositoryStock.collect.
 */
package io.github.daldetix.depository;

import com.mojang.logging.LogUtils;

import io.github.daldetix.DaldeTix;
import io.github.daldetix.ModRegistry;
import io.github.daldetix.stamp.StampSeals;
import io.github.mortuusars.envelope.Config;
import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.neoforge.api.event.HandleMailDropOffEvent;
import io.github.mortuusars.envelope.world.item.PackageItem;
import io.github.mortuusars.envelope.world.item.component.ServiceLetterMeaning;
import io.github.mortuusars.envelope.world.item.component.mail.log.DeliveryRecord;
import io.github.mortuusars.envelope.world.item.component.seal.Seal;
import io.github.mortuusars.envelope.world.item.mail.Mail;
import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.Address;
import io.github.mortuusars.envelope.world.mail.address.type.ServiceAddress;
import io.github.mortuusars.envelope.world.mail.delivery.Delivery;
import io.github.mortuusars.envelope.world.mail.dropoff.MailDropOffContext;
import io.github.mortuusars.envelope.world.mail.dropoff.MailDropOffResult;
import io.github.mortuusars.envelope.world.mail.service.cloud_depository.CloudDepository;
import io.github.mortuusars.envelope.world.mail.service.cloud_depository.CloudDepositoryData;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/// Handles [WithdrawalOrder]s dropped off at the Cloud Depository and answers
/// them with mail shipments.
public final class DepositoryWithdrawals {
    private static final Logger LOGGER = LogUtils.getLogger();

    /// Meaning carried by the sealed service letter that delivers an order.
    public static final ServiceLetterMeaning ORDER_MEANING =
        new ServiceLetterMeaning(DaldeTix.id("cloud_depository/withdrawal_order"));

    /**
     * Returned when DepositoryStock.withdraw matched nothing, so no storage was changed.
     */
    public static final Component RETURN_MESSAGE_NOTHING_AVAILABLE = Component
        .translatable("gui.envelope_automate.delivery_log.message.withdrawal_order.nothing_available")
        .withColor(0xFFE48174);

    /**
     * Returned before any storage change when the delivery manager cannot reach the resolved
     * destination.
     */
    public static final Component RETURN_MESSAGE_DESTINATION_NOT_FOUND = Component
        .translatable("gui.envelope_automate.delivery_log.message.withdrawal_order.destination_not_found")
        .withColor(0xFFE48174);

    private DepositoryWithdrawals() {}

    public static void onMailDropOff(HandleMailDropOffEvent event) {
        MailDropOffContext context = event.getContext();
        ItemStack mail = context.getMail();
        // Mail without the order component gets no result set here and is handled by other
        // listeners or by normal delivery.
        WithdrawalOrder order = mail.get(ModRegistry.WITHDRAWAL_ORDER.get());
        if (order == null)
            return;

        // Returned orders and orders sent anywhere other than the Cloud
        // Depository are left to ordinary delivery.
        if (context.isReturned()
            || !(context.getTarget() instanceof ServiceAddress target)
            || !target.getDefinitionHolder().is(ServiceAddress.CLOUD_DEPOSITORY))
            return;

        // Any exception thrown while handling is logged with the delivery, and the order goes back
        // to its sender marked as unable to reach.
        try {
            event.setResult(handleOrder(context, order));
        } catch (Exception e) {
            LOGGER.error("Failed to handle withdrawal order {}", context.getDelivery(), e);
            event.setResult(MailDropOffResult.returned(mail, DeliveryRecord.Message.UNABLE_TO_REACH));
        }
    }

    private static MailDropOffResult handleOrder(MailDropOffContext context, WithdrawalOrder order) {
        ItemStack mail = context.getMail();
        MailService service = context.getService();

        // Every check that returns the order must stay ahead of `withdraw` below, which changes
        // the account's storage in place.
        if (!Config.Server.SERVICE_CLOUD_DEPOSITORY_ENABLED.get())
            return MailDropOffResult.returned(mail, DeliveryRecord.Message.UNAVAILABLE);

        // The seal's signature id names the account to withdraw from, so an unsealed letter or an
        // empty signature cannot be served.
        if (!(mail.get(Envelope.DataComponents.SEAL) instanceof Seal seal) || seal.getSignatureAsId().isEmpty())
            return MailDropOffResult.returned(mail, CloudDepository.RETURN_MESSAGE_NO_IDENTITY);

        String account = seal.getSignatureAsId();

        // When the players-only setting is on, the signature must belong to a player the mail
        // service knows.
        if (Config.Server.SERVICE_CLOUD_DEPOSITORY_ONLY_PLAYERS.get()
            && service.getKnownPlayers().getDataOf(account).isEmpty())
            return MailDropOffResult.returned(mail, CloudDepository.RETURN_MESSAGE_NON_SERVICEABLE_IDENTITY);

        CloudDepository depository = service.getCloudService();
        // A missing account and an account with no items are both answered with the same
        // empty-storage message.
        CloudDepositoryData.Account accountData = depository.getData().accounts().get(account);
        if (accountData == null || accountData.getItems().isEmpty())
            return MailDropOffResult.returned(mail, CloudDepository.RETURN_MESSAGE_STORAGE_IS_EMPTY);

        // Without an explicit destination, the withdrawal goes back to where
        // the order was posted from.
        Address destination = order.destination().orElse(context.getOrigin());
        if (!service.getDeliveryManager().canDeliverTo(destination))
            return MailDropOffResult.returned(mail, RETURN_MESSAGE_DESTINATION_NOT_FOUND);

        // withdraw changes this list in place: it removes mail it emptied or took whole and
        // rewrites the contents of partly emptied packages. An empty result means no line matched
        // anything.
        DepositoryStock.Withdrawal withdrawal = DepositoryStock.withdraw(accountData.getItems(), order.lines());
        if (withdrawal.isEmpty())
            return MailDropOffResult.returned(mail, RETURN_MESSAGE_NOTHING_AVAILABLE);

        // Marked dirty only after storage has actually changed, so that the account data gets
        // saved.
        depository.getData().setDirty();
        ServiceAddress depositoryAddress = depository.getAddress();

        // Loose items are packed into packages sealed with the Depository's seal.
        List<ItemStack> shipments = new ArrayList<>();
        PackageItem packageItem = Envelope.Items.PACKAGE.get();
        // Mail.createPackages groups the loose items into packages addressed to the destination,
        // and each package is sealed with the depository's own seal.
        for (ItemStack pkg : Mail.createPackages(withdrawal.looseItems(), builder -> builder.recipient(destination))) {
            shipments.add(packageItem.seal(context.getLevel(), pkg, depository.getSeal()));
        }

        // Experience from fully emptied packages goes with the first shipment.
        if (withdrawal.experience() > 0 && !shipments.isEmpty()) {
            // Experience only comes from packages that were fully emptied, and that happens only
            // when loose items were taken. So when experience is positive, shipments holds packed
            // loose items.
            shipments.getFirst().set(Envelope.DataComponents.PACKAGE_EXPERIENCE, withdrawal.experience());
        }

        // Every shipment, whole mail included, is readdressed from the
        // Depository to the destination.
        shipments.addAll(withdrawal.wholeMail());
        // Each shipment, package or whole mail, gets the depository as sender, the destination as
        // recipient and a withdrawn entry in its log.
        shipments.replaceAll(stored -> Mail.of(stored)
            .sender(depositoryAddress)
            .recipient(destination)
            .writeToLog(DeliveryRecord.message(CloudDepository.LOG_MESSAGE_WITHDRAWN))
            .itemStack());

        LOGGER.debug("Withdrawal order from '{}' produced {} shipment(s) to {}", account, shipments.size(), destination);

        // When the destination is the order's origin, the first shipment is
        // the reply; the rest are sent as new deliveries.
        boolean replyToOrigin = destination.equals(context.getOrigin());
        // For example, three shipments going back to the origin: shipment 0 becomes the reply and
        // shipments 1 and 2 start new deliveries. Going to any other address, all three start
        // deliveries and the order is consumed.
        for (int i = replyToOrigin ? 1 : 0; i < shipments.size(); i++) {
            service.getDeliveryManager().startService(Delivery.draft()
                .deliver(shipments.get(i))
                .from(depositoryAddress)
                .to(destination));
        }

        return replyToOrigin
            ? MailDropOffResult.reply(shipments.getFirst())
            : MailDropOffResult.CONSUME;
    }

    /// Creates a sealed service letter carrying `order`, addressed to the
    /// Cloud Depository.
    public static ItemStack createOrderLetter(ServerPlayer player,
                                              StampSeals.Signer signer,
                                              ItemStack stamp,
                                              WithdrawalOrder order) {
        MailService service = MailService.of(player.server.overworld());
        ServiceAddress depositoryAddress = service.getCloudService().getAddress();
        // The signer's signature on this seal is what handleOrder later reads as the account id.
        Seal seal = StampSeals.create(stamp, signer, player.registryAccess());

        // The withdrawal-order component and the depository address tag are what let onMailDropOff
        // recognise this letter and route it to handleOrder.
        return Mail.of(Envelope.Items.SEALED_SERVICE_LETTER)
            .name(Component.translatable("item.envelope_automate.withdrawal_order"))
            .letterContent(createLetterText(order))
            .serviceLetterMeaning(ORDER_MEANING)
            .addressTag(depositoryAddress)
            .seal(seal)
            .set(ModRegistry.WITHDRAWAL_ORDER.get(), order)
            .itemStack();
    }

    /**
     * The letter text has a header naming the destination, or a return-to-sender phrase when there
     * is none, then one line per order line with its amount and the item's name.
     */
    private static Component createLetterText(WithdrawalOrder order) {
        Component destination = order.destination()
            .map(address -> address.getComponent().withStyle(ChatFormatting.DARK_BLUE))
            .orElseGet(() -> Component.translatable(
                    "letter.envelope_automate.withdrawal_order.return_to_sender")
                .withStyle(ChatFormatting.DARK_BLUE));
        MutableComponent text = Component.translatable(
            "letter.envelope_automate.withdrawal_order.header", destination);

        for (WithdrawalOrder.Line line : order.lines()) {
            text.append("\n").append(Component.translatable(
                "letter.envelope_automate.withdrawal_order.line",
                Component.literal(Integer.toString(line.amount())).withStyle(ChatFormatting.DARK_RED),
                line.item().getHoverName()));
        }
        return text;
    }

    /// Gathers a stock snapshot of the depository storage of `account`.
    public static StockSnapshot createSnapshot(ServerPlayer player,
                                               String account,
                                               ItemStack stamp,
                                               Optional<String> attachedMailbox) {
        MailService service = MailService.of(player.server.overworld());
        CloudDepositoryData.Account accountData = service.getCloudService().getData().accounts().get(account);

        // An account with no data gets no entries, zero stored mail and the configured starting
        // capacity.
        List<DepositoryStock.Entry> entries = accountData != null
            ? DepositoryStock.collect(accountData.getItems())
            : List.of();
        int storedMail = accountData != null ? accountData.getTotal() : 0;
        int capacity = accountData != null
            ? accountData.getCapacity()
            : Config.Server.SERVICE_CLOUD_DEPOSITORY_ACCOUNT_STORAGE_STARTING_CAPACITY.get();

        // Hidden service addresses are left out. Addresses are turned into strings before
        // duplicates are removed, so two addresses with the same text show up once, sorted without
        // regard to case.
        List<String> knownAddresses = service.getKnownAddresses().stream()
            .filter(address -> !(address instanceof ServiceAddress serviceAddress) || !serviceAddress.isHidden())
            .map(Address::getString)
            .distinct()
            .sorted(String.CASE_INSENSITIVE_ORDER)
            .toList();

        return new StockSnapshot(
            Config.Server.SERVICE_CLOUD_DEPOSITORY_ENABLED.get(),
            account,
            stamp.copy(),
            storedMail,
            capacity,
            entries,
            attachedMailbox,
            knownAddresses);
    }
}
