// Stand-in for Minecraft 1.21.11 (Mojang names; not served by any registry): the vanilla sweep-attack particle (there is no renderer to draw it).
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;

public class AttackSweepParticle {
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        public Provider(SpriteSet sprites) {
        }
    }
}
