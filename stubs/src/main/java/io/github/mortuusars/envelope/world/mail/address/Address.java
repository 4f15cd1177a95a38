// Stand-in for the host (Envelope): an address that mail is sent to, a mailbox's or a service's.
package io.github.mortuusars.envelope.world.mail.address;

import com.mojang.serialization.Codec;

import io.github.mortuusars.envelope.world.mail.MailService;
import io.github.mortuusars.envelope.world.mail.address.type.*;

import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;

public interface Address {
    Codec<Address> CODEC = Codec.of(Address::toTag, Address::fromTag);
    StreamCodec<RegistryFriendlyByteBuf, Address> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    String getString();

    default MutableComponent getComponent() {
        return Component.literal(getString());
    }

    default Address resolve(MailService service) {
        return service.getKnownAddresses().byName(getString()).orElse(ServiceAddress.UNKNOWN);
    }

    private static Tag toTag(Address address) {
        CompoundTag tag = new CompoundTag();
        if (address instanceof ServiceAddress service) {
            tag.putString("service", service.definition().location().toString());
        } else {
            tag.putString("mailbox", address.getString());
        }
        return tag;
    }

    private static Address fromTag(Tag tag) {
        if (!(tag instanceof CompoundTag compound)) throw new IllegalArgumentException("Not an address: " + tag);
        if (compound.contains("service")) return ServiceAddress.of(compound.getString("service"));
        if (compound.contains("mailbox")) return new BlockAddress(compound.getString("mailbox"));
        throw new IllegalArgumentException("Not an address: " + tag);
    }
}
