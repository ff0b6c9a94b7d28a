// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a render pipeline (the renderer is not rebuilt).
package com.mojang.blaze3d.pipeline;

/**
 * Empty here, unlike Minecraft's class, which holds the shaders and drawing state.
 */
public class RenderPipeline {
}
