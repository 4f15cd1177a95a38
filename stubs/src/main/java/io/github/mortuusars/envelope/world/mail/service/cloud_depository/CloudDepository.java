// Stand-in for the host (Envelope): the Cloud Depository service, its address, its seal and its accounts.
package io.github.mortuusars.envelope.world.mail.service.cloud_depository;

import io.github.mortuusars.envelope.world.item.component.seal.*;
import io.github.mortuusars.envelope.world.mail.address.type.ServiceAddress;

import java.util.Optional;

import net.minecraft.network.chat.Component;

public class CloudDepository {
    public static final Component RETURN_MESSAGE_NO_IDENTITY = Component.literal("The seal names no account");
    public static final Component RETURN_MESSAGE_NON_SERVICEABLE_IDENTITY =
            Component.literal("The Cloud Depository serves players only");
    public static final Component RETURN_MESSAGE_STORAGE_IS_EMPTY = Component.literal("The account's storage is empty");
    public static final Component LOG_MESSAGE_WITHDRAWN = Component.literal("Withdrawn from the Cloud Depository");

    private static final ServiceAddress ADDRESS = new ServiceAddress(ServiceAddress.CLOUD_DEPOSITORY);
    private static final Seal SEAL = new Seal(Optional.of(Component.literal("Cloud Depository")), Optional.empty(),
            0xFF3C6DB4, new SealSymbol("C"), Optional.empty());

    private final CloudDepositoryData data = new CloudDepositoryData();

    public ServiceAddress getAddress() {
        return ADDRESS;
    }

    public Seal getSeal() {
        return SEAL;
    }

    public CloudDepositoryData getData() {
        return data;
    }
}
