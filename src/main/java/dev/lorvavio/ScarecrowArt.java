package dev.lorvavio;

import java.awt.image.BufferedImage;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The scarecrow's whole look in one place: the 128x64 hand-painted texture and the model's box layout
 * and motion.
 */
public final class ScarecrowArt {
    private ScarecrowArt() {}

    // Small convenience to add a plain (unmirrored) box at a fixed atlas offset.
    static void box(PartDefinition parent, String name, int u, int v,
                    float x, float y, float z, int w, int h, int d, float px, float py, float pz) {
        // A box's texture region starts at (u, v) and is 2*(w+d) pixels wide and d+h tall. For
        // example, the rag (3x6x1 at 64,50) covers x 64–71 and y 50–56, which is exactly what
        // paintTorsoAndPonchos fills. Keep build and the paint methods in step.
        parent.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v)
                .m_171481_(x, y, z, w, h, d), PartPose.m_171419_(px, py, pz));
    }

    /**
     * Builds the part tree: pumpkin head with brow, jaw and hat; body with poncho, rope knot, rag and
     * lantern; arms with shoulder straw, cuffs and claws; legs.
     */
    public static void build(PartDefinition root) {
        // Pumpkin head: one 8x8x8 cube.
        PartDefinition head = root.m_171599_("head",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-4.0F, -8.0F, -4.0F, 8, 8, 8),
                PartPose.f_171404_);
        // Brow and jaw: thin plates on the front face.
        head.m_171599_("brow", CubeListBuilder.m_171558_().m_171514_(32, 0)
                        .m_171481_(-3.5F, -1.0F, -0.4F, 7, 2, 1),
                PartPose.m_171419_(0.0F, -6.2F, -4.0F));
        // The jaw pivots 2.1 above the head's base and the brow 6.2 above it; the head spans y -8
        // to 0. Both plates sit on the front face at z -4.
        head.m_171599_("jaw", CubeListBuilder.m_171558_().m_171514_(32, 4)
                        .m_171481_(-3.5F, 0.0F, -0.35F, 7, 2, 1),
                PartPose.m_171419_(0.0F, -2.1F, -4.0F));
        // Hat pivots on the top of the head: layered brims, a stepped crown and a drooping tip.
        PartDefinition hat = head.m_171599_("hat",
                CubeListBuilder.m_171558_().m_171514_(64, 14)         // inner brim
                        .m_171481_(-5.5F, -1.4F, -5.5F, 11, 1, 11)
                        .m_171514_(64, 26)                            // hat band
                        .m_171481_(-4.5F, -2.3F, -4.5F, 9, 2, 9)
                        .m_171514_(32, 8)                             // buckle
                        .m_171481_(-1.5F, -2.5F, -4.85F, 3, 2, 1)
                        .m_171514_(100, 26)                           // crown, first tier
                        .m_171481_(-3.5F, -4.2F, -3.5F, 7, 2, 7)
                        .m_171514_(108, 14)                           // crown, second tier
                        .m_171481_(-2.5F, -5.6F, -2.2F, 5, 2, 5)
                        .m_171514_(48, 0)                             // peak tip
                        .m_171481_(-1.5F, -6.3F, -0.8F, 3, 1, 4)
                        .m_171514_(48, 6)                             // drooping stem pieces
                        .m_171481_(-1.0F, -5.2F, 2.4F, 2, 2, 2)
                        .m_171514_(48, 6)
                        .m_171481_(-0.8F, -3.8F, 3.6F, 2, 2, 2),
                PartPose.m_171419_(0.0F, -8.0F, 0.0F));
        // The outer brim is a separate child of the hat so it can rotate apart from the crown.
        // animate finds it by this name.
        hat.m_171599_("hat_brim", CubeListBuilder.m_171558_().m_171514_(64, 0)
                        .m_171481_(-6.5F, -0.8F, -6.5F, 13, 1, 13),
                PartPose.f_171404_);

        // Body: burlap torso on a wooden post, with the crossbeam behind the shoulders.
        PartDefinition body = root.m_171599_("body",
                CubeListBuilder.m_171558_().m_171514_(16, 16)         // burlap torso
                        .m_171481_(-4.0F, 0.0F, -2.0F, 8, 7, 4)
                        .m_171514_(0, 16)                             // wooden post below the torso
                        .m_171481_(-2.0F, 6.8F, -1.5F, 4, 5, 3)
                        .m_171514_(0, 60)                             // crossbeam
                        .m_171481_(-8.0F, 1.0F, 2.2F, 16, 2, 2),
                PartPose.f_171404_);
        // Straw collar where the head meets the burlap.
        box(body, "straw_collar", 64, 38, -4.5F, -0.8F, -2.8F, 9, 2, 6, 0.0F, 0.0F, 0.0F);
        // Poncho front and back, each a long panel with a shorter lower flap, and the rope knot at
        // the waist.
        body.m_171599_("poncho_front",
                CubeListBuilder.m_171558_().m_171514_(0, 30)          // long panel
                        .m_171481_(-3.5F, 0.0F, -0.4F, 7, 5, 1)
                        .m_171514_(0, 37)                             // short overlapping panel
                        .m_171481_(-2.5F, 3.8F, -0.8F, 5, 3, 1),
                PartPose.m_171419_(0.0F, 0.5F, -2.2F));
        body.m_171599_("poncho_back",
                CubeListBuilder.m_171558_().m_171514_(16, 30)
                        .m_171481_(-3.5F, 0.0F, 0.0F, 7, 6, 1)
                        .m_171514_(16, 38)
                        .m_171481_(-2.5F, 5.6F, 0.15F, 5, 5, 1),
                PartPose.m_171419_(0.0F, 0.6F, 2.3F));
        body.m_171599_("rope_knot",
                CubeListBuilder.m_171558_().m_171514_(32, 42)         // knot
                        .m_171481_(-2.5F, 0.2F, -0.3F, 5, 2, 4)
                        .m_171514_(32, 37)                            // hanging tail
                        .m_171481_(-1.0F, 1.8F, -0.55F, 2, 4, 1),
                PartPose.m_171419_(0.0F, 7.2F, -1.6F));
        // A loose rag strip hanging below the waist.
        box(body, "rag", 64, 50, -1.5F, 0.0F, -0.5F, 3, 6, 1, 1.6F, 7.8F, -1.8F);
        // Lantern: a short chain and the cage below it.
        body.m_171599_("lantern_chain",
                CubeListBuilder.m_171558_().m_171514_(100, 50)        // chain
                        .m_171481_(-0.5F, 0.0F, -0.5F, 1, 2, 1)
                        .m_171514_(96, 53)                            // cage
                        .m_171481_(-1.5F, 1.8F, -1.5F, 3, 4, 3),
                PartPose.m_171419_(-2.3F, 7.6F, -1.65F));

        // Arms: each a long pole with an upper-arm wrap.
        PartDefinition rightArm = root.m_171599_("right_arm",
                CubeListBuilder.m_171558_().m_171514_(40, 16)         // pole
                        .m_171481_(-1.2F, -1.8F, -1.0F, 2, 14, 2)
                        .m_171514_(48, 16)                            // upper-arm wrap
                        .m_171481_(-1.6F, -0.4F, -1.4F, 3, 5, 3),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        // This mirrors the right arm about its pivot (the pole runs from -0.8 to 1.2 instead of
        // -1.2 to 0.8). It samples the same texture regions, so both arms show the same unmirrored
        // paint.
        PartDefinition leftArm = root.m_171599_("left_arm",
                CubeListBuilder.m_171558_().m_171514_(40, 16)
                        .m_171481_(-0.8F, -1.8F, -1.0F, 2, 14, 2)
                        .m_171514_(48, 16)
                        .m_171481_(-1.4F, -0.4F, -1.4F, 3, 5, 3),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        // Shoulder straw, with a stray tuft sticking outward.
        rightArm.m_171599_("shoulder_straw",
                CubeListBuilder.m_171558_().m_171514_(96, 38)         // straw over the shoulder
                        .m_171481_(-2.3F, -1.2F, -2.2F, 4, 3, 4)
                        .m_171514_(112, 38)                           // stray tuft
                        .m_171481_(-3.3F, -0.6F, -1.5F, 2, 2, 3),
                PartPose.m_171419_(-0.4F, -1.5F, 0.0F));
        leftArm.m_171599_("shoulder_straw",
                CubeListBuilder.m_171558_().m_171514_(96, 38)
                        .m_171481_(-1.7F, -1.2F, -2.2F, 4, 3, 4)
                        .m_171514_(112, 38)
                        .m_171481_(1.3F, -0.6F, -1.5F, 2, 2, 3),
                PartPose.m_171419_(0.4F, -1.5F, 0.0F));
        // Each arm carries a straw cuff, a straw tip at the pole end and two claws.
        for (int i = 0; i < 2; i++) {
            // i = 0 builds the right arm and i = 1 the left. The child names repeat, but each set
            // goes under a different parent, so the parts stay separate.
            boolean right = i == 0;
            PartDefinition arm = right ? rightArm : leftArm;
            // This pushes the cuff and tip pivots slightly away from the body. The right arm sits
            // at x -5, so its outward direction is negative.
            float outer = right ? -0.2F : 0.2F;
            box(arm, "straw_cuff", 112, 50, -2.0F, 0.0F, -1.9F, 4, 3, 4, outer, 8.2F, 0.0F);
            box(arm, "straw_tip", 80, 50, -0.5F, 0.0F, -0.5F, 1, 4, 1, outer, 11.4F, -0.6F);
            // Claws: inner claw shorter, outer claw longer, mirrored per side.
            box(arm, "claw_inner", 86, 50, -0.5F, 0.0F, -0.5F, 1, 3, 1, right ? 0.45F : -0.45F, 11.1F, -0.2F);
            // The outer claw sits nearly twice as far from the pole axis as the inner one (0.85 vs
            // 0.45) and on the opposite side. Both signs flip per arm.
            box(arm, "claw_outer", 92, 50, -0.5F, 0.0F, -0.5F, 1, 4, 1, right ? -0.85F : 0.85F, 11.2F, 0.45F);
        }
        // Legs: breeches over a thin post.
        root.m_171599_("right_leg",
                CubeListBuilder.m_171558_().m_171514_(0, 44)          // breeches
                        .m_171481_(-1.6F, 0.0F, -1.6F, 3, 5, 3)
                        .m_171514_(16, 44)                            // leg post
                        .m_171481_(-1.1F, 5.0F, -1.0F, 2, 7, 2),
                PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("left_leg",
                CubeListBuilder.m_171558_().m_171514_(0, 44)          // breeches
                        .m_171481_(-1.4F, 0.0F, -1.6F, 3, 5, 3)
                        .m_171514_(16, 44)                            // leg post
                        .m_171481_(-0.9F, 5.0F, -1.0F, 2, 7, 2),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F));
    }

    // -----------------------------------------------------------------------------------------
    // Animation.

    public static void animate(final ModelPart root, final float age, final float move,
                               final float effort, final float eating, final float stridePhase,
                               final float hurt, final float posing) {
        // Every idle term is multiplied by live. Raising posing therefore damps the idle sway,
        // while the stride, effort, eating and hurt terms keep their full strength.
        final float live = 1.0F - Mth.m_14036_(posing, 0.0F, 1.0F);

        final HauntAnimation.Rig rig = HauntAnimation.rig(root);
        final ModelPart body = rig.body;
        final ModelPart head = rig.head;
        final ModelPart rightLeg = rig.rightLeg;
        final ModelPart leftLeg = rig.leftLeg;

        // With every input at zero, reset the legs to their default pose.
        if (age == 0.0F && move == 0.0F && effort == 0.0F && stridePhase == 0.0F && hurt == 0.0F) {
            // The reset only happens when age, move, effort, stridePhase and hurt are all exactly
            // zero; eating and posing are not tested. In every other case the leg adjustments
            // below add onto whatever rotation the legs already hold.
            rightLeg.m_233569_();
            leftLeg.m_233569_();
        }

        // Legs brace apart under effort and flinch when hurt.
        rightLeg.f_104203_ -= 0.32F * effort - 0.14F * hurt;
        // Worked example: effort 1 with hurt 0 shifts the right leg's f_104203_ by -0.32 and the
        // left's by +0.36, so the legs splay apart. Hurt 1 alone gives +0.14 and -0.10, which is
        // the opposite direction.
        leftLeg.f_104203_ += 0.36F * effort - 0.10F * hurt;
        rightLeg.f_104205_ += 0.07F * effort;
        leftLeg.f_104205_ -= 0.09F * effort;

        // move multiplies every stride term, so with move at 0 the stride phase has no effect on
        // the trim.
        final float s = (float) Math.sin(stridePhase);
        final float c = (float) Math.cos(stridePhase);
        final float sq = (float) Math.sin(2.0F * stridePhase - 0.4F); // twice the stride rate, offset
        // The double-angle identity saves a trig call. For example, at phase pi/4, s = c ≈ 0.707
        // and c2 = 0.
        final float c2 = c * c - s * s; // cos(2*phase)

        // Stride terms at small phase lags, and idle terms at slightly different rates, so the
        // parts don't move in lockstep.
        final float cBody = (float) Math.cos(stridePhase - 0.4F);
        // Each part gets its own lag, from 0.4 to 0.7 radians, so the motion ripples from the body
        // outward.
        final float sR = (float) Math.sin(stridePhase - 0.5F), cR = (float) Math.cos(stridePhase - 0.5F);
        final float sL = (float) Math.sin(stridePhase - 0.6F), cL = (float) Math.cos(stridePhase - 0.6F);
        final float sHat = (float) Math.sin(stridePhase - 0.7F), cHat = (float) Math.cos(stridePhase - 0.7F);
        // At 0.08 per age unit this term repeats about every 78.5 units. The nearby rates differ
        // so the idle cycles drift apart instead of lining up.
        final float sHead = (float) Math.sin(age * 0.08F), cHead = (float) Math.cos(age * 0.08F);
        final float sCollar = (float) Math.sin(age * 0.09F), cCollar = (float) Math.cos(age * 0.09F);
        final float cTorso = (float) Math.cos(age * 0.10F);
        final float sPatch = (float) Math.sin(age * 0.11F), cPatch = (float) Math.cos(age * 0.11F);
        final float sRag = (float) Math.sin(age * 0.12F), sKnot = (float) Math.sin(age * 0.14F);
        final float cLight = (float) Math.cos(age * 0.15F);

        // Brow follows the head and lifts with effort.
        final ModelPart brow = rig.brow;
        // The head's tilt and turn relative to the body; the brow, jaw and hat plates lag against it.
        final float headLagPitch = head.f_104205_ - body.f_104205_;
        // Both lags read the head and body rotations as they stand when this runs, so the head and
        // body must already be posed for this frame. The plates, collar, cloth and lantern below
        // all build on those values.
        final float headLagYaw = head.f_104204_ - body.f_104204_;
        if (brow != null) {
            // Reset before writing. The rotations below are assigned outright, but f_104201_ uses
            // +=, so without the reset its offset would grow on every call.
            brow.m_233569_();
            brow.f_104201_ += 0.25F * effort - 0.14F * hurt + (1.0F - sHead) * 0.055F * live;
            brow.f_104203_ = 0.04F * posing + sHead * 0.04F * live + head.f_104203_ * 0.2F + sq * move * 0.055F + effort * 0.28F
                    - hurt * 0.22F;
            brow.f_104205_ = -0.05F * posing + cCollar * 0.05F * live + headLagPitch * 0.28F + headLagYaw * 0.12F
                    + c * move * 0.045F - effort * 0.11F + hurt * 0.18F;
        }
        // Jaw — opens on effort/eating/hurt and chatters faintly while idle.
        final ModelPart jaw = rig.jaw;
        if (jaw != null) {
            jaw.m_233569_();
            // chatter is shifted into 0..2, so the idle chatter only ever opens the jaw. It never
            // pushes the jaw closed past its rest angle.
            final float chatter = 1.0F + sHead;
            jaw.f_104201_ += 0.52F * effort + 0.28F * hurt + chatter * 0.09F * live;
            // Math.abs(s) makes the jaw drop twice per stride cycle, and walking never moves it
            // below its resting angle.
            jaw.f_104203_ = 0.025F + chatter * 0.048F * live
                    + Math.abs(head.f_104205_) * 0.16F * live + Math.abs(s) * move * 0.09F + effort * 0.56F + eating * 0.28F + hurt * 0.38F;
            jaw.f_104205_ = sCollar * 0.04F * live - headLagPitch * 0.16F * live + c * move * 0.045F + effort * 0.11F
                    - hurt * 0.14F;
        }
        // Hat — lags the head, sways on the stride and twitches with the gesture.
        final ModelPart hat = rig.hat;
        if (hat != null) {
            hat.m_233569_();
            // brimKick is scaled by live, so the brim twitch fades out as posing rises.
            final float brimKick = LivingMotion.gesture(age, 18.0F) * 0.08F * live;
            hat.f_104203_ = -0.05F + (float) Math.sin(age * 0.1F) * 0.032F * live - head.f_104203_ * 0.16F * live
                    + (float) Math.sin(stridePhase * 2.0F - 0.3F) * move * 0.095F
                    - effort * 0.18F + hurt * 0.26F;
            hat.f_104205_ = cHead * 0.038F * live + brimKick - head.f_104205_ * 0.2F * live + c * move * 0.085F
                    + effort * 0.08F - hurt * 0.2F;
            hat.f_104204_ = (float) Math.sin(age * 0.07F) * 0.026F * live - head.f_104204_ * 0.14F * live + s * move * 0.055F - effort * 0.06F;

            // The outer brim rides on the crown and exaggerates the twitch.
            final ModelPart brim = HauntAnimation.child(hat, "hat_brim");
            if (brim != null) {
                brim.m_233569_();
                brim.f_104203_ = sKnot * 0.032F * live + sq * move * 0.065F
                        - effort * 0.14F + hurt * 0.18F;
                // brimKick is scaled by 1.15 here, so the outer brim always twitches a little
                // further than the crown.
                brim.f_104205_ = -0.025F * live + (sPatch - cCollar) * 0.036F * live + brimKick * 1.15F + sR * move * 0.075F
                        - headLagPitch * 0.15F + effort * 0.12F - hurt * 0.22F;
                brim.f_104204_ = sHead * 0.024F * live + cBody * move * 0.04F;
            }
        }
        // Straw collar follows the head's offset from the body.
        final ModelPart collar = rig.strawCollar;
        if (collar != null) {
            collar.m_233569_();
            collar.f_104203_ = (head.f_104203_ - body.f_104203_) * 0.3F + sPatch * 0.025F * live
                    + sq * move * 0.085F - effort * 0.14F + hurt * 0.2F;
            collar.f_104205_ = (head.f_104205_ - body.f_104205_) * 0.32F + cCollar * 0.022F * live + c * move * 0.07F
                    + effort * 0.05F - hurt * 0.16F;
            collar.f_104204_ = (head.f_104204_ - body.f_104204_) * 0.25F + s * move * 0.05F;
        }

        // Front poncho flap: lags the body, lifts in the breeze and kicks up under effort/hurt.
        final ModelPart ponchoFront = rig.ponchoFront;
        if (ponchoFront != null) {
            ponchoFront.m_233569_();
            // The flap term is shifted into 0..2 so the breeze lifts the flap in one direction
            // only. billow, streamer, rip and snap use the same +1 shift.
            final float flap = sRag + 1.0F;
            // Subtracting part of the body's own tilt makes the flap counter-rotate, so it appears
            // to trail the body. (c2 + 1) keeps the stride pull between 0 and move * 0.30.
            ponchoFront.f_104203_ = -0.06F - body.f_104203_ * 0.4F - flap * 0.035F * live
                    - (c2 + 1.0F) * move * 0.15F - effort * 0.28F - hurt * 0.36F;
            ponchoFront.f_104205_ = sCollar * 0.03F * live + s * move * 0.09F - body.f_104205_ * 0.35F + effort * 0.07F;
            ponchoFront.f_104204_ = c * move * 0.06F - body.f_104204_ * 0.2F;
        }
        // Rear poncho: billows while idle, swings out on the stride and under effort and hurt.
        final ModelPart ponchoBack = rig.ponchoBack;
        if (ponchoBack != null) {
            ponchoBack.m_233569_();
            final float billow = (float) Math.sin(age * 0.11F + 0.8F) + 1.0F;
            final float streamer = (float) Math.sin(stridePhase * 2.0F - 0.5F) + 1.0F;
            ponchoBack.f_104203_ = 0.10F + billow * 0.045F * live + streamer * move * 0.22F + effort * 0.38F + hurt * 0.44F;
            ponchoBack.f_104205_ = (float) Math.cos(age * 0.085F) * 0.035F * live + (float) Math.cos(stridePhase - 0.3F) * move * 0.12F
                    - body.f_104205_ * 0.45F - effort * 0.08F;
            ponchoBack.f_104204_ = s * move * 0.09F - body.f_104204_ * 0.3F;
        }
        // The rope knot tugs and settles with the flaps.
        final ModelPart knot = rig.ropeKnot;
        if (knot != null) {
            knot.m_233569_();
            knot.f_104203_ = -0.05F - (sKnot + 1.0F) * 0.03F * live - (sq + 1.0F) * move * 0.16F - effort * 0.24F - hurt * 0.32F;
            knot.f_104205_ = cPatch * 0.04F * live + sR * move * 0.13F + effort * 0.09F - hurt * 0.15F;
            knot.f_104204_ = cBody * move * 0.07F;
        }
        // The loose rag flutters most of all the cloth.
        final ModelPart rag = rig.rag;
        if (rag != null) {
            rag.m_233569_();
            final float rip = sRag + 1.0F;
            final float snap = (float) Math.sin(stridePhase * 2.0F - 0.6F) + 1.0F;
            rag.f_104203_ = -0.08F - body.f_104203_ * 0.5F - rip * 0.05F * live - snap * move * 0.24F - effort * 0.30F - hurt * 0.48F;
            rag.f_104205_ = sCollar * 0.05F * live + cBody * move * 0.15F - body.f_104205_ * 0.5F + effort * 0.14F - hurt * 0.24F;
            rag.f_104204_ = sR * move * 0.11F - body.f_104204_ * 0.4F;
        }

        // The lantern swings on its chain: trails the body's tilt and swings wide under effort and hurt.
        final ModelPart lantern = HauntAnimation.child(body, "lantern_chain");
        if (lantern != null) {
            lantern.m_233569_();
            final float rock = (float) Math.sin(age * 0.11F);
            // At a factor of 0.65 the lantern cancels most of the body's tilt, so it keeps hanging
            // roughly downward while the post leans.
            lantern.f_104203_ = -0.06F - body.f_104203_ * 0.65F + rock * 0.065F * live + cBody * move * 0.26F - effort * 0.34F - hurt * 0.38F;
            lantern.f_104205_ = 0.05F - body.f_104205_ * 0.6F + (1.0F + cCollar) * 0.05F * live + sR * move * 0.22F + effort * 0.26F
                    + hurt * 0.30F;
            lantern.f_104204_ = sHead * 0.05F * live + c * move * 0.12F - body.f_104204_ * 0.35F + effort * 0.18F;
        }

        // Arm attachments: shoulder straw, cuff, straw tip and claws, mirrored by side, trailing the
        // arm's swing and flaring out under effort and hurt.
        for (final HauntAnimation.ArmRig ar : rig.arms) {
            final ModelPart arm = ar.arm;
            final boolean rightSide = ar.rightSide;
            // This is +1 for the right arm and -1 for the left. Every side-dependent term is
            // multiplied by it so both sides flare outward. For example, with effort 1, move 0 and
            // live 0, shoulder f_104205_ is +0.30 on the right and -0.30 on the left.
            final float sideSign = rightSide ? 1.0F : -1.0F;
            final ModelPart shoulder = ar.shoulderStraw;
            if (shoulder != null) {
                shoulder.m_233569_();
                final float shrug = sideSign * sRag * 0.042F * live;
                // This reads the arm's current rotation, so the arm swing must already be set
                // before this method runs.
                shoulder.f_104203_ = -arm.f_104203_ * 0.16F + shrug + sideSign * s * move * 0.11F
                        - effort * 0.20F + hurt * 0.24F;
                shoulder.f_104205_ = sideSign * (0.06F + effort * 0.24F + hurt * 0.30F) + sideSign * cTorso * 0.042F * live
                        + sideSign * c * move * 0.095F;
                shoulder.f_104204_ = sideSign * effort * 0.12F + sideSign * s * move * 0.06F;
            }
            final ModelPart cuff = ar.strawCuff;
            if (cuff != null) {
                cuff.m_233569_();
                cuff.f_104203_ = -arm.f_104203_ * 0.12F - effort * 0.18F - sideSign * sR * move * 0.10F - hurt * 0.18F;
                // The left cuff runs 1.2 radians ahead in phase so the two cuffs don't sway in
                // step. The tip and claws use side offsets in the same way.
                cuff.f_104205_ = (float) Math.sin(age * 0.13F + (rightSide ? 0.0F : 1.2F)) * 0.042F * live + sideSign * cBody * move * 0.085F
                        + sideSign * (effort * 0.16F + hurt * 0.28F);
            }
            final ModelPart tip = ar.strawTip;
            if (tip != null) {
                tip.m_233569_();
                tip.f_104203_ = -0.08F - arm.f_104203_ * 0.18F - effort * 0.48F - eating * 0.26F + sideSign * cLight * 0.055F * live
                        - sideSign * sL * move * 0.16F - hurt * 0.28F;
                tip.f_104205_ = (float) Math.sin(age * 0.16F + (rightSide ? 0.0F : 1.0F)) * 0.085F * live + sideSign * cL * move * 0.12F
                        + sideSign * (effort * 0.28F + hurt * 0.54F);
                tip.f_104204_ = sideSign * (0.05F * live + effort * 0.22F);
            }
            final ModelPart clawInnerPart = ar.clawInner;
            if (clawInnerPart != null) {
                clawInnerPart.m_233569_();
                clawInnerPart.f_104203_ = -0.16F - arm.f_104203_ * 0.14F - effort * 0.52F - eating * 0.30F
                        + (float) Math.sin(age * 0.18F + (rightSide ? 0.4F : 1.7F)) * 0.075F * live - sideSign * sR * move * 0.15F;
                // hurt has a minus sign inside the bracket, so it bends the inner claw the
                // opposite way to effort and eating. At rest (all inputs and live zero) the claw
                // sits at -0.18 on the right and +0.18 on the left.
                clawInnerPart.f_104205_ = -sideSign * (0.18F + effort * 0.44F + eating * 0.24F - hurt * 0.40F)
                        + sideSign * cLight * 0.065F * live + sideSign * cR * move * 0.10F;
                clawInnerPart.f_104204_ = sideSign * (0.10F + sKnot * 0.04F * live + effort * 0.26F);
            }
            final ModelPart clawOuterPart = ar.clawOuter;
            if (clawOuterPart != null) {
                clawOuterPart.m_233569_();
                clawOuterPart.f_104203_ = 0.12F - arm.f_104203_ * 0.16F - effort * 0.44F
                        + (float) Math.cos(age * 0.17F + (rightSide ? 0.9F : 2.1F)) * 0.075F * live - sideSign * sHat * move * 0.15F - hurt * 0.24F;
                clawOuterPart.f_104205_ = sideSign * (0.16F + effort * 0.38F + hurt * 0.48F) + sideSign * sKnot * 0.07F * live
                        + sideSign * cHat * move * 0.11F;
                // The outer claw's f_104204_ has the opposite sign to the inner claw's, so the two
                // claws splay apart.
                clawOuterPart.f_104204_ = -sideSign * (0.08F + cPatch * 0.04F * live + effort * 0.24F);
            }
        }
    }

    // -----------------------------------------------------------------------------------------
    // Texture — hand-painted pumpkin, leather hat, burlap, wood and straw.

    public static BufferedImage paintTexture() {
        // Each paint method writes fixed pixel rectangles that match the texOffs and box sizes in
        // build. If a box's size or offset changes, its painted region must move with it.
        final BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);
        // This gives areas that no part samples an opaque dark colour instead of transparent
        // black. The regions are then painted in sequence, and a later region overwrites an
        // earlier one wherever their rectangles overlap, so the call order decides which paint
        // shows.
        fillRect(img, 0, 0, 128, 64, 0xFF2B1F17); // dark background for unused areas

        // Pumpkin head, brow and jaw.
        paintPumpkinHead(img);

        // Hat: brims, band, crown, buckle and stem.
        paintHatAndStem(img);

        // Torso, ponchos, rope knot and rag.
        paintTorsoAndPonchos(img);

        // Wooden post, crossbeam, arm poles and leg posts.
        paintWoodenParts(img);

        // Straw collar, shoulder straw, cuffs, claws and lantern.
        paintStrawAndClaws(img);

        // Breeches.
        paintBreeches(img);

        return img;
    }

    // --- regions ---------------------------------------------------------------------------------

    // Pumpkin head. Each unwrapped face at (u, v):
    //   front  8,8   back 24,8   right  0,8   left 16,8   top 8,0   bottom 16,0
    private static void paintPumpkinHead(final BufferedImage img) {
        final int[] rib = {0xFF752A0A, 0xFFBA5214, 0xFFE0731E, 0xFF963D0F,
                           0xFFD96A1B, 0xFF8C360D, 0xFFDE701D, 0xFF6E2609};
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // Top: dark stem spot in the centre, grooves along the rib lines.
                final int dx = Math.min(Math.abs(x - 3), Math.abs(x - 4));
                // dx and dy measure distance from the 2x2 centre, so ring 0 is the four pixels
                // with x and y in 3..4. For example, x 2, y 2 gives ring 1.
                final int dy = Math.min(Math.abs(y - 3), Math.abs(y - 4));
                final int ring = Math.max(dx, dy);
                // Pixels on columns or rows 0, 3, 5 and 7 form the groove lines. The ring-0 test
                // runs first, so the stem wins over a groove.
                final boolean sideRib = x == 0 || x == 3 || x == 5 || x == 7 || y == 0 || y == 3 || y == 5 || y == 7;
                final int topC = ring == 0 ? 0xFF3E351B    // stem
                        : sideRib ? 0xFF8A350C
                        : ring == 1 ? 0xFFB84E14 : 0xFFD46519;
                // Bottom: darker, with the same grooves.
                final int botC = sideRib ? 0xFF5E2208 : 0xFF8C380E;
                setPx(img, 8 + x, y, topC);
                setPx(img, 16 + x, y, botC);
            }
        }
        // The four side faces sit side by side at v 8. bx values 0, 8, 16 and 24 are right, front,
        // left and back, following the layout above.
        for (int face = 0; face < 4; face++) {
            final int bx = face * 8;
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    // Side faces: one rib colour per column, shaded at the top and bottom.
                    int c = rib[x];
                    if (y == 0) {
                        c = blend(c, 0xFF2A1205, 0.55F);   // top edge shadow
                    } else if (y == 1) {
                        c = blend(c, 0xFF3E1B08, 0.28F);
                    } else if (y == 7) {
                        c = blend(c, 0xFF3A1606, 0.45F);   // bottom edge shadow
                    }
                    // Flecks at fixed texture positions.
                    if ((((x + y * 3 + face) & 3) == 0)) {
                        // A fleck falls on every fourth diagonal. Adding face shifts the pattern
                        // so the flecks on neighbouring faces don't line up.
                        c = blend(c, 0xFF592007, 0.20F);
                    }
                    setPx(img, bx + x, 8 + y, c);
                }
            }
        }

        // Carved face on the front: shadow above the eyes, glowing eyes, nose.
        setPx(img, 9,  9, 0xFF471806);
        // All carved pixels fall inside the front face (x 8–15, y 8–15) and overwrite its rib
        // shading. The eyes mirror about x 11.5, pairing column 9 with 14 and 10 with 13.
        setPx(img, 10, 9, 0xFF5E2109);
        setPx(img, 13, 9, 0xFF5E2109);
        setPx(img, 14, 9, 0xFF471806);
        setPx(img, 9,  10, 0xFFFF9E1B); setPx(img, 10, 10, 0xFFFFE055);   // eyes
        setPx(img, 9,  11, 0xFFFF6D0A); setPx(img, 10, 11, 0xFFFFB72B);
        setPx(img, 14, 10, 0xFFFF9E1B); setPx(img, 13, 10, 0xFFFFE055);
        setPx(img, 14, 11, 0xFFFF6D0A); setPx(img, 13, 11, 0xFFFFB72B);
        setPx(img, 11, 11, 0xFF4A1806); setPx(img, 12, 11, 0xFF4A1806);   // nose
        setPx(img, 11, 12, 0xFFFF8814); setPx(img, 12, 12, 0xFFFF730E);
        // The carved grin.
        final int[] grinTop = {0xFFFF8412, 0xFFFFD84D, 0xFF4E1A07, 0xFFFFE866, 0xFF4E1A07, 0xFFFF8412};
        final int[] grinBottom = {0xFF4E1A07, 0xFFFF9A1A, 0xFFFFE45E, 0xFF4E1A07, 0xFFFFC438, 0xFF4E1A07};
        for (int i = 0; i < 6; i++) {
            // The grin occupies rows 13 and 14, columns 9–14, of the front face.
            setPx(img, 9 + i, 13, grinTop[i]);
            setPx(img, 9 + i, 14, grinBottom[i]);
        }
        // Brow plate (u=32, v=0) and jaw plate (u=32, v=4).
        for (int y = 0; y < 3; y++) {
            // The region is 16 wide and 3 tall, matching a 7x2x1 plate's 2*(7+1) by 1+2 layout.
            // The brow uses rows 0–2 and the jaw rows 4–6.
            for (int x = 0; x < 16; x++) {
                int c = (x % 2 == 0) ? 0xFF9E4110 : 0xFFC85B17;
                // This test runs after the stripe colour is chosen, so it overrides the stripe on
                // the last row.
                if (y == 2) c = 0xFF4E1C07;   // underside shadow
                setPx(img, 32 + x, y, c);
                c = (x % 2 == 0) ? 0xFF8F390E : 0xFFB84F14;
                if (y == 0) c = 0xFFFF8C19;   // lit top edge
                setPx(img, 32 + x, 4 + y, c);
            }
        }
    }

    // Hat: brims, band, crown, buckle and stem.
    private static void paintHatAndStem(final BufferedImage img) {
        // Brims: dark leather with hashed grain, lighter edge rows.
        for (int y = 0; y < 26; y++) {
            for (int x = 64; x < 128; x++) {
                // hash returns 0..3, which picks one of the four leather tones.
                final int h = hash(x, y);
                int c = (h == 0) ? 0xFF28201C : (h == 1) ? 0xFF332823 : (h == 2) ? 0xFF3E312A : 0xFF493A31;
                if (y == 13 || y == 25) c = 0xFF5C493D;             // edge rows
                else if (((x + y) % 9) == 0) c = 0xFF7A6248;        // grain flecks
                // Rows 13 and 25 are the one-pixel side strips of the outer brim (13x1x13 at v 0)
                // and the inner brim (11x1x11 at v 14). The loop runs up to x 128, so it also
                // paints the second crown tier's region (u 108, v 14) with this leather.
                setPx(img, x, y, c);
            }
        }
        // Hat band.
        for (int y = 26; y < 37; y++) {
            for (int x = 64; x < 100; x++) {
                int c = (((x + y) % 3) == 0) ? 0xFF6B321D : 0xFF562615;
                if (y == 35) c = 0xFF8F6B43;
                // This runs after the row-35 tint, so row 36 ends up as seam shadow. Rows 35 and
                // 36 are the band's side faces (v 26 plus depth 9).
                if (y == 26 || y == 36) c = 0xFF3D1A0E;             // seam shadows
                setPx(img, x, y, c);
            }
        }
        // Gold buckle (u=32, v=8).
        for (int y = 8; y < 11; y++) {
            for (int x = 32; x < 40; x++) {
                // Only row 9 has interior pixels, and only at columns 34, 35, 37 and 38, which
                // gives two dark openings.
                final boolean edge = y == 8 || y == 10 || x == 32 || x == 33 || x == 36 || x == 39;
                final int c = edge ? (((x + y) % 2 == 0) ? 0xFFF2C94C : 0xFFD49B24) : 0xFF3D1D10;
                setPx(img, x, y, c);
            }
        }
        // Crown tiers (u=100, v=26).
        for (int y = 26; y < 35; y++) {
            for (int x = 100; x < 128; x++) {
                int c = (((x * 3 + y) % 4) == 0) ? 0xFF261E1A : 0xFF3B2E28;
                if (y == 30 || y == 31) c = blend(c, 0xFF1E1714, 0.45F);
                setPx(img, x, y, c);
            }
        }
        // Crown peak (u=48, v=0).
        for (int y = 0; y < 5; y++) {
            for (int x = 48; x < 62; x++) {
                final int c = (((x + y) % 2 == 0)) ? 0xFF382C25 : 0xFF4A3A31;
                setPx(img, x, y, c);
            }
        }
        // Stem pieces (u=48, v=6).
        for (int y = 6; y < 10; y++) {
            for (int x = 48; x < 56; x++) {
                int c = (x % 2 == 0) ? 0xFF4D4121 : 0xFF66572C;
                if (y == 9) c = 0xFF332B15;
                setPx(img, x, y, c);
            }
        }
    }

    // Torso, ponchos, rope knot and rag.
    private static void paintTorsoAndPonchos(final BufferedImage img) {
        // Burlap torso (u=16, v=16).
        for (int y = 16; y < 27; y++) {
            for (int x = 16; x < 40; x++) {
                int c = (((x + y) & 1) == 0) ? 0xFF6E573F : 0xFF5B4732;
                if ((x * 3 + y * 5 & 7) == 0) c = 0xFF7F664B;
                // Row 26 is the last row of the torso's 24x11 region (8x7x4 at 16,16).
                if (y == 26) c = ((x & 1) == 0) ? 0xFFD9A730 : 0xFF3E2F20; // banded bottom row
                setPx(img, x, y, c);
            }
        }
        // Stitched cross on the chest.
        for (int i = 0; i < 6; i++) {
            // The cross spans x 20–27 and y 20–25. That lies inside the torso's front face, which
            // starts at u 16 + depth 4 and v 16 + depth 4.
            setPx(img, 20 + i, 20 + i, 0xFFC8A162);
            setPx(img, 21 + i, 20 + i, 0xFF9C7944);
            setPx(img, 27 - i, 20 + i, 0xFFC8A162);
            setPx(img, 26 - i, 20 + i, 0xFF9C7944);
        }
        // Front poncho (u=0, v=30): burlap weave with dark hem rows.
        for (int y = 30; y < 41; y++) {
            for (int x = 0; x < 16; x++) {
                int c = (((x + y) & 1) == 0) ? 0xFF786046 : 0xFF634E38;     // weave
                // Rows 35 and 40 are the last rows of the long panel (v 30–35) and the short panel
                // (v 37–40). The back poncho's rows 36 and 43 work the same way.
                if (y == 35 || y == 40) c = (x % 2 == 0) ? 0xFF423324 : 0xFF8C7254;   // hem rows
                setPx(img, x, y, c);
            }
        }
        // Patch on the front poncho.
        for (int py = 32; py <= 34; py++) {
            for (int px = 1; px <= 3; px++) {
                final int c = (px == 1 || py == 32) ? 0xFFD8BE8E : 0xFF8A432F;
                setPx(img, px, py, c);
            }
        }
        for (int i = 0; i < 5; i++) {
            setPx(img, 2 + i, 31 + i, 0xFFD1AA67);
            setPx(img, 7 - i, 31 + i, 0xFFC49B58);
        }
        // Back poncho (u=16, v=30): diagonal folds and dark hem rows.
        for (int y = 30; y < 44; y++) {
            for (int x = 16; x < 32; x++) {
                // Fixed 8-wide fold stripes, keyed by stripe-local x and distance from top.
                final int lx = (x - 16) % 8, dTop = y - 30;
                // stripe grows by one per row down and with distance from column 3 within each
                // 8-wide stripe. As a result, the mod-3 colour bands form V shapes that slide down
                // the panel.
                final int stripe = Math.abs(lx - 3) + dTop;
                int c = (stripe % 3 == 0) ? 0xFF4A3A28 : (stripe % 3 == 1) ? 0xFF6B553D : 0xFF82694D;
                if (y == 36 || y == 43) c = (x % 2 == 0) ? 0xFF382B1D : 0xFF574430; // hem rows
                setPx(img, x, y, c);
            }
        }
        // Hemp rope knot (u=32, v=42) and its tail (u=32, v=37).
        for (int y = 37; y < 48; y++) {
            for (int x = 32; x < 50; x++) {
                int c = (((x + y * 2) % 3) == 0) ? 0xFFD8B26E : (((x + y) & 1) == 0) ? 0xFFB08A4C : 0xFF7D5F30;
                setPx(img, x, y, c);
            }
        }
        // Loose rag strip (u=64, v=50).
        for (int y = 50; y < 57; y++) {
            for (int x = 64; x < 72; x++) {
                int c = (((x + y) & 1) == 0) ? 0xFF6B533B : 0xFF54402D;
                if (y == 52 || y == 54) c = 0xFFB89254;                    // tie bands
                if (y == 56) c = 0xFF3B2C1E;                               // frayed end
                setPx(img, x, y, c);
            }
        }
    }

    // Wooden parts: weathered grain.
    private static void paintWoodenParts(final BufferedImage img) {
        final int[] grain = {0xFF422C1B, 0xFF593C25, 0xFF6E4B30, 0xFF4E3420}; // four grains
        // Post under the torso (u=0, v=16).
        for (int y = 16; y < 24; y++) {
            for (int x = 0; x < 14; x++) {
                // y / 3 is integer division, so the grain shifts one step every three rows. & 3
                // wraps the index into 0..3; for example, x 5, y 19 gives 11 & 3 = 3.
                int c = grain[(x + (y / 3)) & 3];
                if (y == 16 || y == 23) c = blend(c, 0xFF26180E, 0.4F);
                setPx(img, x, y, c);
            }
        }
        // Crossbeam (u=0, v=60), with dark knots.
        for (int y = 60; y < 64; y++) {
            for (int x = 0; x < 36; x++) {
                int c = grain[(y + (x / 4)) & 3];
                // Knots fall at columns 0, 7, 14, 21, 28 and 35.
                if ((x % 7) == 0) c = 0xFF332114;
                setPx(img, x, y, c);
            }
        }
        // Arm poles (u=40, v=16).
        for (int y = 16; y < 32; y++) {
            for (int x = 40; x < 48; x++) {
                int c = grain[(x + (y / 4)) & 3];
                if (y == 21 || y == 26) c = blend(c, 0xFF2E1E12, 0.35F);
                setPx(img, x, y, c);
            }
        }
        // Upper-arm wraps (u=48, v=16).
        for (int y = 16; y < 24; y++) {
            for (int x = 48; x < 60; x++) {
                int c = (((x + y) & 1) == 0) ? 0xFF69533C : 0xFF54422F;
                // Row 23 is the last row of the 12x8 wrap region.
                if (y == 23) c = 0xFFD6A42E;      // binding strip
                setPx(img, x, y, c);
            }
        }
        // Leg posts (u=16, v=44), darkening toward the foot.
        for (int y = 44; y < 53; y++) {
            for (int x = 16; x < 24; x++) {
                int c = grain[(x + (y / 3)) & 3];
                // The blend weight rises by 0.25 per row, so rows 50, 51 and 52 get 0.25, 0.5 and
                // 0.75.
                if (y >= 50) c = blend(c, 0xFF241911, (y - 49) * 0.25F);
                setPx(img, x, y, c);
            }
        }
    }

    // Straw, claws and lantern.
    private static void paintStrawAndClaws(final BufferedImage img) {
        final int[] straw = {0xFFF2C94C, 0xFFD9A021, 0xFFAB7411, 0xFFFFE178, 0xFF87580A}; // straw tones
        // Straw collar and shoulder straw (v=38).
        for (int y = 38; y < 46; y++) {
            for (int x = 64; x < 124; x++) {
                // 5 * y is always a multiple of 5, so the straw tone depends only on x. Each
                // column is a single tone, and the tones cycle through all five every five
                // columns.
                final int c = straw[(x * 3 + y * 5) % straw.length];
                setPx(img, x, y, (y == 38 || y == 45) ? blend(c, 0xFF6B4407, 0.35F) : c);
            }
        }
        // Straw cuffs (u=112, v=50), with a tie row.
        for (int y = 50; y < 57; y++) {
            for (int x = 112; x < 128; x++) {
                int c = (y == 54) ? (((x) % 2 == 0) ? 0xFFC8A05A : 0xFF8C6B34) : straw[(x * 2 + y * 3) % straw.length];
                setPx(img, x, y, c);
            }
        }
        // Straw tips and claws (u=80..95, v=50).
        for (int y = 50; y < 56; y++) {
            for (int x = 80; x < 96; x++) {
                final int c = (y <= 51) ? 0xFFDCA628
                        : (y == 52 || y == 53) ? 0xFF6B4829
                        : 0xFF332112;
                // Even columns above row 54 are lightened to streak the straw.
                setPx(img, x, y, ((x & 1) == 0 && y < 54) ? blend(c, 0xFFF2C94C, 0.35F) : c);
            }
        }
        // Lantern chain (u=100, v=50).
        for (int y = 50; y < 53; y++) {
            for (int x = 100; x < 104; x++) setPx(img, x, y, ((x + y) & 1) == 0 ? 0xFF5A626C : 0xFF2B2F34);
        }
        // Lantern cage (u=96, v=53): iron frame with candle glow between the bars.
        for (int y = 53; y < 60; y++) {
            for (int x = 96; x < 108; x++) {
                // Rows 53–55 hold the cage's top and bottom faces (depth 3), and row 56 also stays
                // iron. The glow only shows on rows 57–58, between the bars that stand on every
                // third column.
                final boolean frame = y <= 56 || y == 59 || ((x - 96) % 3) == 0;
                final int iron = y == 55 ? 0xFF5A626C : 0xFF2B2F34;
                final int glow = y == 57 ? (((x - 96) % 3) == 1 ? 0xFFFFF6B8 : 0xFFFFE46B) : 0xFFFF981A;
                setPx(img, x, y, frame ? iron : glow);
            }
        }
    }

    // Breeches (u=0, v=44) with a band and a straw fringe.
    private static void paintBreeches(final BufferedImage img) {
        for (int y = 44; y < 52; y++) {
            for (int x = 0; x < 12; x++) {
                int c = (((x + y) & 1) == 0) ? 0xFF524334 : 0xFF423528;
                if (y == 49) {
                    c = ((x % 3) == 1) ? 0xFF9EA8B4 : ((x & 1) == 0) ? 0xFF5A626C
                            : 0xFF3B4148;   // band
                }
                if (y == 50) c = 0xFF2B2F34;
                // Row 51 is the last row of the breeches region (3x5x3 at 0,44).
                if (y == 51) c = (x % 2 == 0) ? 0xFFD9A326 : 0xFF63503C;   // straw fringe
                setPx(img, x, y, c);
            }
        }
    }

    // Texture helpers.
    private static int hash(final int x, final int y) {   // tiny decorative noise
        // Java int multiplication wraps on overflow, which is what scatters the bits. The final &
        // 3 keeps the result in 0..3 even when n is negative.
        int n = x * 374761393 + y * 668265263;
        n = (n ^ (n >> 13)) * 1274126177;
        return (n ^ (n >> 16)) & 3;
    }

    private static int blend(final int a, final int b, final float t) {
        // Each channel is mixed as a + (b - a) * t and rounded. t = 0 gives a and t = 1 gives b;
        // for example, red 128 blended toward 0 at t = 0.25 gives 96. The alpha of both inputs is
        // ignored and the result is opaque.
        final int r = Mth.m_14045_(Math.round((a >> 16 & 255) + ((b >> 16 & 255) - (a >> 16 & 255)) * t), 0, 255);
        final int g = Mth.m_14045_(Math.round((a >> 8 & 255) + ((b >> 8 & 255) - (a >> 8 & 255)) * t), 0, 255);
        final int bl = Mth.m_14045_(Math.round((a & 255) + ((b & 255) - (a & 255)) * t), 0, 255);
        return 0xFF000000 | r << 16 | g << 8 | bl;
    }

    private static void setPx(final BufferedImage img, final int x, final int y, final int rgb) {
        if (x >= 0 && x < img.getWidth() && y >= 0 && y < img.getHeight()) {
            // Out-of-range coordinates are dropped silently. The alpha byte is always forced to
            // 0xFF, so the texture has no transparency.
            img.setRGB(x, y, 0xFF000000 | (rgb & 0xFFFFFF));
        }
    }

    private static void fillRect(final BufferedImage img, final int x0, final int y0, final int w, final int h, final int rgb) {
        // This clips through setPx as well, so a rectangle reaching past the image edge is cut off
        // rather than raising an error.
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) setPx(img, x, y, 0xFF000000 | (rgb & 0xFFFFFF));
        }
    }
}
