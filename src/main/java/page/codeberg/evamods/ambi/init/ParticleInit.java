/*
 * Creates one particle type object and registers it as offhand_sweep under the mod's namespace; on
 * the client, the vanilla sweep provider is bound to that same object.
 */
package page.codeberg.evamods.ambi.init;

import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes;
import net.minecraft.client.particle.AttackSweepParticle;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import page.codeberg.evamods.ambi.AmbidexterityMain;

/**
 * The offhand sweep particle: the type on both sides, drawn by the client like the vanilla sweep.
 */
public class ParticleInit {
    /**
     * One shared instance: the registry entry and the client factory key must be this same object,
     * because the factory is looked up by the type and not by its id.
     */
    public static final SimpleParticleType OFFHAND_SWEEP = FabricParticleTypes.simple();

    public static void initServer() {
        Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.tryBuild(AmbidexterityMain.MOD_ID, "offhand_sweep"), OFFHAND_SWEEP);
    }

    public static void initClient() {
        ParticleFactoryRegistry.getInstance().register(OFFHAND_SWEEP, AttackSweepParticle.Provider::new);
    }
}
