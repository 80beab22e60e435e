/*
 * These tests check the client side of haunts and other entities against the models, textures and
 * effects that draw them. render and pose capture every vertex a renderer writes through a
 * vertex-consumer lambda. baked builds a new tree from a kind's layer definition, and client finds
 * a server entity's client copy by its id. The tests compare vertex counts with cube counts, and
 * compare poses before and after changing one input on the client copy. They also check texture
 * sizes and UV coverage, count particles by type, and read the fog colour and the output of the
 * console's look and inv commands.
 */
package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;

/** Issue 10: haunts render with their own models, textures and motion; client effects and fog. Issue 16: the console shows them. */
class ClientTest {
    /**
     * The six haunt kinds, in the same order that TextureExport paints them.
     */
    static final List<String> KINDS = List.of("scarecrow", "will_o_wisp", "hollow_shadow", "trickster", "reaper", "pumpkin_king");
    @TempDir Path run;

    /** Every vertex one render of the entity writes, by texture. */
    static Map<ResourceLocation, List<Vector3f>> render(Entity e) {
        Map<ResourceLocation, List<Vector3f>> out = new LinkedHashMap<>();
        // Vertices are grouped by the texture each consumer is asked for, in first-use order;
        // EntityRenderers.render must report true for the entity to count as drawn.
        assertTrue(EntityRenderers.render(e, 1f, new PoseStack(), t -> (x, y, z, r, g, b, a, l, o) ->
            out.computeIfAbsent(t, k -> new ArrayList<>()).add(new Vector3f(x, y, z))));
        return out;
    }

    /** The vertices a fresh renderer of the entity's type (a new model, no memory of earlier frames) writes for it now. */
    @SuppressWarnings("unchecked")
    static List<Vector3f> pose(Entity e) {
        // A new renderer is built from the type's provider on each call, so nothing from an
        // earlier frame's model carries over; two calls at the same moment must therefore give
        // equal lists.
        var renderer = (EntityRenderer<Entity>) EntityRenderers.providers().get(e.m_6095_())
            .m_174009_(new EntityRendererProvider.Context(EntityRenderers.layers(), EntityRenderers.itemRenderer()));
        List<Vector3f> out = new ArrayList<>();
        renderer.m_7392_(e, e.m_146908_(), 1f, new PoseStack(), t -> (x, y, z, r, g, b, a, l, o) -> out.add(new Vector3f(x, y, z)), 0);
        return out;
    }

    static float height(List<Vector3f> vertices) {
        // Returns the vertical extent, maximum y minus minimum y; an empty list fails through
        // orElseThrow.
        return (float) (vertices.stream().mapToDouble(v -> v.y).max().orElseThrow() - vertices.stream().mapToDouble(v -> v.y).min().orElseThrow());
    }

    static Entity client(Entity server) {
        // Finds the client level's entity that has the server entity's id, which is null until it
        // has reached the client, hence the ticks callers run first.
        return Minecraft.m_91087_().f_91073_.m_6815_(server.m_19879_());
    }

    static Entity summon(String what) {
        Play.run("/summon " + what);
        // The newest entity is taken to be the one with the highest id.
        return Play.overworld().entities().stream().max(Comparator.comparingInt(Entity::m_19879_)).orElseThrow();
    }

    static ModelPart baked(String kind) {
        // Bakes a new root from the layer definition on each call, so each caller gets its own
        // tree.
        return EntityRenderers.layers().get(HauntModels.layer(kind)).get().bakeRoot();
    }

    @Test
    void eachKindRendersItsOwnModelTheKingScaledTheEmberAndBroomAsItems() {
        ServerPlayer p = Play.start(run);
        for (String kind : KINDS) {
            Entity e = summon("halloween:" + kind + " 4 -60 0");
            Play.tick(2);
            var drawn = render(client(e));
            assertEquals(Set.of(LorvaVio.id("textures/entity/" + kind + ".png")), drawn.keySet(), kind);
            List<Vector3f> v = drawn.values().iterator().next();
            // The expected count is 8 vertices per cube, summed over every part of a freshly baked
            // tree, so a missing or extra cube in the render changes it.
            assertEquals(8 * baked(kind).m_171331_().mapToInt(part -> part.cubes().size()).sum(), v.size(), kind + ": every cube of its layer");
            if (!kind.equals("will_o_wisp")) assertTrue(baked(kind).m_171331_().count() > 8, kind + ": MobDetails parts beside the humanoid's");
            if (kind.equals("pumpkin_king")) {
                List<Vector3f> rest = new ArrayList<>();
                // Rendering the bake itself with an identity pose stack gives the unscaled height;
                // the drawn king is 1.6 times as tall.
                baked(kind).m_104306_(new PoseStack(), (x, y, z, r, g, b, a, l, o) -> rest.add(new Vector3f(x, y, z)), 0, 0, 1, 1, 1, 1);
                assertEquals(1.6, height(v) / height(rest), 0.05);
            }
            // Each haunt is discarded before the next kind is summoned in the same spot.
            e.m_146870_();
        }
        Entity ember = summon("halloween:pumpkin_ember 2 -55 0");
        Entity broom = summon("halloween:broom 0 -60 2");
        Play.tick(2);
        // The ember is drawn as an item: one quad of 4 vertices on the atlas at
        // InventoryMenu.f_39692_.
        assertEquals(4, render(client(ember)).get(InventoryMenu.f_39692_).size(), "the ember's item quad");
        // Riding the broom and turning the rider's yaw to 40 tilts the broom's quad: its height is
        // above 0.3 after one tick and back to 0 five ticks later.
        Play.run("interact " + broom.m_19879_());
        p.m_146922_(40);
        Play.tick(1);
        assertTrue(height(render(client(broom)).get(InventoryMenu.f_39692_)) > 0.3, "banks while turning");
        Play.tick(5);
        assertEquals(0, height(render(client(broom)).get(InventoryMenu.f_39692_)), 1e-4, "lies flat once the turn is done");
    }

    @Test
    void renderedPoseChangesWithWalkingActionHurtAndDeath() {
        ServerPlayer p = Play.start(run);
        Haunt h = (Haunt) summon("halloween:reaper 8 -60 0");
        Play.tick(1);
        Haunt c = (Haunt) client(h);
        // Ticks for up to 400 until the client copy's walk-animation speed reaches 0.2, so the
        // pose taken next is a walking one.
        for (int i = 0; i < 400 && (c.f_267362_.m_267731_() < 0.2f); i++) Play.tick(1);
        List<Vector3f> walking = pose(c);
        assertEquals(walking, pose(c), "a fresh model poses the same moment alike");
        float speed = c.f_267362_.m_267731_();
        // Zeroing only that speed changes the pose; the speed is then put back so the later poses
        // are still taken while walking.
        c.f_267362_.m_267771_(0);
        assertNotEquals(walking, pose(c), "walking");
        c.f_267362_.m_267771_(speed);
        // The action as the model reads it: the client's copy, synced from the server.
        for (int i = 0; i < 400 && (c.action() == HauntAction.IDLE); i++) Play.tick(1);
        // Four more ticks let the new action show in the pose before it is captured.
        Play.tick(4);
        List<Vector3f> acting = pose(c);
        HauntAction was = c.action();
        // A loaded haunt starts idle: the client's copy saved and loaded back differs in its action only.
        CompoundTag saved = new CompoundTag();
        c.m_7380_(saved);
        c.m_7378_(saved);
        assertEquals(HauntAction.IDLE, c.action());
        assertNotEquals(acting, pose(c), "its action " + was);
        Play.run("attack " + h.m_19879_());
        Play.tick(2);
        List<Vector3f> hurt = pose(c);
        // With the hit just taken, zeroing this counter on the client copy changes the pose, so
        // the model reads it.
        c.f_20916_ = 0;
        assertNotEquals(hurt, pose(c), "hurt");
        // A 1000-point hit from the player kills the server haunt; 8 ticks later, zeroing the
        // client copy's death counter changes the pose it shows.
        h.m_6469_(p.m_269291_().m_269075_(p), 1000);
        Play.tick(8);
        List<Vector3f> dying = pose(c);
        c.f_20919_ = 0;
        assertNotEquals(dying, pose(c), "dying");
    }

    @Test
    void aRebuiltModelsOldTreeIsNotKeptByItsRig() {
        Play.start(run);
        ModelPart old = baked("reaper");
        // The tree is handed to rig, and then the test's only strong reference is dropped, so
        // nothing but HauntAnimation could still keep it.
        HauntAnimation.rig(old);
        WeakReference<ModelPart> dropped = new WeakReference<>(old);
        old = null;
        // Two newer rigs take the places of the last two looked up.
        HauntAnimation.rig(baked("reaper"));
        HauntAnimation.rig(baked("scarecrow"));
        // Up to 20 System.gc calls are made, since a single call does not promise a collection.
        for (int i = 0; i < 20 && dropped.get() != null; i++) System.gc();
        assertNull(dropped.get());
    }

    @Test
    void entityTexturesAreAtTheirLayersSize() throws Exception {
        Play.start(run);
        for (String kind : KINDS) {
            LayerDefinition layer = EntityRenderers.layers().get(HauntModels.layer(kind)).get();
            try (InputStream in = ClientTest.class.getResourceAsStream("/assets/halloween/textures/entity/" + kind + ".png")) {
                assertNotNull(in, kind + " texture in the resources");
                BufferedImage image = ImageIO.read(in);
                // The PNG must have exactly the width and height that the layer definition
                // declares.
                assertEquals(List.of(layer.textureWidth, layer.textureHeight), List.of(image.getWidth(), image.getHeight()), kind);
                if (kind.equals("scarecrow")) eachBoxPaintsPixelsOfItsOwn(baked(kind), image);
            }
        }
    }

    /** No two boxes (mirrored twins aside) sample the same pixels, and every face pixel is painted over the dark background. */
    static void eachBoxPaintsPixelsOfItsOwn(ModelPart root, BufferedImage image) {
        int background = 0xFF2B1F17;
        // Each cube becomes its texture offset and rounded size; distinct removes repeats, so
        // mirrored twins with the same offset and size are checked once.
        List<List<Integer>> boxes = root.m_171331_().flatMap(part -> part.cubes().stream())
            .map(c -> List.of(c.u, c.v, Math.round(c.maxX - c.minX), Math.round(c.maxY - c.minY), Math.round(c.maxZ - c.minZ))).distinct().toList();
        Map<Integer, List<Integer>> owner = new LinkedHashMap<>();
        for (List<Integer> box : boxes) {
            int u = box.get(0), v = box.get(1), w = box.get(2), h = box.get(3), d = box.get(4);
            // A box's texture area is 2·(w+d) wide and d+h high from (u, v); a 4×6×2 box at 0,0
            // covers 12 by 8 pixels.
            for (int y = v; y < v + d + h; y++) for (int x = u; x < u + 2 * (w + d); x++) {
                // The map is keyed by the pixel index y·width+x, so put returning an earlier box
                // means two boxes overlap.
                List<Integer> before = owner.put(y * image.getWidth() + x, box);
                assertNull(before, box + " shares pixel " + x + "," + y + " with " + before);
                // Rows from v+d down hold the four side faces; in the top d rows only the 2w
                // columns after the first d hold faces. For the 4×6×2 box, row 1 must be painted
                // only in columns 2 to 9.
                boolean face = y >= v + d || (x >= u + d && x < u + d + 2 * w);
                if (face) assertNotEquals(background, image.getRGB(x, y), box + " leaves pixel " + x + "," + y + " unpainted");
            }
        }
    }

    @Test
    void lifeEffectsShowOnTheClientWhileWalkingWhenHitAndWhileDying() {
        ServerPlayer p = Play.start(run);
        // At night no haunt burns, so no fire damage's invulnerable ticks swallow the test's hit.
        Play.run("/time set 18000");
        var engine = Minecraft.m_91087_().f_91061_;
        // kind -> a particle LifeEffects gives it when hit, and while dying
        Map<String, List<String>> chosen = Map.of("scarecrow", List.of("item", "block"), "will_o_wisp", List.of("soul", "soul_fire_flame"),
            "hollow_shadow", List.of("smoke", "squid_ink"), "trickster", List.of("item", "item"), "reaper", List.of("ash", "soul"),
            "pumpkin_king", List.of("flame", "block"));
        for (String kind : KINDS) {
            LivingEntity e = (LivingEntity) summon("halloween:" + kind + " 10 -60 0");
            // Cleared after each summon so the counts come from this kind alone.
            engine.createdByKind.clear();
            if (kind.equals("reaper")) {
                // Only the reaper is waited on, up to 400 ticks, until an ash particle appears;
                // the check after it confirms the client copy is moving at that moment.
                for (int i = 0; i < 400 && engine.createdByKind.keySet().stream().noneMatch(k -> k.toString().equals("minecraft:ash")); i++) Play.tick(1);
                assertTrue(((LivingEntity) client(e)).f_267362_.m_267731_() > 0.1f, "ash trail while walking");
            }
            Play.tick(1);
            // A second clear after one tick keeps particles from walking or spawning out of the
            // hit's count.
            engine.createdByKind.clear();
            Play.run("attack " + e.m_19879_());
            Play.tick(1);
            // Types are matched by id prefix, so item or block also matches any type whose id
            // begins that way.
            assertTrue(engine.createdByKind.keySet().stream().anyMatch(k -> k.toString().startsWith("minecraft:" + chosen.get(kind).get(0))),
                kind + " hit: " + engine.createdByKind);
            // The lethal hit is given directly, and 50 ticks are then allowed for the dying
            // particles.
            e.m_6469_(p.m_269291_().m_269075_(p), 1000);
            engine.createdByKind.clear();
            Play.tick(50);
            assertTrue(engine.createdByKind.keySet().stream().anyMatch(k -> k.toString().startsWith("minecraft:" + chosen.get(kind).get(1))),
                kind + " death: " + engine.createdByKind);
        }
    }

    @Test
    void fogIsTintedOnAHallowedNightOnly() {
        Play.start(run);
        // printed returns the console output of the commands, which for look includes the fog
        // colour line.
        String plain = Play.printed("/time set 18000", "tick", "look");
        float[] night = Minecraft.m_91087_().fog.clone();
        String hallowed = Play.printed("/time set 162000", "tick", "look");
        assertTrue(Events.hallowed(Minecraft.m_91087_().f_91073_));
        // The hallowed tint scales red by 0.8 and green by 0.65, and raises blue by 1.15 capped at
        // 1: a night fog of 0.1, 0.2, 0.9 becomes 0.08, 0.13, 1.0.
        float[] tinted = {night[0] * 0.8f, night[1] * 0.65f, Math.min(1, night[2] * 1.15f)};
        assertArrayEquals(tinted, Minecraft.m_91087_().fog, 1e-6f);
        assertTrue(plain.contains(fog(night)), plain);
        assertTrue(hallowed.contains(fog(tinted)), hallowed);
    }

    static String fog(float[] c) {
        // Formats with three decimals in the root locale, so the decimal mark is a dot whatever
        // the default locale is; this matches the look output.
        return String.format(Locale.ROOT, "  fog colour %.3f %.3f %.3f\n", c[0], c[1], c[2]);
    }

    @Test
    void lookListsTheParticlesTheClientMadeSinceTheLastLook() {
        Play.start(run);
        // The look before use clears the earlier particles, so the next look lists only the
        // pulse's.
        Play.run("/give halloween:wisp_lantern_charm", "/give halloween:spectral_essence", "select 1", "look", "use", "tick 30");
        String look = Play.printed("look");
        assertTrue(look.contains("  particles since the last look: 72 minecraft:enchant, 24 minecraft:end_rod\n"), look);
        // A look straight after another finds nothing new.
        assertTrue(Play.printed("look").contains("  particles since the last look: none\n"));
    }

    @Test
    void invShowsTooltipsAndWornArmourTextures() {
        Play.start(run);
        // Each piece is given into slot 1 and used from there, which puts it in an armour slot and
        // frees slot 1 for the next piece.
        for (String piece : List.of("helmet", "chestplate", "leggings", "boots")) Play.run("/give halloween:witch_" + piece, "select 1", "use");
        String inv = Play.printed("/give halloween:candy_basket", "/give halloween:hollow_compass", "inv");
        for (String shown : List.of("halloween:candy_basket\n      Use to eat a candy; sneak-use to pack candy corn. Show it to villagers for treats.\n"
            + "      Candy: 0 / 64\n", "halloween:hollow_compass\n      Use to find the nearest hollow estate.\n",
            "armor 3: 1 halloween:witch_helmet\n      Wear the full set to disguise yourself from distant haunts.\n      Witch set: night vision, no poison or wither.\n",
            "armour textures: [halloween:textures/models/armor/witch_layer_1.png, halloween:textures/models/armor/witch_layer_2.png, "
            + "halloween:textures/models/armor/witch_layer_1.png, halloween:textures/models/armor/witch_layer_1.png]\n"))
            assertTrue(inv.contains(shown), inv);
        for (String outfit : List.of("ghost", "witch", "pumpkin")) for (String piece : List.of("helmet", "leggings")) {
            CostumeItem costume = (CostumeItem) LorvaVio.item(outfit + "_" + piece);
            // Only the costume's own slot is passed, the other arguments null; the returned id
            // becomes a classpath path by turning its colon into a slash under /assets/.
            String texture = costume.getArmorTexture(null, null, costume.getEquipmentSlot(null), null);
            assertNotNull(CostumeItem.class.getResource("/assets/" + texture.replace(':', '/')), texture + " ships");
        }
    }
}
