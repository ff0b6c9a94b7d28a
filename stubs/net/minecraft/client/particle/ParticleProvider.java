// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry):
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
