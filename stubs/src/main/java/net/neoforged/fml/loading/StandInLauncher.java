// Stand-in for the host (NeoForge): loads the mod as the game does at start, then runs a server with one player.
package net.neoforged.fml.loading;

import io.github.mortuusars.envelope.Envelope;

import java.io.*;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;

import net.minecraft.core.*;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLauncher {
    /**
     * The side is fixed to the client here; the real loader takes it from how the game was
     * launched, so classes marked only for the dedicated server are never constructed.
     */
    public static final Dist DIST = Dist.CLIENT;

    private static String modId;
    private static IEventBus modBus;
    private static EntityAttributeCreationEvent attributes;

    private StandInLauncher() {
    }

    public static synchronized String modId() {
        if (modId == null) {
            try (InputStream in = StandInLauncher.class.getClassLoader().getResourceAsStream("META-INF/neoforge.mods.toml")) {
                if (in == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
                // Only the first modId assignment in the file is taken, by a pattern match rather
                // than a TOML parse, so a file declaring several mods yields just the first one.
                Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!matcher.find()) throw new IllegalStateException("neoforge.mods.toml declares no modId");
                modId = matcher.group(1);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return modId;
    }

    public static synchronized void loadMod() {
        if (modBus != null) return;
        modBus = BusBuilder.builder().build();
        bootstrapVanilla();
        Envelope.register(modBus);
        for (Class<?> entry : findModClasses(modId())) construct(entry);

        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.DATA_COMPONENT_TYPE,
                Registries.SOUND_EVENT, Registries.ATTRIBUTE, Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE,
                Registries.ENTITY_TYPE, Registries.MENU, Registries.CREATIVE_MODE_TAB));
        for (ResourceLocation id : List.copyOf(BuiltInRegistries.REGISTRIES.keySet())) {
            ResourceKey<Registry<Object>> key = ResourceKey.createRegistryKey(id);
            if (!order.contains(key)) order.add(key);
        }
        for (ResourceKey<? extends Registry<?>> key : order) modBus.post(new RegisterEvent(key));
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof BlockItem blockItem) blockItem.registerBlocks(Item.BY_BLOCK, item);
        }

        modBus.post(new RegisterCapabilitiesEvent());
        attributes = modBus.post(new EntityAttributeCreationEvent());
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            modBus.post(new BuildCreativeModeTabContentsEvent(BuiltInRegistries.CREATIVE_MODE_TAB.get(id),
                    ResourceKey.create(Registries.CREATIVE_MODE_TAB, id)));
        }
        modBus.post(new RegisterPayloadHandlersEvent());

        if (DIST == Dist.CLIENT) {
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterColorHandlersEvent.Item());
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        }
    }

    public static MinecraftServer startServer() {
        loadMod();
        return new MinecraftServer();
    }

    private static void bootstrapVanilla() {
        List.of(Items.AIR, Blocks.AIR, DataComponents.CUSTOM_NAME, SoundEvents.UI_BUTTON_CLICK, Attributes.MAX_HEALTH);
        CreativeModeTabs.bootstrap();
    }

    private static List<Class<?>> findModClasses(String id) {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = StandInLauncher.class.getClassLoader();
        try {
            for (java.net.URL toml : java.util.Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                // Only class path entries that are directories are scanned; classes inside jar
                // files are skipped, whereas the real loader scans mod jars.
                if (!"file".equals(toml.getProtocol())) continue;
                Path root = Path.of(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        Mod mod = type.getAnnotation(Mod.class);
                        if (mod != null && mod.value().equals(id) && List.of(mod.dist()).contains(DIST)) found.add(type);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException | ClassNotFoundException | LinkageError e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        found.sort((a, b) -> Boolean.compare(a.getAnnotation(Mod.class).dist().length == 1, b.getAnnotation(Mod.class).dist().length == 1));
        return found;
    }

    private static void construct(Class<?> entry) {
        try {
            entry.getConstructor(IEventBus.class).newInstance(modBus);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Failed to construct " + entry.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct " + entry.getName(), e);
        }
    }

    public static List<String> describeRegistrations() {
        List<String> lines = new ArrayList<>();
        String ns = modId();
        BuiltInRegistries.REGISTRIES.forEach((registryId, registry) -> {
            for (ResourceLocation id : registry.keySet()) {
                if (id.getNamespace().equals(ns)) lines.add(registryId.getPath() + " " + id);
            }
        });
        attributes.getRegistered().keySet().forEach(type -> lines.add("attributes " + BuiltInRegistries.ENTITY_TYPE.getKey(type)));
        BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals(ns))
                .filter(id -> Capabilities.ItemHandler.BLOCK.isRegistered(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id)))
                .forEach(id -> lines.add("capability " + Capabilities.ItemHandler.BLOCK.name() + " " + id));
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            lines.add("creative tab " + id + " " + tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        }
        PayloadRegistrar.PAYLOADS.forEach((id, registration) -> {
            if (id.getNamespace().equals(ns)) lines.add("payload " + id + (registration.toClient() ? " to client" : " to server"));
        });
        if (DIST == Dist.CLIENT) lines.addAll(describeClient());
        return lines;
    }

    private static List<String> describeClient() {
        List<String> lines = new ArrayList<>();
        MenuScreens.registered().keySet().forEach(type -> lines.add("screen for menu " + BuiltInRegistries.MENU.getKey(type)));
        EntityRenderers.registered().keySet().forEach(type -> lines.add("renderer " + BuiltInRegistries.ENTITY_TYPE.getKey(type)));
        ItemColors.registered().keySet().forEach(item -> lines.add("item colour " + item));
        ItemProperties.registered().forEach((item, properties) -> lines.add("item properties " + item + " " + properties.keySet()));
        return lines;
    }

    public static void main(String[] args) {
        MinecraftServer server = startServer();
        describeRegistrations().forEach(line -> System.out.println("registered " + line));
        server.joinPlayer("Dev", new BlockPos(0, 64, 0));
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        server.runTicks(ticks);
        System.out.println("ran " + server.getTickCount() + " server ticks; game time " + server.overworld().getGameTime());
    }
}
