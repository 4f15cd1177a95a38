// Stand-in for the host (Minecraft): a count of an item with its data components, saved and sent with their codecs.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.*;
import java.util.function.UnaryOperator;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    public static final Codec<ItemStack> CODEC = Codec.of(stack -> save(stack, true), tag -> load(tag, true));
    public static final Codec<ItemStack> SINGLE_ITEM_CODEC = Codec.of(stack -> save(stack, false), tag -> load(tag, false));
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(
            stack -> stack.isEmpty() ? new CompoundTag() : save(stack, true),
            tag -> tag instanceof CompoundTag compound && compound.isEmpty() ? EMPTY : load(tag, true));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            StreamCodec.of(ItemStack::write, ItemStack::read);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buffer, stack) -> {
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        write(buffer, stack);
    }, buffer -> {
        ItemStack stack = read(buffer);
        if (stack.isEmpty()) throw new IllegalArgumentException("Empty ItemStack not allowed");
        return stack;
    });

    @Nullable
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
        // Each stack holds a full copy of the item's default components rather than vanilla's
        // patch over shared defaults, so equality and saving compare whole maps.
        this.components = this.item == null ? new LinkedHashMap<>() : new LinkedHashMap<>(this.item.components());
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    public boolean isStackable() {
        return getMaxStackSize() > 1;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.clear();
        copy.components.putAll(components);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack transmuteCopy(ItemLike newItem, int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(newItem, count);
        components.forEach((type, value) -> {
            if (!Objects.equals(item.components().get(type), value)) copy.components.put(type, value);
        });
        return copy;
    }

    public ItemStack transmuteCopy(ItemLike newItem) {
        return transmuteCopy(newItem, getCount());
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    public boolean has(DataComponentType<?> type) {
        return components.containsKey(type);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
        if (isEmpty()) return null;
        return value == null ? (T) components.remove(type) : (T) components.put(type, value);
    }

    @Nullable
    public <T> T update(DataComponentType<T> type, T defaultValue, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, defaultValue)));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        // A removed default component is lost on save, since only values that differ from the
        // defaults are written; vanilla keeps such removals in the component patch.
        return isEmpty() ? null : (T) components.remove(type);
    }

    public Component getHoverName() {
        Component custom = get(DataComponents.CUSTOM_NAME);
        return custom != null ? custom : getItem().getName(this);
    }

    /**
     * This builds only the name, the item's own lines and the NeoForge tooltip event; vanilla also
     * adds lines from components such as enchantments, lore and attributes, and the item id in
     * advanced mode.
     */
    public List<Component> getTooltipLines(Item.TooltipContext context, @Nullable Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines, flag, context));
        return lines;
    }

    public Optional<TooltipComponent> getTooltipImage() {
        return getItem().getTooltipImage(this);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return isSameItem(a, b) && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty() ? 0 : Objects.hash(stack.getItem(), stack.components);
    }

    /**
     * The registries argument is ignored; vanilla encodes through registry-aware ops.
     */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        return CODEC.encode(this);
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        try {
            return Optional.of(CODEC.decode(tag));
        } catch (RuntimeException e) {
            return Optional.empty();
        }
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        return tag.isEmpty() ? EMPTY : parse(registries, tag).orElse(EMPTY);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static CompoundTag save(ItemStack stack, boolean withCount) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        if (withCount) tag.putInt("count", stack.getCount());
        CompoundTag patch = new CompoundTag();
        stack.components.forEach((type, value) -> {
            Codec codec = type.codec();
            if (codec != null && !Objects.equals(stack.item.components().get(type), value)) {
                patch.put(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), codec.encode(value));
            }
        });
        if (!patch.isEmpty()) tag.put("components", patch);
        return tag;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ItemStack load(Tag tag, boolean withCount) {
        if (!(tag instanceof CompoundTag compound)) throw new IllegalArgumentException("Not an item stack: " + tag);
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(compound.getString("id")));
        if (item == null || item == Items.AIR) throw new IllegalArgumentException("Unknown item " + compound.getString("id"));
        // The count is not range-checked here, unlike vanilla's codec, which accepts only 1 to 99.
        ItemStack stack = new ItemStack(item, withCount ? compound.getInt("count") : 1);
        CompoundTag patch = compound.getCompound("components");
        for (String key : patch.getAllKeys()) {
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            if (type == null || type.codec() == null) throw new IllegalArgumentException("Unknown component " + key);
            stack.components.put(type, type.codec().decode(patch.get(key)));
        }
        return stack;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void write(RegistryFriendlyByteBuf buffer, ItemStack stack) {
        // Items and component types go as name strings, and the whole component map is sent, where
        // vanilla writes registry ids and only the patch against the item's defaults.
        buffer.writeVarInt(stack.getCount());
        if (stack.isEmpty()) return;
        buffer.writeUtf(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        List<DataComponentType<?>> sent = stack.components.keySet().stream()
                .filter(type -> type.streamCodec() != null || type.codec() != null).toList();
        buffer.writeVarInt(sent.size());
        for (DataComponentType type : sent) {
            buffer.writeUtf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
            Object value = stack.components.get(type);
            if (type.streamCodec() != null) {
                ((StreamCodec) type.streamCodec()).encode(buffer, value);
            } else {
                CompoundTag wrapper = new CompoundTag();
                wrapper.put("v", type.codec().encode(value));
                buffer.writeNbt(wrapper);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ItemStack read(RegistryFriendlyByteBuf buffer) {
        int count = buffer.readVarInt();
        if (count <= 0) return EMPTY;
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(buffer.readUtf()));
        ItemStack stack = new ItemStack(item, count);
        stack.components.clear();
        int size = buffer.readVarInt();
        for (int i = 0; i < size; i++) {
            DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buffer.readUtf()));
            Object value = type.streamCodec() != null ? ((StreamCodec) type.streamCodec()).decode(buffer)
                    : type.codec().decode(buffer.readNbt().get("v"));
            stack.components.put(type, value);
        }
        return stack;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
