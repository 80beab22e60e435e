/*
 * Builds a tree of named model parts, moves the secondary parts on each call, and paints a 128x64
 * ARGB texture pixel by pixel. build hangs parts off the root and nests face and hood pieces under
 * "head", lantern, chains, robe and cape pieces under "body", and mantle, sleeve and scythe pieces
 * under the arms. animate reads those parts back through HauntAnimation and sets their fields from
 * age, stride and reaction inputs. The integer pairs passed to m_171514_ in build are the same
 * pixel coordinates that paintTexture fills, so moving a cube's texture origin means moving the
 * painted block that matches it. The class holds no fields of its own.
 */
package dev.lorvavio;

import java.awt.image.BufferedImage;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * Model geometry, animation and generated texture for the Reaper: a skull under a
 * ragged hood, rib armor, robe panels, a soul lantern and a scythe.
 */
public final class ReaperArt {
    /**
     * The private constructor and the all-static members mean no instance is ever needed.
     */
    private ReaperArt() {
    }

    /**
     * Each m_171599_ call takes a part name, a builder chain and a pose, and its result is kept in
     * a local only where more parts are attached to it. animate fetches "censer" under the lantern
     * and "chains" under the body by these literal strings through HauntAnimation.child, so those
     * names must stay in step with that lookup.
     */
    public static void build(PartDefinition root) {
        // The three head cubes take texture origins (0,0), (0,14) and (18,14), which fall in the
        // bone blocks paintTexture fills at x 0..29 y 0..12, x 0..17 y 14..19 and x 18..29 y
        // 14..17.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -3.6F, 8.0F, 6.0F, 7.0F, new CubeDeformation(-0.2F))
                        .m_171514_(0, 14).m_171481_(-2.5F, -2.4F, -3.8F, 5.0F, 2.0F, 4.0F)
                        .m_171514_(18, 14).m_171481_(-1.5F, -0.8F, -1.5F, 3.0F, 1.0F, 3.0F),
                PartPose.f_171404_);
        // The jaw is posed at (0, -1.2, -1.5) under the head, and its origin (0,20) lands in the
        // bone block painted over x 0..15, y 20..25, where row 24 alternates bone and black.
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                        .m_171514_(0, 20).m_171481_(-2.0F, 0.0F, -2.1F, 4.0F, 2.0F, 4.0F),
                PartPose.m_171419_(0.0F, -1.2F, -1.5F));
        // The left brow's cube spans x -1.1..0.9 about a pose at +1.65, and the right one spans
        // -0.9..1.1 about -1.65, so each is the other's mirror across x = 0; both sample the
        // head's texture origin (0,0).
        head.m_171599_("brow_left", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-1.1F, -0.45F, -0.5F, 2.0F, 1.0F, 1.0F),
                PartPose.m_171419_(1.65F, -6.4F, -3.45F));
        head.m_171599_("brow_right", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-0.9F, -0.45F, -0.5F, 2.0F, 1.0F, 1.0F),
                PartPose.m_171419_(-1.65F, -6.4F, -3.45F));
        // The two lappets span x 2.9..4.9 and -4.9..-2.9, a mirrored pair sharing origin (84,0).
        // Every hood cube samples the cloth block painted over x 32..123, y 0..15, which has
        // crimson columns at x 85 and 89 for its first ten rows.
        head.m_171599_("hood", CubeListBuilder.m_171558_()
                        .m_171514_(32, 0).m_171481_(-4.5F, -8.6F, -2.7F, 9.0F, 9.0F, 7.0F)
                        .m_171514_(64, 0).m_171488_(-4.0F, -9.2F, -4.5F, 8.0F, 2.0F, 2.0F, new CubeDeformation(0.15F))
                        // Side lappets either side of the face:
                        .m_171514_(84, 0).m_171481_(2.9F, -8.2F, -4.2F, 2.0F, 8.0F, 2.0F)
                        .m_171514_(84, 0).m_171481_(-4.9F, -8.2F, -4.2F, 2.0F, 8.0F, 2.0F)
                        // Drape under the face:
                        .m_171514_(92, 0).m_171488_(-3.0F, -0.45F, -3.2F, 6.0F, 1.0F, 5.0F, new CubeDeformation(0.1F)),
                PartPose.f_171404_);
        // Raised ridge above the hood's crown:
        head.m_171599_("hood_crest", CubeListBuilder.m_171558_()
                        .m_171514_(64, 4).m_171481_(-3.0F, -10.3F, -3.1F, 6.0F, 2.0F, 7.0F)
                        .m_171514_(90, 6).m_171481_(-2.0F, -11.0F, -0.5F, 4.0F, 2.0F, 6.0F),
                PartPose.f_171404_);
        // Two-segment tail trailing down the back of the neck:
        head.m_171599_("hood_tail", CubeListBuilder.m_171558_()
                        .m_171514_(114, 0).m_171481_(-1.5F, -0.4F, -0.3F, 3.0F, 6.0F, 2.0F)
                        .m_171514_(114, 8).m_171481_(-1.0F, 5.2F, 0.3F, 2.0F, 6.0F, 1.0F),
                PartPose.m_171419_(0.0F, -7.5F, 4.7F));

        // The body cubes stack downward: the chest spans y 0..7, the waist 6.6..10.6, the belt
        // 9.4..11.4 and the lower robe 11.1..16.1, and each one overlaps the one above it. The
        // belt's origin (38,26) sits in the iron block painted over x 38..63, y 26..31.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                        // Narrow chest, waist and belt:
                        .m_171514_(38, 16).m_171481_(-3.5F, 0.0F, -1.6F, 7.0F, 7.0F, 3.0F)
                        .m_171514_(0, 26).m_171481_(-2.0F, 6.6F, -1.2F, 4.0F, 4.0F, 3.0F)
                        .m_171514_(38, 26).m_171481_(-4.5F, 9.4F, -2.3F, 9.0F, 2.0F, 4.0F)
                        // Lower robe:
                        .m_171514_(64, 32).m_171481_(-4.0F, 11.1F, -2.0F, 8.0F, 5.0F, 4.0F),
                PartPose.f_171404_);
        // Rib plates over the chest:
        body.m_171599_("rib_armor", CubeListBuilder.m_171558_()
                        .m_171514_(0, 33).m_171481_(-4.5F, -1.6F, -2.4F, 9.0F, 3.0F, 5.0F)
                        .m_171514_(0, 41).m_171481_(-4.0F, 1.7F, -2.2F, 8.0F, 2.0F, 4.0F)
                        .m_171514_(24, 41).m_171481_(-3.0F, 4.0F, -1.9F, 6.0F, 2.0F, 4.0F),
                PartPose.m_171419_(0.0F, 2.5F, 0.0F));
        // The clasp is posed at z -2.4, ahead of the chest's front face at -1.6. Its origins
        // (84,50) and (92,50) fall in the bone block over x 84..95, y 50..54, which carries two
        // bright pixels at (86,52) and (88,52).
        body.m_171599_("clasp", CubeListBuilder.m_171558_()
                        .m_171514_(84, 50).m_171481_(-1.5F, -0.6F, -0.7F, 3.0F, 3.0F, 1.0F)
                        .m_171514_(92, 50).m_171481_(-1.0F, 2.1F, -0.5F, 2.0F, 2.0F, 1.0F),
                PartPose.m_171419_(0.0F, 1.8F, -2.4F));
        // Soul lantern hanging at the hip:
        PartDefinition soulLantern = body.m_171599_("soul_lantern", CubeListBuilder.m_171558_()
                        .m_171514_(100, 50).m_171481_(-1.0F, -0.2F, -1.0F, 2.0F, 2.0F, 2.0F),
                PartPose.m_171419_(4.6F, 10.3F, -0.8F));
        // censer suspended beneath it:
        soulLantern.m_171599_("censer", CubeListBuilder.m_171558_()
                        .m_171514_(100, 54).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 4.0F, 3.0F)
                        .m_171514_(108, 50).m_171481_(-1.0F, 3.7F, -1.0F, 2.0F, 1.0F, 2.0F),
                PartPose.m_171419_(0.0F, 1.5F, 0.0F));
        // Chain dangling off the other hip:
        body.m_171599_("chains", CubeListBuilder.m_171558_()
                        .m_171514_(108, 50).m_171481_(-0.5F, 0.0F, -0.5F, 1.0F, 5.0F, 1.0F),
                PartPose.m_171419_(-4.4F, 10.3F, -0.9F));
        // Front robe panels:
        body.m_171599_("robe_front_left", CubeListBuilder.m_171558_()
                        .m_171514_(28, 26).m_171481_(-1.6F, 0.0F, -0.5F, 3.0F, 6.0F, 1.0F)
                        // lower tail of the panel:
                        .m_171514_(28, 33).m_171481_(-1.9F, 5.6F, -0.7F, 4.0F, 6.0F, 1.0F),
                PartPose.m_171419_(2.1F, 11.0F, -2.1F));
        // This panel mirrors the left one: its cubes span -1.4..1.6 and -2.1..1.9 about x -2.1,
        // against -1.6..1.4 and -1.9..2.1 about +2.1. Both panels use origins (28,26) and (28,33)
        // in the crimson cloth block over x 28..37, y 26..39.
        body.m_171599_("robe_front_right", CubeListBuilder.m_171558_()
                        .m_171514_(28, 26).m_171481_(-1.4F, 0.0F, -0.5F, 3.0F, 6.0F, 1.0F)
                        .m_171514_(28, 33).m_171481_(-2.1F, 5.6F, -0.7F, 4.0F, 6.0F, 1.0F),
                PartPose.m_171419_(-2.1F, 11.0F, -2.1F));
        // The upper strip spans x -0.1..0.9 from the pose at 4.2. The lower strip is stepped
        // outward to 0.3..1.3 and is deeper (5 against 4). Both sample the cloth block over x
        // 44..65, y 32..42.
        body.m_171599_("robe_side_left", CubeListBuilder.m_171558_()
                        .m_171514_(44, 32).m_171481_(-0.1F, 0.2F, -1.9F, 1.0F, 6.0F, 4.0F)
                        .m_171514_(54, 32).m_171481_(0.3F, 5.8F, -2.4F, 1.0F, 6.0F, 5.0F),
                PartPose.m_171419_(4.2F, 11.0F, 0.2F));
        // This mirrors the left side panel: -0.9..0.1 and -1.3..-0.3 about x -4.2.
        body.m_171599_("robe_side_right", CubeListBuilder.m_171558_()
                        .m_171514_(44, 32).m_171481_(-0.9F, 0.2F, -1.9F, 1.0F, 6.0F, 4.0F)
                        .m_171514_(54, 32).m_171481_(-1.3F, 5.8F, -2.4F, 1.0F, 6.0F, 5.0F),
                PartPose.m_171419_(-4.2F, 11.0F, 0.2F));
        // The single 7x11x1 sheet starts at z 2.1, just behind the lower robe's rear face at z
        // 2.0. Its origin (44,44) lies in the cloth block over x 44..59, y 44..55.
        body.m_171599_("robe_back", CubeListBuilder.m_171558_()
                        // Back sheet hanging from the hips:
                        .m_171514_(44, 44).m_171481_(-3.5F, 0.3F, 0.0F, 7.0F, 11.0F, 1.0F),
                PartPose.m_171419_(0.0F, 11.0F, 2.1F));
        // Cape strips hanging behind the shoulders:
        body.m_171599_("cape_left", CubeListBuilder.m_171558_()
                        .m_171514_(64, 42).m_171481_(-1.8F, 0.0F, 0.3F, 4.0F, 10.0F, 1.0F)
                        .m_171514_(74, 42).m_171481_(-1.4F, 9.5F, 0.6F, 4.0F, 11.0F, 1.0F),
                PartPose.m_171419_(2.2F, 2.0F, 2.4F));
        // This cape mirrors the left one: it spans -2.2..1.8 against -1.8..2.2 about x ±2.2. The
        // second segment starts at y 9.5 and overlaps the first, which ends at 10, by 0.5. Both
        // use the crimson block over x 64..83, y 42..53.
        body.m_171599_("cape_right", CubeListBuilder.m_171558_()
                        .m_171514_(64, 42).m_171481_(-2.2F, 0.0F, 0.3F, 4.0F, 10.0F, 1.0F)
                        .m_171514_(74, 42).m_171481_(-2.6F, 9.5F, 0.6F, 4.0F, 11.0F, 1.0F),
                PartPose.m_171419_(-2.2F, 2.0F, 2.4F));

        // The bone cube spans x -2..0 and the bracer -2.5..0.5, and they overlap from y 4.5 to
        // 8.8. The bracer's origin (88,32) is in the iron block over x 88..99, y 32..49, and the
        // bone origin (8,50) is in the bone block over x 0..21, y 50..63.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        // Thin bone arm with a wider bracer on the forearm:
                        .m_171514_(8, 50).m_171481_(-2.0F, -1.2F, -1.0F, 2.0F, 10.0F, 2.0F)
                        .m_171514_(88, 32).m_171481_(-2.5F, 4.5F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        // Two-layer shoulder mantle:
        rightArm.m_171599_("mantle", CubeListBuilder.m_171558_()
                        .m_171514_(64, 16).m_171481_(-3.6F, -2.4F, -2.5F, 5.0F, 3.0F, 5.0F)
                        .m_171514_(84, 16).m_171481_(-3.1F, -3.5F, -1.8F, 4.0F, 2.0F, 4.0F)
                        // Upright tab on the outer edge:
                        .m_171514_(16, 50).m_171481_(-3.8F, -5.8F, -0.8F, 1.0F, 4.0F, 2.0F),
                PartPose.f_171404_);
        // The sleeve strips use origins (22,48) and (34,48) in the cloth block over x 22..41, y
        // 48..58. The scythe that follows is posed at (-1, 7, 0), with a shaft from y -15.5 to
        // 12.5. Its blade cubes step outward to x -16.2 while their tops drop from y -15 to -9.4.
        rightArm.m_171599_("sleeve_tatter", CubeListBuilder.m_171558_()
                        // Sleeve tatter in two strips, one long and one short:
                        .m_171514_(22, 48).m_171481_(-0.6F, 0.0F, -1.3F, 2.0F, 7.0F, 4.0F)
                        .m_171514_(34, 48).m_171481_(-0.3F, 6.4F, -0.8F, 1.0F, 4.0F, 3.0F),
                PartPose.m_171419_(-1.8F, 2.2F, 0.6F));
        // Scythe held in the right hand: long shaft, butt weight, socket and a blade
        // sweeping back from the top of the shaft.
        PartDefinition scythe = rightArm.m_171599_("scythe", CubeListBuilder.m_171558_()
                        // shaft:
                        .m_171514_(120, 16).m_171481_(-1.2F, -15.5F, -1.15F, 1.0F, 28.0F, 1.0F)
                        // weight at the butt end:
                        .m_171514_(116, 46).m_171481_(-1.7F, 10.2F, -1.65F, 2.0F, 3.0F, 2.0F)
                        // socket and the spur opposite the blade:
                        .m_171514_(16, 20).m_171481_(-2.1F, -15.2F, -2.15F, 3.0F, 3.0F, 3.0F)
                        .m_171514_(28, 20).m_171481_(0.6F, -14.7F, -1.65F, 3.0F, 2.0F, 2.0F)
                        // blade segments:
                        .m_171514_(100, 24).m_171488_(-7.8F, -15.0F, -1.15F, 6.0F, 3.0F, 1.0F, new CubeDeformation(0.1F))
                        .m_171514_(100, 28).m_171481_(-13.2F, -14.3F, -1.15F, 6.0F, 3.0F, 1.0F)
                        .m_171514_(100, 32).m_171481_(-15.4F, -12.8F, -1.25F, 3.0F, 4.0F, 1.0F)
                        .m_171514_(100, 37).m_171481_(-16.2F, -9.4F, -1.15F, 2.0F, 3.0F, 1.0F),
                PartPose.m_171419_(-1.0F, 7.0F, 0.0F));
        // Binding near the top of the shaft with a hanging strip below it:
        scythe.m_171599_("binding", CubeListBuilder.m_171558_()
                        .m_171514_(116, 51).m_171481_(-1.1F, -0.5F, -1.1F, 2.0F, 4.0F, 2.0F)
                        .m_171514_(108, 16).m_171481_(-1.6F, 3.1F, -0.8F, 1.0F, 6.0F, 2.0F),
                PartPose.m_171419_(-0.7F, -11.5F, -0.65F));

        // The left arm mirrors the right arm's cubes (bone 0..2 against -2..0, bracer -0.5..2.5
        // against -2.5..0.5), but build attaches no scythe or binding to it.
        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(8, 50).m_171481_(0.0F, -1.2F, -1.0F, 2.0F, 10.0F, 2.0F)
                        .m_171514_(88, 32).m_171481_(-0.5F, 4.5F, -1.5F, 3.0F, 6.0F, 3.0F),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        // This mantle mirrors the right one: -1.4..3.6 against -3.6..1.4, with the tab at 2.8..3.8
        // against -3.8..-2.8. The origins (64,16) and (84,16) fall in the iron block over x
        // 64..99, y 16..23.
        leftArm.m_171599_("mantle", CubeListBuilder.m_171558_()
                        .m_171514_(64, 16).m_171481_(-1.4F, -2.4F, -2.5F, 5.0F, 3.0F, 5.0F)
                        .m_171514_(84, 16).m_171481_(-0.9F, -3.5F, -1.8F, 4.0F, 2.0F, 4.0F)
                        .m_171514_(16, 50).m_171481_(2.8F, -5.8F, -0.8F, 1.0F, 4.0F, 2.0F),
                PartPose.f_171404_);
        // Posed at x +1.8 against -1.8 on the right, with the long strip at -1.4..0.6 mirroring
        // -0.6..1.4.
        leftArm.m_171599_("sleeve_tatter", CubeListBuilder.m_171558_()
                        .m_171514_(22, 48).m_171481_(-1.4F, 0.0F, -1.3F, 2.0F, 7.0F, 4.0F)
                        .m_171514_(34, 48).m_171481_(-0.7F, 6.4F, -0.8F, 1.0F, 4.0F, 3.0F),
                PartPose.m_171419_(1.8F, 2.2F, 0.6F));

        // The leg is posed at x -1.9, y 12. Its bone spans y 0.15..11.15, and the foot guard at y
        // 10..12 reaches forward to z -2.4. The wrap's origin (88,41) lands in the bracer iron
        // block, where rows 39–40 are repainted as bone stripes, and the guard's origin (60,54) is
        // in the iron block over x 60..73, y 54..59.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                        // Bone leg with a wrap around the shin:
                        .m_171514_(0, 50).m_171481_(-1.0F, 0.15F, -1.0F, 2.0F, 11.0F, 2.0F)
                        .m_171514_(88, 41).m_171481_(-1.55F, 4.2F, -1.5F, 3.0F, 6.0F, 3.0F)
                        // Foot guard:
                        .m_171514_(60, 54).m_171481_(-1.5F, 10.0F, -2.4F, 3.0F, 2.0F, 4.0F),
                PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        // This matches the right leg except that the wrap spans x -1.45..1.55 against -1.55..1.45,
        // its mirror.
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 50).m_171481_(-1.0F, 0.15F, -1.0F, 2.0F, 11.0F, 2.0F)
                        .m_171514_(88, 41).m_171481_(-1.45F, 4.2F, -1.5F, 3.0F, 6.0F, 3.0F)
                        .m_171514_(60, 54).m_171481_(-1.5F, 10.0F, -2.4F, 3.0F, 2.0F, 4.0F),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F));
    }

    /**
     * Poses the Reaper's secondary parts on top of the base pose.
     *
     * `move` is the walk weight, `stridePhase` the walk cycle angle, `effort` and `hurt`
     * add attack and damage reactions, `eating` opens the jaw, and `posing` (0..1) fades
     * out the idle motion.
     */
    public static void animate(ModelPart root, float age, float move, float effort, float eating,
                               float stridePhase, float hurt, float posing) {
        // body, head, rightLeg, leftLeg and rightArm from the rig are dereferenced without a
        // check. Every other rig part, and both by-name lookups, are used only when non-null.
        HauntAnimation.Rig rig = HauntAnimation.rig(root);
        // live multiplies every age-based term below, so as it falls to 0 the idle sways vanish.
        // The constant, stride, effort, hurt and eating terms are left unchanged.
        float live = 1.0F - Mth.m_14036_(posing, 0.0F, 1.0F);
        ModelPart body = rig.body;
        ModelPart head = rig.head;
        ModelPart rightLeg = rig.rightLeg;
        ModelPart leftLeg = rig.leftLeg;
        // Each phase-shifted stride value is computed once and shared by several parts. The
        // subtracted offset makes a part lag the raw stride; for example sinStrideM08 peaks 0.8
        // rad after sinStride.
        float sinStride = (float) Math.sin(stridePhase);
        float cosStride = (float) Math.cos(stridePhase);
        float absSinStride = Math.abs(sinStride);
        float sinStrideM03 = (float) Math.sin(stridePhase - 0.3F);
        float cosStrideM03 = (float) Math.cos(stridePhase - 0.3F);
        float sinStrideM04 = (float) Math.sin(stridePhase - 0.4F);
        float cosStrideM04 = (float) Math.cos(stridePhase - 0.4F);
        float sinStrideM05 = (float) Math.sin(stridePhase - 0.5F);
        float sinStrideM06 = (float) Math.sin(stridePhase - 0.6F);
        float cosStrideM06 = (float) Math.cos(stridePhase - 0.6F);
        float sinStrideM08 = (float) Math.sin(stridePhase - 0.8F);
        // Each frequency sets an idle period. At 0.045 one full cycle takes 2π/0.045 ≈ 139.6 units
        // of age, and at 0.09 it takes about 69.8.
        float sinAge045 = (float) Math.sin(age * 0.045F);
        float cosAge045 = (float) Math.cos(age * 0.045F);
        float sinAge055 = (float) Math.sin(age * 0.055F);
        float sinAge055P04 = (float) Math.sin(age * 0.055F + 0.4F);
        float sinAge065 = (float) Math.sin(age * 0.065F);
        float sinAge070 = (float) Math.sin(age * 0.07F);
        float cosAge070 = (float) Math.cos(age * 0.07F);
        float sinAge075 = (float) Math.sin(age * 0.075F);
        float sinAge080 = (float) Math.sin(age * 0.08F);
        float sinAge090 = (float) Math.sin(age * 0.09F);
        float cosAge090 = (float) Math.cos(age * 0.09F);

        // With every input at zero the legs are reset to their initial pose.
        if (age == 0.0F && move == 0.0F && effort == 0.0F && stridePhase == 0.0F && hurt == 0.0F) {
            rightLeg.m_233569_();
            leftLeg.m_233569_();
        }

        // The legs are changed with -= and +=, so these amounts add to whatever the legs hold on
        // entry. With effort 1 and hurt 0, the right leg's f_104203_ drops by 0.34 and the left's
        // rises by 0.38. With hurt 1 alone, the right rises by 0.14 and the left drops by 0.1.
        rightLeg.f_104203_ -= 0.34F * effort - 0.14F * hurt;
        leftLeg.f_104203_ += 0.38F * effort - 0.1F * hurt;
        rightLeg.f_104205_ += 0.08F * effort + 0.05F * hurt;
        leftLeg.f_104205_ -= 0.08F * effort + 0.05F * hurt;
        rightLeg.f_104204_ -= 0.06F * effort;
        leftLeg.f_104204_ += 0.08F * effort;

        // Each optional part is passed to m_233569_ and then has its fields set with =, so those
        // results never carry over from an earlier call. Fields changed with += (f_104201_ on the
        // brows, jaw and ribs) build on the value m_233569_ leaves.
        if (rig.hood != null) {
            ModelPart hood = rig.hood;
            hood.m_233569_();
            hood.f_104203_ = sinAge055 * 0.015F * live + sinStrideM03 * move * 0.025F - effort * 0.05F
                    + hurt * 0.06F;
            hood.f_104205_ = (float) Math.cos(age * 0.05F) * 0.012F * live + cosStrideM03 * move * 0.02F;
        }
        // The crest follows the hood's pattern, but effort enters its f_104203_ as +0.07 where the
        // hood has -0.05, so under effort the two tilt in opposite directions.
        if (rig.hoodCrest != null) {
            ModelPart crest = rig.hoodCrest;
            crest.m_233569_();
            crest.f_104203_ = (float) Math.sin(age * 0.065F + 0.3F) * 0.02F * live
                    + sinStrideM05 * move * 0.035F + effort * 0.07F + hurt * 0.08F;
            crest.f_104205_ = sinAge055P04 * 0.018F * live + cosStrideM04 * move * 0.025F;
        }
        // Head rotation relative to the body drives the face parts below.
        float headTilt = head.f_104205_ - body.f_104205_;
        // animate reads fields of head, body and rightArm as they stand on entry and never writes
        // them, so any pose for those parts must be set before this call.
        float headTurn = head.f_104204_ - body.f_104204_;
        // Wind-up weight from how far the right arm is raised beyond 0.55 rad.
        float reapWindup = Math.max(0.0F, -rig.rightArm.f_104203_ - 0.55F) * 0.45F;
        // Brows are moved only when both exist. As a worked case of reapWindup, a right-arm
        // f_104203_ of -1.0 gives (1.0 - 0.55) × 0.45 ≈ 0.2025, while -0.3 gives 0 because 0.3 -
        // 0.55 is negative.
        if (rig.browLeft != null && rig.browRight != null) {
            ModelPart bl = rig.browLeft;
            ModelPart br = rig.browRight;
            bl.m_233569_();
            br.m_233569_();
            // Math.min caps the walk part of the scowl at 0.08 once move reaches 1.
            float scowl = 0.24F * effort + 0.16F * reapWindup + 0.08F * Math.min(1.0F, move)
                    - 0.18F * hurt + sinAge065 * 0.035F * live;
            // With headTilt 0.5 and headTurn 0, asym is 0.18. The lines below then shift the left
            // brow's f_104201_ by -0.063 and the right's by +0.063.
            float asym = headTilt * 0.36F + headTurn * 0.22F;

            bl.f_104201_ += 0.2F * effort + 0.12F * reapWindup - 0.14F * hurt - asym * 0.35F;
            br.f_104201_ += 0.2F * effort + 0.12F * reapWindup - 0.14F * hurt + asym * 0.35F;
            // scowl is added on the left and subtracted on the right, so that term mirrors between
            // the brows, while the asym and stride terms are added to both alike.
            bl.f_104205_ = scowl + asym * 0.4F + cosStrideM03 * move * 0.03F;
            br.f_104205_ = -scowl + asym * 0.4F + cosStrideM03 * move * 0.03F;
            bl.f_104203_ = 0.14F * effort - 0.14F * hurt + sinAge055 * 0.02F * live;
            br.f_104203_ = 0.14F * effort - 0.14F * hurt - sinAge055 * 0.02F * live;
        }
        if (rig.jaw != null) {
            ModelPart jaw = rig.jaw;
            jaw.m_233569_();
            // At age 0 with all other inputs at 0 and live 1, this gives 0.05 + 0.042 = 0.092. As
            // sinAge065 swings between -1 and 1 the idle value ranges over 0.05..0.134. The stride
            // term uses half the stride phase, so it repeats once per two stride cycles, and
            // effort 1 alone adds 0.52.
            jaw.f_104203_ = 0.05F + (1.0F + sinAge065) * 0.042F * live
                    + (float) Math.abs(Math.sin(stridePhase * 0.5F)) * move * 0.065F
                    + Math.abs(headTurn) * 0.12F + Math.abs(headTilt) * 0.1F
                    + reapWindup * 0.32F + effort * 0.52F + hurt * 0.36F + eating * 0.25F;
            jaw.f_104201_ += 0.22F * reapWindup + 0.4F * effort + 0.24F * hurt;
            jaw.f_104205_ = sinAge080 * 0.018F * live + headTilt * 0.18F - 0.05F * effort
                    + 0.06F * hurt;
        }
        if (rig.hoodTail != null) {
            ModelPart tail = rig.hoodTail;
            tail.m_233569_();
            // The tail subtracts half the head's f_104203_, 0.4 of its f_104205_ and 0.35 of its
            // f_104204_, so it counters the head's pose, with move adding a fixed 0.28 lift.
            tail.f_104203_ = 0.12F - head.f_104203_ * 0.5F
                    + (float) (1.0 + Math.sin(age * 0.075F + 0.6F)) * 0.05F * live
                    + move * 0.28F + sinStrideM06 * move * 0.09F + effort * 0.34F + hurt * 0.26F;
            tail.f_104205_ = sinAge055P04 * 0.035F * live + cosStrideM04 * move * 0.065F
                    - head.f_104205_ * 0.4F + effort * 0.12F - hurt * 0.14F;
            tail.f_104204_ = -head.f_104204_ * 0.35F + sinAge045 * 0.025F * live
                    + sinStrideM05 * move * 0.05F + effort * 0.1F;
        }
        if (rig.ribArmor != null) {
            ModelPart ribs = rig.ribArmor;
            ribs.m_233569_();
            ribs.f_104203_ = sinAge055 * 0.025F * live + sinStride * move * 0.03F
                    - effort * 0.08F + hurt * 0.1F;
            ribs.f_104204_ = cosAge045 * 0.015F * live + cosStride * move * 0.025F + effort * 0.06F;
            // Idle breathing moves f_104201_ by up to ±0.12 while live is 1, and effort 1 lowers
            // it by 0.18.
            ribs.f_104201_ += sinAge055 * 0.12F * live - effort * 0.18F;
        }
        if (rig.clasp != null) {
            ModelPart clasp = rig.clasp;
            clasp.m_233569_();
            // For non-negative live, move, effort and hurt every term here is ≤ 0, because 1 +
            // sinAge090 ≥ 0 and the stride term is an absolute value. The idle part alone reaches
            // at most 0.056 in size.
            clasp.f_104203_ = -(1.0F + sinAge090) * 0.028F * live - Math.abs(sinStrideM04) * move * 0.12F
                    - effort * 0.2F - hurt * 0.28F;
            clasp.f_104205_ = sinAge070 * 0.022F * live + sinStrideM04 * move * 0.065F
                    - body.f_104205_ * 0.4F - body.f_104204_ * 0.25F + effort * 0.08F + hurt * 0.12F;
        }
        if (rig.soulLantern != null) {
            ModelPart lantern = rig.soulLantern;
            lantern.m_233569_();
            // The lantern counters 0.75 of the body's f_104203_ and 0.65 of its f_104205_. At age
            // 0 with all other inputs at 0 and live 1, f_104203_ = 0.06 + sin(0.4) × 0.07 ≈ 0.087
            // and f_104205_ = -0.08 - 2 × 0.055 = -0.19.
            lantern.f_104203_ = 0.06F - body.f_104203_ * 0.75F
                    + (float) Math.sin(age * 0.085F + 0.4F) * 0.07F * live + move * 0.2F
                    + cosStrideM03 * move * 0.22F + effort * 0.4F + hurt * 0.34F;
            lantern.f_104205_ = -0.08F - body.f_104205_ * 0.65F - (1.0F + cosAge070) * 0.055F * live
                    - move * 0.11F - sinStride * move * 0.15F - effort * 0.3F - hurt * 0.26F;
            lantern.f_104204_ = (float) Math.sin(age * 0.06F + 0.8F) * 0.055F * live
                    + sinStrideM05 * move * 0.11F + effort * 0.24F - hurt * 0.16F;

            // The censer is looked up by the name build gives it. This happens only inside the
            // lantern branch, so without a lantern the censer is never touched.
            ModelPart censer = HauntAnimation.child(lantern, "censer");
            if (censer != null) {
                censer.m_233569_();
                censer.f_104203_ = 0.04F + (float) Math.sin(age * 0.085F - 0.5F) * 0.065F * live
                        + sinStrideM08 * move * 0.2F + effort * 0.26F + hurt * 0.22F;
                censer.f_104205_ = -0.03F - (float) Math.cos(age * 0.07F - 0.4F) * 0.05F * live
                        - cosStrideM06 * move * 0.14F - effort * 0.18F;
                censer.f_104204_ = sinAge045 * 0.04F * live + cosStrideM04 * move * 0.08F;
            }
        }
        // The chains come from a by-name lookup under the body rather than from a rig field, and
        // they are skipped if that lookup yields null.
        ModelPart chains = HauntAnimation.child(body, "chains");
        if (chains != null) {
            chains.m_233569_();
            chains.f_104203_ = 0.08F - body.f_104203_ * 0.7F + sinAge080 * 0.06F * live
                    + move * 0.18F - cosStrideM04 * move * 0.22F + effort * 0.34F + hurt * 0.28F;
            chains.f_104205_ = 0.06F - body.f_104205_ * 0.6F + (1.0F + sinAge065) * 0.045F * live
                    + move * 0.09F + sinStrideM03 * move * 0.14F + effort * 0.24F + hurt * 0.22F;
            chains.f_104204_ = cosAge045 * 0.04F * live - sinStride * move * 0.08F;
        }
        if (rig.capeLeft != null) {
            ModelPart cape = rig.capeLeft;
            cape.m_233569_();
            cape.f_104203_ = 0.14F - body.f_104203_ * 0.8F + (1.0F + sinAge080) * 0.045F * live
                    + move * 0.26F + (float) Math.sin(stridePhase - 0.7F) * move * 0.08F
                    + effort * 0.36F + hurt * 0.28F;
            cape.f_104205_ = sinAge065 * 0.032F * live + (float) Math.cos(stridePhase - 0.5F) * move * 0.055F
                    - body.f_104205_ * 0.45F - (0.03F * move + effort * 0.1F + hurt * 0.12F);
            cape.f_104204_ = -body.f_104204_ * 0.4F + ((1.0F - cosStride) * move * 0.045F + effort * 0.08F);
        }
        if (rig.capeRight != null) {
            ModelPart cape = rig.capeRight;
            cape.m_233569_();
            // The offset 1.2 shifts this cape's age and stride terms against the left cape's. The
            // trailing group in f_104205_ is added here where the left cape subtracts it, the
            // f_104204_ group is subtracted where the left adds it, and the effort weight on
            // f_104203_ is 0.28 against 0.36.
            float phase = 1.2F;
            cape.f_104203_ = 0.14F - body.f_104203_ * 0.8F
                    + (float) (1.0 + Math.sin(age * 0.08F + phase)) * 0.045F * live + move * 0.26F
                    + (float) Math.sin(stridePhase - 0.7F + phase) * move * 0.08F
                    + effort * 0.28F + hurt * 0.28F;
            cape.f_104205_ = (float) Math.sin(age * 0.065F + phase) * 0.032F * live
                    + (float) Math.cos(stridePhase - 0.5F + phase) * move * 0.055F
                    - body.f_104205_ * 0.45F + (0.03F * move + effort * 0.1F + hurt * 0.12F);
            cape.f_104204_ = -body.f_104204_ * 0.4F
                    - ((float) (1.0 - Math.cos(stridePhase - phase)) * move * 0.045F + effort * 0.08F);
        }
        if (rig.robeFrontLeft != null) {
            ModelPart panel = rig.robeFrontLeft;
            panel.m_233569_();
            panel.f_104203_ = -0.04F - body.f_104203_ * 0.55F - (1.0F + sinAge065) * 0.028F * live
                    - move * 0.12F + cosStride * move * 0.16F - effort * 0.26F + hurt * 0.14F;
            panel.f_104205_ = -((1.0F + (float) Math.cos(age * 0.055F)) * 0.02F * live
                    + move * 0.05F + effort * 0.12F + hurt * 0.06F);
            panel.f_104204_ = -(sinStride * move * 0.04F + effort * 0.06F);
        }
        if (rig.robeFrontRight != null) {
            ModelPart panel = rig.robeFrontRight;
            panel.m_233569_();
            // π scaled by 0.4 and 0.3 gives idle offsets of about 1.257 and 0.942 rad. The stride
            // term is -cosStride here against +cosStride on the left, so at stridePhase 0 with
            // move 1 the left panel gains 0.16 while this one loses 0.16.
            float phase = (float) Math.PI;
            panel.f_104203_ = -0.04F - body.f_104203_ * 0.55F
                    - (float) (1.0 + Math.sin(age * 0.065F + phase * 0.4F)) * 0.028F * live
                    - move * 0.12F - cosStride * move * 0.16F - effort * 0.26F + hurt * 0.14F;
            panel.f_104205_ = (float) (1.0 + Math.cos(age * 0.055F + phase * 0.3F)) * 0.02F * live
                    + move * 0.05F + effort * 0.12F + hurt * 0.06F;
            panel.f_104204_ = -sinStride * move * 0.04F + effort * 0.06F;
        }
        if (rig.robeSideLeft != null) {
            ModelPart wing = rig.robeSideLeft;
            wing.m_233569_();
            // The left side panel negates its whole f_104205_ expression and the right does not.
            // The offsets 0.5 and 1.7 keep the two idle sways 1.2 rad apart.
            float phase = 0.5F;
            wing.f_104205_ = -(0.04F + (float) (1.0 + Math.sin(age * 0.07F + phase)) * 0.032F * live
                    + move * 0.11F + (float) Math.cos(stridePhase - 0.3F + phase) * move * 0.065F
                    + effort * 0.22F + hurt * 0.16F);
            wing.f_104203_ = (float) Math.cos(age * 0.06F + phase) * 0.025F * live
                    + move * 0.14F + (float) Math.sin(stridePhase + phase) * move * 0.06F
                    + effort * 0.12F;
        }
        if (rig.robeSideRight != null) {
            ModelPart wing = rig.robeSideRight;
            wing.m_233569_();
            float phase = 1.7F;
            wing.f_104205_ = 0.04F + (float) (1.0 + Math.sin(age * 0.07F + phase)) * 0.032F * live
                    + move * 0.11F + (float) Math.cos(stridePhase - 0.3F + phase) * move * 0.065F
                    + effort * 0.22F + hurt * 0.16F;
            wing.f_104203_ = (float) Math.cos(age * 0.06F + phase) * 0.025F * live
                    + move * 0.14F + (float) Math.sin(stridePhase + phase) * move * 0.06F
                    + effort * 0.12F;
        }
        if (rig.robeBack != null) {
            ModelPart back = rig.robeBack;
            back.m_233569_();
            // The back sheet counters 0.65 of the body's f_104203_ and starts from a fixed 0.08,
            // with move adding another 0.24.
            back.f_104203_ = 0.08F - body.f_104203_ * 0.65F
                    + (float) (1.0 + Math.sin(age * 0.07F + 0.8F)) * 0.038F * live
                    + move * 0.24F + sinStrideM08 * move * 0.08F + effort * 0.28F + hurt * 0.22F;
            back.f_104205_ = sinAge055 * 0.02F * live + cosStrideM06 * move * 0.04F;
        }
        // sign mirrors the f_104205_ terms between sides. The right side reuses the precomputed
        // age sines, and the left recomputes them with an offset of 1.4 for the mantle or π × 0.4
        // ≈ 1.257 for the tatter.
        for (HauntAnimation.ArmRig arm : rig.arms) {
            boolean rightSide = arm.rightSide;
            float sign = rightSide ? 1.0F : -1.0F;
            float phase = rightSide ? 0.0F : (float) Math.PI;
            if (arm.mantle != null) {
                ModelPart mantle = arm.mantle;
                mantle.m_233569_();
                float mPhase = rightSide ? 0.0F : 1.4F;
                // The 2 × stridePhase term cycles twice per stride, and since 1 + sin lies in 0..2
                // it contributes 0 to 0.076 × move.
                mantle.f_104205_ = sign * (0.03F + (rightSide ? sinAge080
                        : (float) Math.sin(age * 0.08F + mPhase)) * 0.025F * live
                        + (float) (1.0 + Math.sin(2.0F * stridePhase - 0.5F + mPhase)) * 0.038F * move
                        + effort * 0.22F + hurt * 0.3F);
                mantle.f_104203_ = (rightSide ? sinAge065 : (float) Math.sin(age * 0.065F + mPhase)) * 0.022F * live
                        + (rightSide ? sinStrideM06 : -sinStrideM06) * move * 0.09F
                        - effort * 0.18F - hurt * 0.16F;
                // This is set with =, so it does not accumulate. At stridePhase π/2 with move 1
                // and effort 0 it is -0.25, and it returns to 0 at each multiple of π.
                mantle.f_104201_ = -absSinStride * move * 0.25F - effort * 0.35F;
            }
            if (arm.sleeveTatter != null) {
                ModelPart tatter = arm.sleeveTatter;
                tatter.m_233569_();
                tatter.f_104203_ = 0.06F + (1.0F + (rightSide ? sinAge075
                        : (float) Math.sin(age * 0.075F + phase * 0.4F))) * 0.038F * live
                        + move * 0.18F + (rightSide ? sinStrideM05 : -sinStrideM05) * move * 0.08F
                        + effort * 0.28F + hurt * 0.18F;
                tatter.f_104205_ = sign * ((1.0F + (rightSide ? (float) Math.cos(age * 0.06F)
                        : (float) Math.cos(age * 0.06F + phase * 0.4F))) * 0.025F * live
                        + move * 0.06F + effort * 0.14F + hurt * 0.1F);
            }
            // Only an arm whose scythe field is set gets scythe motion, and the binding is visited
            // only inside this branch. The f_104204_ base of 0.24 drops to -0.08 under effort 1
            // when the idle and stride terms are zero.
            if (arm.scythe != null) {
                ModelPart scythe = arm.scythe;
                scythe.m_233569_();
                scythe.f_104203_ = sinAge045 * 0.02F * live + 0.08F * Math.min(1.0F, move)
                        + sinStrideM08 * move * 0.1F - effort * 0.24F - hurt * 0.22F;
                scythe.f_104204_ = 0.24F + (float) Math.sin(age * 0.04F) * 0.018F * live
                        + sinStrideM05 * move * 0.08F - effort * 0.32F;
                scythe.f_104205_ = cosAge045 * 0.02F * live + cosStrideM06 * move * 0.05F
                        - effort * 0.18F + hurt * 0.18F;
                if (arm.binding != null) {
                    ModelPart binding = arm.binding;
                    binding.m_233569_();
                    binding.f_104203_ = (float) Math.sin(age * 0.11F) * 0.055F * live
                            + (float) Math.sin(stridePhase - 1.3F) * move * 0.18F - effort * 0.38F + hurt * 0.34F;
                    binding.f_104205_ = cosAge090 * 0.045F * live
                            + (float) Math.cos(stridePhase - 1.1F) * move * 0.11F + effort * 0.24F - hurt * 0.26F;
                    binding.f_104204_ = sinAge075 * 0.03F * live + (float) Math.sin(stridePhase - 0.9F) * move * 0.06F
                            - effort * 0.16F;
                }
            }
        }
    }

    /** Paints the 128x64 texture: cloth base, bone, crimson trim, dark iron and glowing accents. */
    public static BufferedImage paintTexture() {
        // Later setRGB calls overwrite earlier ones, so the painting order below decides which
        // colour wins where blocks overlap. For example, the tooth rows at y 18–19 cover the
        // bottom of an earlier bone block, and bone stripes cover rows 39–40 of the bracer iron.
        BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);
        // Every colour has alpha FF, so the whole sheet is opaque.
        int voidBlack = 0xFF0E0D12;
        int clothDark = 0xFF1A1921;
        int clothMid = 0xFF24232E;
        int clothHigh = 0xFF302E3D;
        int crimsonDark = 0xFF3D131E;
        int crimsonMid = 0xFF5C1D2D;
        int crimsonBright = 0xFF82293F;
        int ironDark = 0xFF1F222B;
        int ironMid = 0xFF323745;
        int ironLight = 0xFF4C5366;
        int steelEdge = 0xFF8A95AD;
        int boneShadow = 0xFF6E6552;
        int boneMid = 0xFF9E9277;
        int boneLight = 0xFFC7BA9B;
        int boneHighlight = 0xFFDFD3B6;
        int woodDark = 0xFF2B1E19;
        int woodMid = 0xFF422F27;
        int necroticDim = 0xFF5E1952;
        int necroticMid = 0xFFA82888;
        int necroticBright = 0xFFE84AD1;
        int necroticCore = 0xFFFFB8F6;

        // cloth base over the whole sheet:
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 128; x++) {
                // By Java precedence, hash is (x*41 + y*67) ^ (x*y*17), and (x + y & 3) means ((x
                // + y) & 3), so every fourth anti-diagonal is clothDark. For example, (1,3) is
                // dark, while (0,1) gives hash 67, 67 & 7 = 3, so clothMid.
                int hash = x * 41 + y * 67 ^ (x * y) * 17;
                int c = (x + y & 3) == 0 ? clothDark : (hash & 7) == 0 ? clothHigh : clothMid;
                img.setRGB(x, y, c);
            }
        }

        paintBoneRegion(img, 0, 0, 30, 13, boneShadow, boneMid, boneLight, boneHighlight);
        paintBoneRegion(img, 0, 14, 18, 20, boneShadow, boneMid, boneLight, boneHighlight);
        // This block shifts the palette one step darker: voidBlack takes the shadow slot and
        // boneLight the highlight slot.
        paintBoneRegion(img, 18, 14, 30, 18, voidBlack, boneShadow, boneMid, boneLight);
        paintBoneRegion(img, 0, 20, 16, 26, boneShadow, boneMid, boneLight, boneHighlight);
        // Skull face: bone plate with a shadowed eye band.
        for (int y = 7; y <= 12; y++) {
            for (int x = 7; x <= 14; x++) {
                img.setRGB(x, y, (y == 7 || y == 8) ? boneHighlight : boneLight);
            }
        }
        // The face is built in layers: first rows 9–10 become a shadow band, then (10,9) and
        // (11,9) go back to bone between the sockets, then the eye pixels are drawn on top.
        // Changing that order would hide the eyes under the band.
        img.setRGB(12, 7, boneShadow);
        img.setRGB(11, 8, boneShadow);
        for (int ex : new int[] {7, 8, 9, 10, 11, 12, 13, 14}) {
            img.setRGB(ex, 9, boneShadow);
            img.setRGB(ex, 10, boneShadow);
        }
        img.setRGB(10, 9, boneLight);
        img.setRGB(11, 9, boneLight);
        img.setRGB(10, 11, voidBlack);
        img.setRGB(11, 11, voidBlack);
        // Glowing eyes: bright core fading outward in each socket.
        img.setRGB(8, 9, necroticCore);
        img.setRGB(9, 9, necroticBright);
        img.setRGB(8, 10, necroticBright);
        img.setRGB(9, 10, necroticMid);
        // The right socket mirrors the left about x = 10.5: cores at 8 and 13, bright pixels at 9
        // and 12, mid at 9 and 12 on row 10.
        img.setRGB(13, 9, necroticCore);
        img.setRGB(12, 9, necroticBright);
        img.setRGB(13, 10, necroticBright);
        img.setRGB(12, 10, necroticMid);

        // Rows 18–19 overwrite the bottom of the block painted over y 14..19, alternating bone on
        // even x with dark on odd x.
        for (int x = 0; x < 18; x++) {
            img.setRGB(x, 18, (x & 1) == 0 ? boneHighlight : voidBlack);
            img.setRGB(x, 19, (x & 1) == 0 ? boneLight : boneShadow);
        }
        // Rows 24–25 do the same to the jaw block over y 20..25, with row 25 left as solid shadow.
        for (int x = 0; x < 16; x++) {
            img.setRGB(x, 24, (x & 1) == 0 ? boneLight : voidBlack);
            img.setRGB(x, 25, boneShadow);
        }

        paintBoneRegion(img, 16, 20, 28, 26, boneShadow, boneMid, boneLight, boneHighlight);
        paintBoneRegion(img, 28, 20, 38, 24, voidBlack, boneShadow, boneMid, boneLight);
        paintBoneRegion(img, 84, 50, 96, 55, boneShadow, boneMid, boneLight, boneHighlight);
        // These two bright pixels fall inside the clasp's bone block. The next two fall inside the
        // block over x 16..27, y 20..25.
        img.setRGB(86, 52, necroticBright);
        img.setRGB(88, 52, necroticBright);
        img.setRGB(20, 23, necroticBright);
        img.setRGB(22, 23, necroticBright);

        // hemTrim is true, so rows 14–15 of this block become trim.
        paintFuneraryCloth(img, 32, 0, 124, 16, clothDark, clothMid, clothHigh, crimsonDark, crimsonMid, true);
        // Row 3 from x 64 to 83 alternates bright and mid crimson over the hood cloth.
        for (int x = 64; x < 84; x++) {
            img.setRGB(x, 3, (x & 1) == 0 ? crimsonBright : crimsonMid);
        }
        for (int y = 0; y < 10; y++) {
            img.setRGB(85, y, crimsonMid);
            img.setRGB(89, y, crimsonMid);
        }

        // rib plates:
        paintRibCuirass(img, 0, 26, 14, 33, voidBlack, boneShadow, boneMid, boneLight);
        // This block and the next overlap at x 24..27, y 41..46, and the later call wins there.
        // Their regions hold the rib-armor origins (0,33), (0,41) and (24,41).
        paintRibCuirass(img, 0, 33, 28, 47, clothDark, boneShadow, boneLight, boneHighlight);
        paintRibCuirass(img, 24, 41, 44, 47, clothDark, boneShadow, boneLight, boneHighlight);
        // bone limbs, then the cloth parts:
        paintBoneRegion(img, 0, 50, 22, 64, boneShadow, boneMid, boneLight, boneHighlight);
        // hemTrim is false here, so only the two edge columns get trim.
        paintFuneraryCloth(img, 38, 16, 58, 26, voidBlack, clothDark, clothMid, crimsonDark, crimsonMid, false);
        paintFuneraryCloth(img, 64, 32, 88, 41, clothDark, clothMid, clothHigh, crimsonDark, crimsonMid, true);
        // The crimson front-panel cloth uses clothDark and boneMid for its trim. The block at 564
        // later overlaps 562 at x 64..65, y 32..40 and wins there.
        paintFuneraryCloth(img, 28, 26, 38, 40, crimsonDark, crimsonMid, crimsonBright, clothDark, boneMid, true);
        paintFuneraryCloth(img, 44, 32, 66, 43, clothDark, clothMid, clothHigh, crimsonDark, crimsonMid, true);
        paintFuneraryCloth(img, 44, 44, 60, 56, clothDark, clothMid, clothHigh, crimsonDark, crimsonMid, true);
        paintFuneraryCloth(img, 22, 48, 42, 59, clothDark, clothMid, clothHigh, crimsonDark, crimsonMid, true);
        paintFuneraryCloth(img, 64, 42, 84, 54, crimsonDark, crimsonMid, crimsonBright, clothDark, crimsonBright, true);
        // iron parts: belt, mantles, bracers, foot guards, lantern and censer:
        paintDarkIron(img, 38, 26, 64, 32, ironDark, ironMid, ironLight, boneLight);
        paintDarkIron(img, 64, 16, 100, 24, ironDark, ironMid, ironLight, boneLight);
        // This bracer block uses crimsonMid rivets, and the loop below then repaints its rows
        // 39–40 as bone stripes.
        paintDarkIron(img, 88, 32, 100, 50, ironDark, ironMid, ironLight, crimsonMid);
        paintDarkIron(img, 60, 54, 74, 60, ironDark, ironMid, ironLight, boneLight);
        for (int y = 39; y < 41; y++) {
            for (int x = 88; x < 100; x++) {
                img.setRGB(x, y, (x & 1) == 0 ? boneLight : boneShadow);
            }
        }
        // The rivet colour is ironLight, the same as light, so the rivets blend with the checker's
        // light squares.
        paintDarkIron(img, 100, 50, 116, 54, ironDark, ironMid, ironLight, ironLight);
        // Bars fall at x 100, 103, 106, 109 and 111 and on rows 54 and 60. The fill shades by row
        // offset: 3–4 core, 2 and 5 bright, the rest mid. For example, (101,57) is core and
        // (103,57) is a bar.
        for (int y = 54; y < 61; y++) {
            for (int x = 100; x < 112; x++) {
                boolean bar = x == 100 || x == 111 || y == 54 || y == 60 || (x - 100) % 3 == 0;
                int fire = (y - 54) == 3 || (y - 54) == 4
                        ? necroticCore : (y - 54) == 2 || (y - 54) == 5 ? necroticBright : necroticMid;
                img.setRGB(x, y, bar ? ironDark : fire);
            }
        }
        // wooden scythe shaft with a bone grip wrap:
        for (int y = 16; y < 45; y++) {
            // The shaft's origin (120,16) sits here. Rows 26, 28, 30, 32 and 34 get the bone wrap,
            // and the other rows alternate dark and mid wood by column.
            for (int x = 120; x < 124; x++) {
                boolean gripWrap = y >= 26 && y <= 34 && (y & 1) == 0;
                img.setRGB(x, y, gripWrap ? boneMid : ((x & 1) == 0 ? woodDark : woodMid));
            }
        }

        paintDarkIron(img, 116, 46, 124, 51, ironDark, ironMid, ironLight, steelEdge);
        // Both binding blocks pass crimsonDark as the shadow, so their bottom rows and noise
        // speckles are crimson.
        paintBoneRegion(img, 116, 51, 124, 57, crimsonDark, boneShadow, boneMid, boneLight);
        paintBoneRegion(img, 108, 16, 114, 24, crimsonDark, boneShadow, boneMid, boneLight);
        // Scythe blade: iron spine bands, steel cutting edges and glowing rune rows.
        for (int y = 24; y < 42; y++) {
            for (int x = 100; x < 116; x++) {
                // The checks run in the order rune, edge, spine, fill. For example, (102,26) is a
                // rune row with even x and an even sum, so necroticCore, while (103,26) falls
                // through to necroticMid. Columns 100–101 are edge on every row.
                boolean topSpine = y == 24 || y == 25 || y == 28 || y == 29 || y == 32 || y == 33 || y == 37 || y == 38;
                boolean cuttingEdge = y == 27 || y == 31 || y == 36 || y == 40 || y == 41 || x == 100 || x == 101;
                boolean rune = !cuttingEdge && (y == 26 || y == 30 || y == 34 || y == 35 || y == 39) && x % 2 == 0;
                int c;
                if (rune) {
                    c = ((x + y) & 1) == 0 ? necroticCore : necroticBright;
                } else if (cuttingEdge) {
                    c = ((x + y) & 1) == 0 ? steelEdge : boneHighlight;
                } else if (topSpine) {
                    c = ((x + y) & 1) == 0 ? ironLight : ironMid;
                } else {
                    c = necroticMid;
                }
                img.setRGB(x, y, c);
            }
        }
        // A new image is created on each call.
        return img;
    }

    /**
     * The ranges are half-open, x0..x1-1 and y0..y1-1, and nothing is painted if x1 ≤ x0 or y1 ≤
     * y0. The top row is the highlight and the bottom row the shadow, and the top wins for a
     * one-row block. Inside, n = 0 gives shadow, 1–3 light and 4–7 mid; for example, (1,2) gives
     * 129 & 7 = 1, so light.
     */
    private static void paintBoneRegion(BufferedImage img, int x0, int y0, int x1, int y1,
                                        int shadow, int mid, int light, int highlight) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int n = (x * 23 + y * 53) & 7;
                int c = y == y0 ? highlight : y == y1 - 1 ? shadow : n == 0 ? shadow : n < 4 ? light : mid;
                img.setRGB(x, y, c);
            }
        }
    }

    // Alternating rib rows over a background, with a sternum column in the middle.
    private static void paintRibCuirass(BufferedImage img, int x0, int y0, int x1, int y1,
                                        int bgCol, int shadow, int light, int highlight) {
        // Integer division puts midX at 7 for x 0..14, so the sternum covers columns 6–8. Rib rows
        // are counted from y0, while the sternum shade follows the absolute parity of y.
        int midX = (x0 + x1) / 2;
        for (int y = y0; y < y1; y++) {
            boolean ribBar = (y - y0) % 2 == 0;
            for (int x = x0; x < x1; x++) {
                boolean sternum = Math.abs(x - midX) <= 1;
                int c;
                if (sternum) {
                    c = (y & 1) == 0 ? highlight : light;
                } else if (ribBar) {
                    c = ((x + y) & 1) == 0 ? highlight : light;
                } else {
                    c = ((x + y) & 3) == 0 ? shadow : bgCol;
                }
                img.setRGB(x, y, c);
            }
        }
    }

    /**
     * Columns cycle dark, mid, high from x0. When hemTrim is true, the last two rows become
     * trimDark, and the last row shows trimBright on even x + y. The hem takes priority over the
     * side trim columns.
     */
    private static void paintFuneraryCloth(BufferedImage img, int x0, int y0, int x1, int y1,
                                           int dark, int mid, int high, int trimDark, int trimBright,
                                           boolean hemTrim) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int pleat = (x - x0) % 3;
                int c = pleat == 0 ? dark : pleat == 1 ? mid : high;
                if (hemTrim && y >= y1 - 2) {
                    c = y == y1 - 1 && ((x + y) & 1) == 0 ? trimBright : trimDark;
                } else if (x == x0 || x == x1 - 1) {
                    c = trimDark;
                }
                img.setRGB(x, y, c);
            }
        }
    }

    /**
     * The rivet test runs before the border test, so a rivet landing on the last column keeps the
     * rivet colour. For x 100..115, the rivets sit at x 101, 105, 109 and 113 on row y0 + 1, and
     * the interior is a light/mid checker.
     */
    private static void paintDarkIron(BufferedImage img, int x0, int y0, int x1, int y1,
                                      int dark, int mid, int light, int rivetCol) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                boolean border = y == y0 || y == y1 - 1 || x == x0 || x == x1 - 1;
                boolean rivet = (x - x0) % 4 == 1 && (y - y0) == 1;
                int c = rivet ? rivetCol : border ? dark : ((x + y) & 1) == 0 ? light : mid;
                img.setRGB(x, y, c);
            }
        }
    }
}
