// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the HUD's drawing surface; the renderer is not rebuilt, so nothing is drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public class GuiGraphics {
    /**
     * The size is fixed here, unlike the game, where it follows the window.
     */
    public int guiWidth() {
        return 427;
    }

    public int guiHeight() {
        return 240;
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight, int u, int v,
            int x, int y, int width, int height) {
    }
}
