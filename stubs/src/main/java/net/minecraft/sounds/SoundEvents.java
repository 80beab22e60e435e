// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The vanilla sounds this mod names, registered under vanilla names. Which vanilla sound each SRG field is
 * was inferred from how the mod uses it (the comment says where); only the name depends on that.
 */
public final class SoundEvents {
    private SoundEvents() {}

    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, new SoundEvent(id));
    }

    private static Holder<SoundEvent> registerHolder(String name) {
        SoundEvent sound = register(name);
        return Holder.of(ResourceKey.m_135785_(Registries.SOUND_EVENT, sound.location()), sound);
    }

    /** item.armor.equip_generic (a helmet-like item put on the head) */
    public static final SoundEvent f_11676_ = register("item.armor.equip_generic");
    /** ambient.cave */
    public static final Holder<SoundEvent> f_11689_ = registerHolder("ambient.cave");
    /** block.bell.resonate (the midnight toll) */
    public static final SoundEvent f_11700_ = register("block.bell.resonate");
    /** entity.blaze.ambient (the will-o'-wisp's ambient) */
    public static final SoundEvent f_11701_ = register("entity.blaze.ambient");
    /** entity.blaze.shoot (an ember shot) */
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    /** block.conduit.activate (a warding rune firing) */
    public static final SoundEvent f_11739_ = register("block.conduit.activate");
    /** entity.evoker.prepare_summon (a haunt's awakening) */
    public static final SoundEvent f_11838_ = register("entity.evoker.prepare_summon");
    /** entity.enderman.teleport (a teleport arrival) */
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    /** entity.evoker.cast_spell (the king's ember volley) */
    public static final SoundEvent f_11862_ = register("entity.evoker.cast_spell");
    /** entity.evoker.prepare_attack (the king's other actions) */
    public static final SoundEvent f_11867_ = register("entity.evoker.prepare_attack");
    /** entity.experience_orb.pickup (a treat given) */
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    /** block.fire.extinguish (an ember's impact) */
    public static final SoundEvent f_11874_ = register("block.fire.extinguish");
    /** entity.generic.eat (eating candy) */
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    /** entity.witch.ambient (the trickster's ambient and taunt) */
    public static final SoundEvent f_11944_ = register("entity.witch.ambient");
    /** entity.witch.celebrate (the trickster's strike) */
    public static final SoundEvent f_11945_ = register("entity.witch.celebrate");
    /** entity.witch.death (the trickster's death) */
    public static final SoundEvent f_11946_ = register("entity.witch.death");
    /** entity.witch.hurt (the trickster's hurt) */
    public static final SoundEvent f_11948_ = register("entity.witch.hurt");
    /** entity.witch.throw (the trickster's steal) */
    public static final SoundEvent f_11949_ = register("entity.witch.throw");
    /** block.grass.place (the scarecrow's ward) */
    public static final SoundEvent f_11991_ = register("block.grass.place");
    /** block.grass.step (the scarecrow's step and ambient) */
    public static final SoundEvent f_11992_ = register("block.grass.step");
    /** entity.item_frame.add_item (a candy put in the bowl) */
    public static final SoundEvent f_12013_ = register("entity.item_frame.add_item");
    /** entity.item.pickup */
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    /** entity.generic.explode (the king's shockwave) */
    public static final SoundEvent f_12057_ = register("entity.generic.explode");
    /** entity.phantom.bite (the default strike) */
    public static final SoundEvent f_12228_ = register("entity.phantom.bite");
    /** entity.phantom.death (the hollow shadow's death) */
    public static final SoundEvent f_12229_ = register("entity.phantom.death");
    /** entity.phantom.hurt (the hollow shadow's hurt) */
    public static final SoundEvent f_12231_ = register("entity.phantom.hurt");
    /** block.pumpkin.carve */
    public static final SoundEvent f_12296_ = register("block.pumpkin.carve");
    /** entity.player.attack.sweep (a melee sweep) */
    public static final SoundEvent f_12317_ = register("entity.player.attack.sweep");
    /** item.shield.break (a shield disabled) */
    public static final SoundEvent f_12347_ = register("item.shield.break");
    /** entity.ravager.step (the king's step) */
    public static final SoundEvent f_12361_ = register("entity.ravager.step");
    /** entity.ravager.stunned (the king's stagger) */
    public static final SoundEvent f_12362_ = register("entity.ravager.stunned");
    /** entity.ravager.roar (the king's slam) */
    public static final SoundEvent f_12363_ = register("entity.ravager.roar");
    /** entity.skeleton.step (the reaper's step) */
    public static final SoundEvent f_12383_ = register("entity.skeleton.step");
    /** particle.soul_escape */
    public static final SoundEvent f_12404_ = register("particle.soul_escape");
    /** entity.villager.celebrate (a villager handing out a treat) */
    public static final SoundEvent f_12504_ = register("entity.villager.celebrate");
    /** entity.wither_skeleton.ambient */
    public static final SoundEvent f_12559_ = register("entity.wither_skeleton.ambient");
    /** entity.wither_skeleton.death */
    public static final SoundEvent f_12560_ = register("entity.wither_skeleton.death");
    /** entity.wither_skeleton.hurt */
    public static final SoundEvent f_12561_ = register("entity.wither_skeleton.hurt");
    /** entity.wither.spawn (the king's arrival) */
    public static final SoundEvent f_12563_ = register("entity.wither.spawn");
    /** block.wool.step (the trickster's step) */
    public static final SoundEvent f_12591_ = register("block.wool.step");
    /** entity.zombie.ambient */
    public static final SoundEvent f_12598_ = register("entity.zombie.ambient");
    /** block.wooden_door.close (the coffin's lid) */
    public static final SoundEvent f_12628_ = register("block.wooden_door.close");
    /** block.wood.break (the scarecrow's ambient and death) */
    public static final SoundEvent f_12630_ = register("block.wood.break");
    /** block.wood.hit (the scarecrow's hurt) */
    public static final SoundEvent f_12634_ = register("block.wood.hit");
    /** block.rooted_dirt.break (a haunt emerging) */
    public static final SoundEvent f_144206_ = register("block.rooted_dirt.break");
    /** block.amethyst_block.chime (a rune charged) */
    public static final SoundEvent f_144243_ = register("block.amethyst_block.chime");
    /** item.bundle.insert (candy packed into the basket) */
    public static final SoundEvent f_184215_ = register("item.bundle.insert");
    /** entity.allay.ambient_without_item (the will-o'-wisp's ambient) */
    public static final SoundEvent f_215671_ = register("entity.allay.ambient_without_item");
    /** entity.allay.death (the will-o'-wisp's death) */
    public static final SoundEvent f_215672_ = register("entity.allay.death");
    /** entity.allay.hurt (the will-o'-wisp's hurt) */
    public static final SoundEvent f_215675_ = register("entity.allay.hurt");
    /** block.amethyst_block.resonate (the lantern pulse) */
    public static final SoundEvent f_276532_ = register("block.amethyst_block.resonate");
}
