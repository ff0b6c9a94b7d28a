// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPipelines {
    public static final RenderPipeline CROSSHAIR = new RenderPipeline();
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline();
}
