// Stand-in for the host (Minecraft): an entity attribute with its default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue) {
}
