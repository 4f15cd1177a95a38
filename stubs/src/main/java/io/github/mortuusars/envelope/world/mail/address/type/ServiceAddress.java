// Stand-in for the host (Envelope): the address of a mail service, such as the Cloud Depository.
package io.github.mortuusars.envelope.world.mail.address.type;

import io.github.mortuusars.envelope.Envelope;
import io.github.mortuusars.envelope.world.mail.address.Address;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.*;

public record ServiceAddress(ResourceKey<Definition> definition) implements Address {
    public static final ResourceKey<Registry<Definition>> REGISTRY = ResourceKey.createRegistryKey(Envelope.resource("service"));
    public static final ResourceKey<Definition> CLOUD_DEPOSITORY = define("cloud_depository", "Cloud Depository");
    public static final ServiceAddress UNKNOWN = new ServiceAddress(define("unknown", "Unknown"));

    public record Definition(String name, boolean hidden) {
    }

    private static ResourceKey<Definition> define(String path, String name) {
        ResourceKey<Definition> key = ResourceKey.create(REGISTRY, Envelope.resource(path));
        Registry.register(BuiltInRegistries.getOrCreate(REGISTRY), key.location(), new Definition(name, true));
        return key;
    }

    public static ServiceAddress of(String id) {
        return new ServiceAddress(ResourceKey.create(REGISTRY, ResourceLocation.parse(id)));
    }

    public Holder<Definition> getDefinitionHolder() {
        return BuiltInRegistries.getOrCreate(REGISTRY).getHolder(definition)
                .orElseThrow(() -> new IllegalStateException("Unknown mail service " + definition.location()));
    }

    public boolean isHidden() {
        return getDefinitionHolder().value().hidden();
    }

    @Override
    public String getString() {
        return getDefinitionHolder().value().name();
    }
}
