// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): a particle type without options.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
    }
}
