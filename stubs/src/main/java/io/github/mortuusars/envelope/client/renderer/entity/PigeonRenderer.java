// Stand-in for the host (Envelope): the pigeon's renderer, drawing nothing as the stand-in has no world view.
package io.github.mortuusars.envelope.client.renderer.entity;

import io.github.mortuusars.envelope.world.entity.Pigeon;

import net.minecraft.client.renderer.entity.*;

public class PigeonRenderer extends EntityRenderer<Pigeon> {
    public PigeonRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
