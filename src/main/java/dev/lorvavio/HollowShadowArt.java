/*
 * Builds, animates and paints one hooded, shrouded humanoid model through three static entry
 * points that share no state. build lays out a part tree with head, body, arms and legs at the top
 * level, and hood, brow, rib, clasp, core, cape, shroud, sleeve and claw pieces placed under them.
 * animate reaches those parts through HauntAnimation and rewrites their fields on each call.
 * paintTexture returns a 128 by 64 image whose painted rectangles sit at the coordinate pairs
 * build passes to m_171514_, so a renamed part or a moved texture spot needs the matching change
 * on the other side.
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
 * Has only static members, and the private constructor keeps it from being instantiated.
 */
public final class HollowShadowArt {
    private HollowShadowArt() {
    }

    /**
     * Each m_171599_ call gets a string name and a cube list. Its PartDefinition result is kept
     * only where more pieces are added under it: head, hoodTail, body and the two arms. Which
     * variable a call is made on therefore sets the nesting. Left and right pieces reuse the same
     * texture coordinates and cube sizes and mirror their x values.
     */
    public static void build(PartDefinition root) {
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-4.0F, -8.0F, -3.6F, 8.0F, 8.0F, 7.0F)
                        .m_171514_(0, 16).m_171481_(-2.0F, -0.6F, -2.0F, 4.0F, 1.0F, 4.0F),
                PartPose.f_171404_);
        // The two cubes at texture spot 84,0 span x 2.7 to 4.7 and -4.7 to -2.7, a mirrored pair
        // about x = 0. The cube at 64,0 is the only one here built through m_171488_ with a
        // CubeDeformation argument.
        head.m_171599_("hood", CubeListBuilder.m_171558_()
                        .m_171514_(32, 0).m_171481_(-4.5F, -8.5F, -2.8F, 9.0F, 9.0F, 7.0F)
                        .m_171514_(64, 0).m_171488_(-4.0F, -9.0F, -4.5F, 8.0F, 2.0F, 2.0F, new CubeDeformation(0.15F))
                        .m_171514_(84, 0).m_171481_(2.7F, -8.1F, -4.3F, 2.0F, 8.0F, 2.0F)
                        .m_171514_(84, 0).m_171481_(-4.7F, -8.1F, -4.3F, 2.0F, 8.0F, 2.0F)
                        .m_171514_(92, 0).m_171481_(-3.0F, -1.3F, -4.1F, 6.0F, 2.0F, 2.0F),
                PartPose.f_171404_);
        head.m_171599_("hood_crest", CubeListBuilder.m_171558_()
                        .m_171514_(64, 4).m_171481_(-3.0F, -10.2F, -3.2F, 6.0F, 2.0F, 7.0F)
                        .m_171514_(90, 4).m_171481_(-2.0F, -10.9F, -0.6F, 4.0F, 2.0F, 6.0F),
                PartPose.f_171404_);
        // hood_tail is made on head and hood_tip on hoodTail, so the tip sits one level deeper
        // than the tail. animate only touches the tip inside the tail's block.
        PartDefinition hoodTail = head.m_171599_("hood_tail", CubeListBuilder.m_171558_()
                        .m_171514_(110, 0).m_171481_(-1.5F, -0.5F, -0.6F, 3.0F, 6.0F, 2.0F),
                PartPose.m_171419_(0.0F, -7.5F, 4.6F));
        hoodTail.m_171599_("hood_tip", CubeListBuilder.m_171558_()
                        .m_171514_(120, 0).m_171481_(-1.0F, 0.0F, -0.4F, 2.0F, 6.0F, 1.0F),
                PartPose.m_171419_(0.0F, 5.1F, 0.6F));
        // The -1.9/1.9 and -6.1 values for the two brows are repeated in animate as the bases it
        // writes into f_104200_ and f_104201_. Moving a brow here needs the same change there.
        head.m_171599_("brow_left", CubeListBuilder.m_171558_()
                        .m_171514_(96, 50).m_171481_(-1.5F, -0.5F, -0.5F, 3.0F, 1.0F, 1.0F),
                PartPose.m_171419_(-1.9F, -6.1F, -4.05F));
        head.m_171599_("brow_right", CubeListBuilder.m_171558_()
                        .m_171514_(96, 50).m_171481_(-1.5F, -0.5F, -0.5F, 3.0F, 1.0F, 1.0F),
                PartPose.m_171419_(1.9F, -6.1F, -4.05F));

        // The four stacked body cubes start at y 0, -0.2, 8.8 and 11.2, so the lowest one reaches
        // y 17.2.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(16, 16).m_171481_(-2.5F, 0.0F, -1.3F, 5.0F, 11.0F, 3.0F)
                        .m_171514_(32, 16).m_171481_(-5.0F, -0.2F, -2.5F, 10.0F, 3.0F, 5.0F)
                        .m_171514_(32, 24).m_171481_(-4.0F, 8.8F, -2.1F, 8.0F, 3.0F, 4.0F)
                        .m_171514_(64, 32).m_171481_(-4.5F, 11.2F, -2.4F, 9.0F, 6.0F, 5.0F),
                PartPose.f_171404_);
        // The 3.0 offset is repeated in animate as the base it writes into the rib cage's
        // f_104201_.
        body.m_171599_("rib_cage", CubeListBuilder.m_171558_()
                        .m_171514_(0, 32).m_171481_(-4.5F, -0.1F, -2.2F, 9.0F, 2.0F, 4.0F)
                        .m_171514_(0, 38).m_171481_(-3.5F, 2.3F, -2.0F, 7.0F, 2.0F, 4.0F)
                        .m_171514_(0, 44).m_171481_(-3.0F, 4.6F, -1.8F, 6.0F, 1.0F, 3.0F),
                PartPose.m_171419_(0.0F, 3.0F, 0.0F));
        // The clasp's 2.0 and -2.4 offsets are repeated as bases in animate. The clasp shares
        // texture spot 80,50 with soul_core.
        body.m_171599_("clasp", CubeListBuilder.m_171558_()
                        .m_171514_(80, 50).m_171481_(-1.5F, -0.5F, -0.5F, 3.0F, 4.0F, 1.0F)
                        .m_171514_(88, 50).m_171481_(-0.5F, 0.5F, -0.8F, 1.0F, 2.0F, 1.0F),
                PartPose.m_171419_(0.0F, 2.0F, -2.4F));
        // The name "soul_core" must match the string animate passes to HauntAnimation.child. Its
        // 5.2 and -0.6 offsets are also repeated there.
        body.m_171599_("soul_core", CubeListBuilder.m_171558_()
                        .m_171514_(80, 50).m_171481_(-1.5F, -1.5F, -1.0F, 3.0F, 3.0F, 2.0F),
                PartPose.m_171419_(0.0F, 5.2F, -0.6F));
        // In both front panels the lower cube steps 0.5 outward from the upper one: -1.8 to -1.3
        // on the left and -2.2 to -2.7 on the right.
        body.m_171599_("shroud_front_left", CubeListBuilder.m_171558_()
                        .m_171514_(28, 32).m_171481_(-1.8F, 0.0F, -0.5F, 4.0F, 7.0F, 1.0F)
                        .m_171514_(28, 40).m_171481_(-1.3F, 6.4F, -0.8F, 4.0F, 5.0F, 1.0F),
                PartPose.m_171419_(2.2F, 11.0F, -2.3F));
        body.m_171599_("shroud_front_right", CubeListBuilder.m_171558_()
                        .m_171514_(28, 32).m_171481_(-2.2F, 0.0F, -0.5F, 4.0F, 7.0F, 1.0F)
                        .m_171514_(28, 40).m_171481_(-2.7F, 6.4F, -0.8F, 4.0F, 5.0F, 1.0F),
                PartPose.m_171419_(-2.2F, 11.0F, -2.3F));
        // The side panels sit at x ±4.3. Their lower cubes are one unit deeper (6 against 5) and
        // start 0.5 further out in z.
        body.m_171599_("shroud_side_left", CubeListBuilder.m_171558_()
                        .m_171514_(40, 32).m_171481_(-0.2F, 0.0F, -2.7F, 1.0F, 7.0F, 5.0F)
                        .m_171514_(40, 44).m_171481_(0.2F, 6.2F, -3.2F, 1.0F, 6.0F, 6.0F),
                PartPose.m_171419_(4.3F, 10.8F, 0.0F));
        body.m_171599_("shroud_side_right", CubeListBuilder.m_171558_()
                        .m_171514_(40, 32).m_171481_(-0.8F, 0.0F, -2.7F, 1.0F, 7.0F, 5.0F)
                        .m_171514_(40, 44).m_171481_(-1.2F, 6.2F, -3.2F, 1.0F, 6.0F, 6.0F),
                PartPose.m_171419_(-4.3F, 10.8F, 0.0F));
        body.m_171599_("shroud_tail", CubeListBuilder.m_171558_()
                        .m_171514_(94, 16).m_171481_(-3.5F, 0.1F, -0.1F, 7.0F, 7.0F, 1.0F)
                        .m_171514_(94, 24).m_171481_(-4.5F, 6.5F, 0.2F, 9.0F, 6.0F, 1.0F),
                PartPose.m_171419_(0.0F, 11.0F, 2.3F));
        // Both capes share the upper cube. The lower cube's x of -1.2 on the left and -1.8 on the
        // right shifts each one 0.3 outward from -1.5.
        body.m_171599_("cape_left", CubeListBuilder.m_171558_()
                        .m_171514_(64, 50).m_171481_(-1.5F, 0.0F, 0.4F, 3.0F, 9.0F, 1.0F)
                        .m_171514_(72, 50).m_171481_(-1.2F, 8.4F, 0.7F, 3.0F, 8.0F, 1.0F),
                PartPose.m_171419_(2.3F, 3.0F, 2.3F));
        body.m_171599_("cape_right", CubeListBuilder.m_171558_()
                        .m_171514_(64, 50).m_171481_(-1.5F, 0.0F, 0.4F, 3.0F, 9.0F, 1.0F)
                        .m_171514_(72, 50).m_171481_(-1.8F, 8.4F, 0.7F, 3.0F, 8.0F, 1.0F),
                PartPose.m_171419_(-2.3F, 3.0F, 2.3F));

        // The right arm sits at x -5 and the left at 5. The main boxes span -2.2..0.8 and
        // -0.8..2.2, mirror images of each other.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                        .m_171514_(94, 32).m_171481_(-2.2F, -1.5F, -1.5F, 3.0F, 11.0F, 3.0F)
                        .m_171514_(64, 16).m_171481_(-3.4F, -2.6F, -2.4F, 4.0F, 4.0F, 5.0F)
                        .m_171514_(82, 16).m_171481_(-2.8F, -3.4F, -1.6F, 3.0F, 1.0F, 3.0F),
                PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        // sleeve_drape and shadow_claw are created under each arm with the same names on both
        // sides. animate reaches them through each ArmRig rather than by name.
        rightArm.m_171599_("sleeve_drape", CubeListBuilder.m_171558_()
                        .m_171514_(106, 32).m_171481_(-0.8F, 0.0F, -1.8F, 2.0F, 6.0F, 4.0F)
                        .m_171514_(118, 32).m_171481_(-0.5F, 5.3F, -1.2F, 1.0F, 4.0F, 3.0F),
                PartPose.m_171419_(-1.8F, 2.0F, 0.5F));
        rightArm.m_171599_("shadow_claw", CubeListBuilder.m_171558_()
                        .m_171514_(106, 44).m_171481_(-0.9F, -0.2F, -1.8F, 1.0F, 3.0F, 3.0F)
                        .m_171514_(114, 44).m_171481_(0.9F, -0.2F, -1.9F, 1.0F, 2.0F, 1.0F),
                PartPose.m_171419_(-1.5F, 8.9F, 0.0F));

        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                        .m_171514_(94, 32).m_171481_(-0.8F, -1.5F, -1.5F, 3.0F, 11.0F, 3.0F)
                        .m_171514_(64, 16).m_171481_(-0.6F, -2.6F, -2.4F, 4.0F, 4.0F, 5.0F)
                        .m_171514_(82, 16).m_171481_(-0.2F, -3.4F, -1.6F, 3.0F, 1.0F, 3.0F),
                PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        leftArm.m_171599_("sleeve_drape", CubeListBuilder.m_171558_()
                        .m_171514_(106, 32).m_171481_(-1.2F, 0.0F, -1.8F, 2.0F, 6.0F, 4.0F)
                        .m_171514_(118, 32).m_171481_(-0.5F, 5.3F, -1.2F, 1.0F, 4.0F, 3.0F),
                PartPose.m_171419_(1.8F, 2.0F, 0.5F));
        leftArm.m_171599_("shadow_claw", CubeListBuilder.m_171558_()
                        .m_171514_(106, 44).m_171481_(-0.1F, -0.2F, -1.8F, 1.0F, 3.0F, 3.0F)
                        .m_171514_(114, 44).m_171481_(-1.9F, -0.2F, -1.9F, 1.0F, 2.0F, 1.0F),
                PartPose.m_171419_(1.5F, 8.9F, 0.0F));

        // The legs are the only top-level parts with nothing added under them. Each gets a
        // narrower second cube from y 6.6 down.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 48).m_171481_(-1.0F, 0.1F, -1.0F, 2.0F, 7.0F, 2.0F)
                        .m_171514_(8, 48).m_171481_(-0.6F, 6.6F, -0.4F, 1.0F, 5.0F, 1.0F),
                PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
                        .m_171514_(0, 48).m_171481_(-1.0F, 0.1F, -1.0F, 2.0F, 7.0F, 2.0F)
                        .m_171514_(8, 48).m_171481_(-0.4F, 6.6F, -0.4F, 1.0F, 5.0F, 1.0F),
                PartPose.m_171419_(1.9F, 12.0F, 0.0F));
    }

    /**
     * age drives slow idle waves, move scales waves built from stridePhase, and effort and hurt
     * add fixed offsets. Every part except the legs first gets m_233569_ and then has its fields
     * assigned with =. The body, head and arm fields are read but never written here, so the
     * caller must set them before calling if the counter-motion is to follow them. Optional parts
     * from the rig are null-checked, while body, head and both legs are used unchecked.
     */
    public static void animate(ModelPart root, float age, float move, float effort, float eating,
                               float stridePhase, float hurt, float posing) {
        // live multiplies every age-driven idle term. Where it is 0, only the stride, effort and
        // hurt terms remain.
        float live = 1.0F - Mth.m_14036_(posing, 0.0F, 1.0F);
        HauntAnimation.Rig rig = HauntAnimation.rig(root);
        ModelPart body = rig.body;
        ModelPart head = rig.head;
        ModelPart rightLeg = rig.rightLeg;
        ModelPart leftLeg = rig.leftLeg;
        // These shifted sines and cosines are computed once and reused by several parts. The
        // mirrored sides recompute the same waves with an extra phase shift inside their loops.
        float sinStride = (float) Math.sin(stridePhase);
        float cosStride = (float) Math.cos(stridePhase);
        float sinStrideM04 = (float) Math.sin(stridePhase - 0.4F);
        float cosStrideM04 = (float) Math.cos(stridePhase - 0.4F);
        float sinStrideM05 = (float) Math.sin(stridePhase - 0.5F);
        float cosStrideM05 = (float) Math.cos(stridePhase - 0.5F);
        float sinStrideM06 = (float) Math.sin(stridePhase - 0.6F);
        float cosStrideM06 = (float) Math.cos(stridePhase - 0.6F);
        float sinStrideM07 = (float) Math.sin(stridePhase - 0.7F);

        // The legs are passed to m_233569_ only when age, move, effort and hurt are all exactly 0.
        if (age == 0.0F && move == 0.0F && effort == 0.0F && hurt == 0.0F) {
            rightLeg.m_233569_();
            leftLeg.m_233569_();
        }
        // Unlike the other parts, the legs get these terms added with += onto whatever values they
        // already hold.
        rightLeg.f_104203_ += 0.34F * effort - 0.15F * hurt;
        leftLeg.f_104203_ += 0.44F * effort - 0.12F * hurt;
        // Example: stridePhase 0, move 1, effort 0 gives cosStride 1, so the right leg's f_104205_
        // gains 0.12. sinStride is 0, so the left leg's f_104205_ is unchanged.
        rightLeg.f_104205_ += cosStride * move * 0.12F + 0.08F * effort;
        leftLeg.f_104205_ -= sinStride * move * 0.12F + 0.08F * effort;
        rightLeg.f_104204_ += sinStrideM04 * move * 0.10F;
        leftLeg.f_104204_ -= cosStrideM04 * move * 0.10F;

        // Idle periods follow from 2π over the rate: about 114 age units at 0.055 and about 70 at
        // 0.09.
        float sinAge055 = (float) Math.sin(age * 0.055F);
        float cosAge055 = (float) Math.cos(age * 0.055F);
        float sinAge065 = (float) Math.sin(age * 0.065F);
        float cosAge065 = (float) Math.cos(age * 0.065F);
        float sinAge07 = (float) Math.sin(age * 0.070F);
        float sinAge08 = (float) Math.sin(age * 0.08F);
        float sinAge09 = (float) Math.sin(age * 0.09F);
        float cosAge09 = (float) Math.cos(age * 0.09F);

        ModelPart hood = rig.hood;
        if (hood != null) {
            hood.m_233569_();
            // The -head term makes the hood counter the head. A head f_104203_ of 0.5 contributes
            // -0.06 here.
            hood.f_104203_ = -head.f_104203_ * 0.12F + sinAge055 * 0.025F * live + sinStride * move * 0.035F
                    + 0.07F * effort - 0.08F * hurt;
            hood.f_104205_ = -head.f_104205_ * 0.14F + cosAge065 * 0.020F * live + cosStride * move * 0.025F;
            hood.f_104204_ = -head.f_104204_ * 0.10F + sinAge065 * 0.015F * live;
        }
        ModelPart crest = rig.hoodCrest;
        if (crest != null) {
            crest.m_233569_();
            crest.f_104203_ = -head.f_104203_ * 0.16F + sinAge065 * 0.035F * live
                    + sinStrideM04 * move * 0.045F + 0.09F * effort - 0.09F * hurt;
            crest.f_104205_ = -head.f_104205_ * 0.18F + cosAge055 * 0.025F * live
                    + cosStrideM04 * move * 0.03F;
        }
        ModelPart hoodTail = rig.hoodTail;
        if (hoodTail != null) {
            hoodTail.m_233569_();
            // (1 + sin) stays within 0..2, so the idle part adds 0 to 0.11 and never pulls below
            // the 0.12 base. With move 1 the fixed 0.34 plus up to ±0.11 of stride wave tilts the
            // tail further.
            hoodTail.f_104203_ = 0.12F - head.f_104203_ * 0.45F
                    + (float) (1.0 + Math.sin(age * 0.085F + 0.5F)) * 0.055F * live
                    + move * 0.34F + sinStrideM06 * move * 0.11F + effort * 0.32F + hurt * 0.24F;
            hoodTail.f_104205_ = (float) Math.sin(age * 0.065F + 0.3F) * 0.040F * live
                    + cosStrideM04 * move * 0.075F - head.f_104205_ * 0.35F + effort * 0.08F;
            hoodTail.f_104204_ = -head.f_104204_ * 0.35F + cosAge055 * 0.030F * live + sinStride * move * 0.06F;
            // The tip is only animated together with its parent tail
            ModelPart tip = rig.hoodTip;
            if (tip != null) {
                tip.m_233569_();
                // The tip uses an age phase of -0.4 against the tail's +0.5, and stride offsets of
                // -1.3 and -1.1 against the tail's -0.6 and -0.4, so its motion runs out of step
                // with the tail.
                tip.f_104203_ = 0.08F + (float) (1.0 + Math.sin(age * 0.085F - 0.4F)) * 0.065F * live
                        + move * 0.22F + (float) Math.sin(stridePhase - 1.3F) * move * 0.12F
                        + effort * 0.26F + hurt * 0.18F;
                tip.f_104205_ = (float) Math.sin(age * 0.065F - 0.5F) * 0.050F * live
                        + (float) Math.cos(stridePhase - 1.1F) * move * 0.08F + effort * 0.10F;
            }
        }

        ModelPart browLeft = rig.browLeft;
        ModelPart browRight = rig.browRight;
        // Both brows must be present, since each is driven as the mirror of the other.
        if (browLeft != null && browRight != null) {
            browLeft.m_233569_();
            browRight.m_233569_();
            float tilt = head.f_104205_ - body.f_104205_;
            float turn = head.f_104204_ - body.f_104204_;
            // Only a negative head-minus-body difference counts. For example, -0.5 gives a gaze of
            // -0.5, which adds 0.18 to lower, while any positive difference gives 0.
            float gaze = Math.min(0.0F, head.f_104203_ - body.f_104203_);
            float asym = tilt * 0.44F + turn * 0.24F + cosAge055 * 0.045F * live;
            float lower = sinAge07 * 0.050F * live + 0.16F * move + sinStride * move * 0.05F
                    + 0.42F * effort - 0.32F * hurt - gaze * 0.36F;
            float scowl = 0.20F + sinAge07 * 0.032F * live + 0.035F * move + cosStride * move * 0.02F
                    + 0.22F * effort - 0.14F * hurt - gaze * 0.05F;
            // asym is added on the left and subtracted on the right. An asym of 0.1 moves the
            // brows 0.065 apart in opposite directions.
            browLeft.f_104201_ = -6.1F + lower + asym * 0.65F;
            browRight.f_104201_ = -6.1F + lower - asym * 0.65F;
            // Effort 1 brings the brows inward from ±1.9 to ±1.66, and hurt pushes them back out.
            browLeft.f_104200_ = -1.9F + 0.24F * effort - 0.12F * hurt + sinAge055 * 0.040F * live;
            browRight.f_104200_ = 1.9F - 0.24F * effort + 0.12F * hurt - sinAge055 * 0.040F * live;
            // scowl enters with opposite signs on the two sides, so its 0.20 base tilts the brows
            // toward each other at rest.
            browLeft.f_104205_ = scowl + asym * 0.45F;
            browRight.f_104205_ = -scowl + asym * 0.45F;
            browLeft.f_104203_ = 0.10F * effort - 0.08F * hurt + sinAge055 * 0.025F * live;
            browRight.f_104203_ = 0.10F * effort - 0.08F * hurt - sinAge055 * 0.025F * live;
        }

        ModelPart ribs = rig.ribCage;
        if (ribs != null) {
            ribs.m_233569_();
            ribs.f_104203_ = -body.f_104203_ * 0.18F + sinAge065 * 0.048F * live + sinStride * move * 0.045F
                    - effort * 0.12F + hurt * 0.14F;
            ribs.f_104204_ = -body.f_104204_ * 0.15F + (float) Math.cos(age * 0.050F) * 0.032F * live
                    + cosStride * move * 0.04F + effort * 0.08F;
            ribs.f_104205_ = -body.f_104205_ * 0.20F + sinAge055 * 0.026F * live;
            // The 3.0 base repeats the rib cage offset from build. The idle term moves it by up to
            // ±0.24.
            ribs.f_104201_ = 3.0F + cosAge065 * 0.24F * live - effort * 0.24F;
            // At live 1 the idle part ranges from 0 to -0.24, since 1 + sin never goes below 0.
            ribs.f_104202_ = -(1.0F + sinAge065) * 0.12F * live - effort * 0.22F;
        }

        ModelPart clasp = rig.clasp;
        if (clasp != null) {
            clasp.m_233569_();
            // With live 1 and no effort or hurt, pulse runs from 1.0 to 1.06. Effort 1 adds 0.16,
            // giving up to 1.22.
            float pulse = 1.0F + (1.0F - cosAge09) * 0.03F * live + effort * 0.16F - hurt * 0.08F;
            // f_233554_ and f_233553_ share the pulse, while f_233555_ gets its own sine-based
            // value.
            clasp.f_233554_ = pulse;
            clasp.f_233553_ = pulse;
            clasp.f_233555_ = 1.0F + sinAge09 * 0.06F * live + effort * 0.18F;
            clasp.f_104203_ = -body.f_104203_ * 0.25F - (1.0F + sinAge09) * 0.046F * live
                    - Math.abs(sinStrideM04) * move * 0.13F - effort * 0.24F - hurt * 0.28F;
            clasp.f_104205_ = sinAge07 * 0.04F * live
                    + sinStrideM04 * move * 0.07F - body.f_104205_ * 0.40F - body.f_104204_ * 0.22F + hurt * 0.14F;
            clasp.f_104204_ = cosAge055 * 0.035F * live - body.f_104204_ * 0.20F;
            clasp.f_104201_ = 2.0F + sinAge09 * 0.20F * live - effort * 0.22F;
            clasp.f_104202_ = -2.4F - (1.0F + cosAge09) * 0.14F * live - effort * 0.26F;
        }

        // The core is fetched by its name from build rather than through a Rig field.
        ModelPart core = HauntAnimation.child(body, "soul_core");
        if (core != null) {
            core.m_233569_();
            // At live 1, corePulse swings from 1.0 to 1.11 and is written to all three scale
            // fields. For example, effort 1 raises the minimum to 1.24.
            float corePulse = 1.0F + (1.0F - cosAge09) * 0.055F * live
                    + effort * 0.24F - hurt * 0.12F;
            core.f_233555_ = corePulse;
            core.f_233554_ = corePulse;
            core.f_233553_ = corePulse;
            core.f_104201_ = 5.2F - cosAge065 * 0.26F * live - effort * 0.25F;
            core.f_104202_ = -0.6F - (1.0F + sinAge09) * 0.14F * live - effort * 0.28F;
            core.f_104203_ = sinAge08 * 0.08F * live + cosStride * move * 0.06F - effort * 0.18F;
            core.f_104204_ = cosAge055 * 0.12F * live + sinStride * move * 0.08F + effort * 0.22F;
            core.f_104205_ = sinAge065 * 0.09F * live - body.f_104205_ * 0.30F + hurt * 0.18F;
        }

        // The left cape reuses the precomputed waves. The right recomputes the same ones with a
        // +1.2 shift, so the two capes do not move in lockstep. Here side is +1 on the left, the
        // opposite sign from the shroud loops below.
        for (boolean left : new boolean[]{true, false}) {
            ModelPart cape = left ? rig.capeLeft : rig.capeRight;
            if (cape != null) {
                cape.m_233569_();
                float side = left ? 1.0F : -1.0F;
                float sinAgePhase = left ? sinAge08 : (float) Math.sin(age * 0.08F + 1.2F);
                float sinAgePhaseZ = left ? sinAge065 : (float) Math.sin(age * 0.065F + 1.2F);
                float swing = left ? sinStrideM07 : (float) Math.sin(stridePhase - 0.7F + 1.2F);
                float swayZ = left ? cosStrideM05 : (float) Math.cos(stridePhase - 0.5F + 1.2F);
                float swayX = left ? cosStride : (float) Math.cos(stridePhase + 1.2F);
                // Example: with body at 0, live 0, move 1, swing 0 and no effort or hurt, the
                // result is 0.10 + 0.38 = 0.48.
                cape.f_104203_ = 0.10F - body.f_104203_ * 0.80F + (1.0F + sinAgePhase) * 0.045F * live
                        + move * 0.38F + swing * move * 0.10F + effort * (left ? 0.34F : 0.28F)
                        + hurt * 0.26F;
                cape.f_104205_ = sinAgePhaseZ * 0.030F * live + swayZ * move * 0.06F
                        - body.f_104205_ * 0.40F - side * (move * 0.04F + effort * 0.14F + hurt * 0.12F);
                // (1 - swayX) lies within 0..2, so this term's sign comes only from side.
                cape.f_104204_ = -body.f_104204_ * 0.35F + side * (((1.0F - swayX) * move * 0.045F) + effort * 0.08F);
            }
        }

        for (boolean left : new boolean[]{true, false}) {
            ModelPart panel = left ? rig.shroudFrontLeft : rig.shroudFrontRight;
            if (panel != null) {
                panel.m_233569_();
                // The front panels use phase 0.3 on the left and 1.5 on the right, with side -1 on
                // the left.
                float phase = left ? 0.3F : 1.5F;
                float side = left ? -1.0F : 1.0F;
                float swingP = (float) Math.sin(stridePhase + phase);
                float swayZP = (float) Math.cos(stridePhase + phase);
                panel.f_104203_ = -0.05F - body.f_104203_ * 0.50F
                        - (float) (1.0 + Math.sin(age * 0.070F + phase)) * 0.035F * live
                        + move * 0.20F + swingP * move * 0.11F - effort * 0.28F + hurt * 0.16F;
                // Math.abs keeps the stride flare from changing sign during a step. For example,
                // with phase 0.3 and stridePhase 0 it adds about 0.149 × move × 0.06 before side
                // is applied.
                panel.f_104205_ = side * (0.03F + (float) (1.0 + Math.cos(age * 0.060F + phase)) * 0.030F * live
                        + move * 0.09F + (float) Math.abs(Math.sin(stridePhase + phase * 0.5F)) * move * 0.06F
                        + effort * 0.22F + hurt * 0.12F);
                panel.f_104204_ = side * ((float) Math.sin(age * 0.055F + phase) * 0.025F * live
                        + swayZP * move * 0.05F - effort * 0.12F);
            }
        }

        for (boolean left : new boolean[]{true, false}) {
            ModelPart wing = left ? rig.shroudSideLeft : rig.shroudSideRight;
            if (wing != null) {
                wing.m_233569_();
                // The side panels use phases 0.6 and 1.8 and the same side sign as the front
                // panels. Only f_104205_ and f_104204_ are mirrored by side, while f_104203_ is
                // the same formula on both sides.
                float phase = left ? 0.6F : 1.8F;
                float side = left ? -1.0F : 1.0F;
                float swingP = (float) Math.sin(stridePhase + phase);
                wing.f_104205_ = side * (0.050F + (float) (1.0 + Math.sin(age * 0.075F + phase)) * 0.040F * live
                        + move * 0.18F + (float) Math.cos(stridePhase - 0.3F + phase) * move * 0.08F
                        + effort * 0.32F + hurt * 0.20F);
                wing.f_104203_ = 0.04F + (float) Math.cos(age * 0.060F + phase) * 0.030F * live
                        + move * 0.22F + swingP * move * 0.08F + effort * 0.24F + hurt * 0.14F;
                wing.f_104204_ = side * ((float) Math.sin(age * 0.050F + phase) * 0.025F * live
                        + swingP * move * 0.05F + effort * 0.14F);
            }
        }

        ModelPart shroudTail = rig.shroudTail;
        if (shroudTail != null) {
            shroudTail.m_233569_();
            // The -0.65 factor makes the tail counter most of the body's f_104203_, and the idle
            // term adds 0 to 0.09 at live 1.
            shroudTail.f_104203_ = 0.08F - body.f_104203_ * 0.65F
                    + (float) (1.0 + Math.sin(age * 0.075F + 0.9F)) * 0.045F * live
                    + move * 0.34F + (float) Math.sin(stridePhase - 0.8F) * move * 0.10F + effort * 0.32F + hurt * 0.22F;
            shroudTail.f_104205_ = sinAge055 * 0.030F * live
                    + cosStrideM06 * move * 0.055F - body.f_104205_ * 0.35F;
            shroudTail.f_104204_ = -body.f_104204_ * 0.30F + sinStrideM04 * move * 0.04F;
        }

        // Each ArmRig is classed as left when rightSide is false. The right side reuses the
        // precomputed stride and age waves, and the left recomputes them with a +1.1 shift.
        for (HauntAnimation.ArmRig armRig : rig.arms) {
            ModelPart arm = armRig.arm;
            boolean left = !armRig.rightSide;
            float phase = left ? 1.1F : 0.0F;
            float side = left ? -1.0F : 1.0F;
            float sinP = left ? (float) Math.sin(stridePhase + 1.1F) : sinStride;
            float cosP = left ? (float) Math.cos(stridePhase + 1.1F) : cosStride;
            ModelPart drape = armRig.sleeveDrape;
            if (drape != null) {
                drape.m_233569_();
                float sinAgeDrape = left ? (float) Math.sin(age * 0.08F + 1.1F) : sinAge08;
                float cosAgeDrape = left ? (float) Math.cos(age * 0.065F + 1.1F) : cosAge065;
                float sinAgeDrapeY = left ? (float) Math.sin(age * 0.055F + 1.1F) : sinAge055;
                float sinStridePhDrape = left ? (float) Math.sin(stridePhase - 0.5F + 1.1F) : sinStrideM05;
                float cosStridePhDrape = left ? (float) Math.cos(stridePhase - 0.4F + 1.1F) : cosStrideM04;
                // The drape takes back a quarter of the arm's own f_104203_, so it trails behind
                // arm swings.
                drape.f_104203_ = 0.06F - arm.f_104203_ * 0.25F + (1.0F + sinAgeDrape) * 0.045F * live
                        + move * 0.24F + sinStridePhDrape * move * 0.085F + effort * 0.28F + hurt * 0.18F;
                // Math.abs(cosP) keeps the stride term at or above 0, so the outward flare's
                // direction comes from side alone.
                drape.f_104205_ = side * (0.03F + (1.0F + cosAgeDrape) * 0.030F * live + move * 0.08F
                        + Math.abs(cosP) * move * 0.05F + effort * 0.18F + hurt * 0.14F);
                drape.f_104204_ = side * (sinAgeDrapeY * 0.025F * live + cosStridePhDrape * move * 0.04F);
            }
            ModelPart claw = armRig.shadowClaw;
            if (claw != null) {
                claw.m_233569_();
                // Effort 1 adds -0.38 here and -0.42 before side in f_104205_, the largest effort
                // terms in the method.
                claw.f_104203_ = -0.06F * live + (float) Math.sin(age * 0.075F + phase) * 0.035F * live
                        + sinP * move * 0.055F - effort * 0.38F + hurt * 0.16F;
                claw.f_104205_ = side * (0.04F * live
                        + (float) Math.sin(age * 0.085F + phase) * 0.045F * live
                        + cosP * move * 0.065F - effort * 0.42F + hurt * 0.22F);
                claw.f_104204_ = side * ((float) Math.cos(age * 0.065F + phase) * 0.030F * live
                        + effort * 0.24F - hurt * 0.12F);
            }
        }
    }

    public static BufferedImage paintTexture() {
        // Painting happens in order, so each later rectangle overwrites earlier pixels, starting
        // from a patterned background that covers the whole image.
        BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);
        // Every constant has FF in its top byte, so all written pixels are fully opaque in this
        // ARGB image.
        int voidBlack = 0xFF0B0C12;
        int voidDeep = 0xFF10121C;
        int clothDark = 0xFF161926;
        int clothMid  = 0xFF1E2235;
        int clothHigh = 0xFF282E46;
        int clothEdge = 0xFF343C5A;
        int boneDark  = 0xFF151824;
        int boneMid   = 0xFF252B3F;
        int boneLight = 0xFF38425E;
        int cyanDim   = 0xFF1D4E5E;
        int cyanMid   = 0xFF2E8599;
        int cyanBright = 0xFF56D1E8;
        int cyanCore  = 0xFFB8FBFF;

        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 128; x++) {
                // In Java, + binds tighter than &, so (x + y & 3) tests (x + y) & 3. Example: x 1,
                // y 3 gives 4 & 3 = 0, which is clothDark. x 2, y 0 gives a hash of 74, and 74 & 7
                // = 2, which is clothMid.
                int hash = (x * 37 + y * 73) ^ (x * y * 13);
                int c = (x + y & 3) == 0 ? clothDark : (hash & 7) == 0 ? clothHigh : clothMid;
                // From row 43 down, every pixel where x + y is even is forced to clothDark.
                if (y > 42 && (x + y & 1) == 0) {
                    c = clothDark;
                }
                img.setRGB(x, y, c);
            }
        }

        // fill is half-open, so this covers columns 0..29 and rows 0..14.
        fill(img, 0, 0, 30, 15, voidBlack);

        fill(img, 0, 16, 16, 21, voidDeep);
        for (int y = 7; y < 15; y++) {
            for (int x = 7; x < 15; x++) {
                // A diamond with Manhattan distance of at most 2 from (10,10) gets its own shade.
                // For example, (12,10) has distance 2 and is inside, while (13,10) has distance 3
                // and is outside.
                int dist = Math.abs(x - 10) + Math.abs(y - 10);
                img.setRGB(x, y, dist <= 2 ? 0xFF111824 : voidBlack);
            }
        }
        // Rows 8..11 across columns 7..14 are repainted, so only rows 12..14 keep the diamond and
        // voidBlack split.
        for (int ey : new int[]{8, 9, 10, 11}) {
            for (int ex : new int[]{7, 8, 9, 10, 11, 12, 13, 14}) {
                if (ey >= 7 && ey < 15 && ex >= 7 && ex < 15) {
                    img.setRGB(ex, ey, 0xFF132D38);
                }
            }
        }
        // Two 2 by 2 groups are mirrored about x 10.5, pairing columns 8 with 13 and 9 with 12.
        img.setRGB(8, 9, cyanCore);
        img.setRGB(9, 9, cyanBright);
        img.setRGB(8, 10, cyanBright);
        img.setRGB(9, 10, cyanMid);
        img.setRGB(13, 9, cyanCore);
        img.setRGB(12, 9, cyanBright);
        img.setRGB(13, 10, cyanBright);
        img.setRGB(12, 10, cyanMid);

        paintDrapedCloth(img, 32, 0, 64, 16, clothDark, clothMid, clothHigh, clothEdge, true);
        paintDrapedCloth(img, 64, 0, 126, 16, clothDark, clothMid, clothHigh, clothEdge, false);
        // Row 3 from x 64 to 83 alternates cyanMid and cyanDim on even and odd columns, drawn over
        // the cloth painted just before.
        for (int x = 64; x < 84; x++) {
            img.setRGB(x, 3, (x & 1) == 0 ? cyanMid : cyanDim);
        }
        for (int y = 4; y < 7; y++) {
            for (int x = 120; x < 126; x++) {
                img.setRGB(x, y, y == 6 ? cyanBright : cyanDim);
            }
        }

        paintRibAndSpine(img, 16, 16, 32, 30, voidDeep, boneDark, boneMid, cyanDim);
        paintDrapedCloth(img, 32, 16, 62, 24, clothDark, clothMid, clothHigh, clothEdge, true);
        paintDrapedCloth(img, 32, 24, 56, 31, voidDeep, clothDark, clothMid, clothHigh, false);
        // Rows 25 and 29 become solid bands, and every fourth column also lights rows 27 and 28.
        for (int x = 32; x < 56; x++) {
            img.setRGB(x, 25, boneLight);
            img.setRGB(x, 29, cyanDim);
            if (x % 4 == 0) {
                img.setRGB(x, 27, cyanBright);
                img.setRGB(x, 28, cyanMid);
            }
        }

        paintRibAndSpine(img, 0, 32, 26, 48, voidBlack, boneDark, boneLight, cyanMid);

        for (int y = 16; y < 25; y++) {
            for (int x = 64; x < 94; x++) {
                // Grid lines fall every 4 pixels from x 64 and y 16, plus the fixed lines at x 81
                // and y 24. rune is tested first, so its pixels win over grid lines.
                boolean border = x == 64 || x == 81 || y == 16 || y == 24
                        || (x - 64) % 4 == 0 || (y - 16) % 4 == 0;
                boolean rune = ((x + y) % 5 == 0) && y >= 18 && y <= 23;
                img.setRGB(x, y, rune ? cyanBright : border ? cyanMid : clothDark);
            }
        }
        paintShroudGradient(img, 64, 32, 92, 43, clothDark, clothMid, clothHigh, cyanDim, cyanMid);
        paintShroudGradient(img, 28, 32, 38, 46, clothDark, clothMid, clothHigh, cyanMid, cyanBright);
        paintShroudGradient(img, 40, 32, 54, 56, clothDark, clothMid, clothHigh, cyanMid, cyanBright);
        paintShroudGradient(img, 94, 16, 114, 31, clothDark, clothMid, clothHigh, cyanDim, cyanMid);
        paintShroudGradient(img, 64, 50, 80, 60, clothDark, clothMid, clothHigh, cyanMid, cyanBright);

        paintDrapedCloth(img, 94, 32, 106, 46, voidDeep, clothDark, clothMid, clothHigh, false);
        paintShroudGradient(img, 106, 32, 126, 42, clothDark, clothMid, clothHigh, cyanMid, cyanBright);
        // The colour steps by row: dy 0..1 is voidBlack, then dim, mid and bright, and dy 5 is
        // cyanCore.
        for (int y = 44; y < 50; y++) {
            for (int x = 106; x < 118; x++) {
                int dy = y - 44;
                int c = dy <= 1 ? voidBlack
                        : dy == 2 ? cyanDim
                        : dy == 3 ? cyanMid
                        : dy == 4 ? cyanBright
                        : cyanCore;
                img.setRGB(x, y, c);
            }
        }
        for (int y = 48; y < 57; y++) {
            for (int x = 0; x < 12; x++) {
                int dy = y - 48;
                // dy 0..3 is voidBlack, 4..6 is voidDeep and 7..8 is cyanDim. From dy 5 on, pixels
                // where x + y is even are replaced by cyanMid.
                int c = dy < 4 ? voidBlack : dy < 7 ? voidDeep : cyanDim;
                if ((x + y & 1) == 0 && dy >= 5) {
                    c = cyanMid;
                }
                img.setRGB(x, y, c);
            }
        }
        for (int y = 50; y < 55; y++) {
            for (int x = 80; x < 88; x++) {
                // The 4 by 3 centre at columns 82..85 and rows 51..53 is brighter than the rim of
                // the 8 by 5 block.
                boolean center = x >= 82 && x <= 85 && y >= 51 && y <= 53;
                img.setRGB(x, y, center ? cyanBright : boneLight);
            }
        }
        for (int y = 50; y < 53; y++) {
            for (int x = 88; x < 92; x++) {
                img.setRGB(x, y, y == 51 ? cyanCore : cyanBright);
            }
        }
        for (int y = 50; y < 52; y++) {
            for (int x = 96; x < 104; x++) {
                // Columns 98, 99 and 102 are one step brighter than their neighbours in both rows.
                boolean inner = x == 98 || x == 99 || x == 102;
                img.setRGB(x, y, y == 50 ? (inner ? cyanBright : cyanMid) : (inner ? cyanCore : cyanBright));
            }
        }

        return img;
    }

    /**
     * Covers x0 ≤ x < x1 and y0 ≤ y < y1 and paints nothing when either range is empty. All
     * covered points must lie inside the image for setRGB.
     */
    private static void fill(BufferedImage img, int x0, int y0, int x1, int y1, int color) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                img.setRGB(x, y, color);
            }
        }
    }

    /**
     * Columns cycle dark, mid and high counted from x0, so with x0 32 the column at x 34 is high.
     * The top row, and the bottom row when trimBottom is true, take edge. Elsewhere, pixels where
     * (x*19 + y*31) & 7 is 0 are darkened.
     */
    private static void paintDrapedCloth(BufferedImage img, int x0, int y0, int x1, int y1,
                                         int dark, int mid, int high, int edge, boolean trimBottom) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int pleat = (x - x0) % 3;
                int c = pleat == 0 ? dark : pleat == 1 ? mid : high;
                // The edge check comes first, so trimmed rows never receive the scattered dark
                // pixels.
                if (y == y0 || (trimBottom && y == y1 - 1)) {
                    c = edge;
                } else if ((x * 19 + y * 31 & 7) == 0) {
                    c = dark;
                }
                img.setRGB(x, y, c);
            }
        }
    }

    /**
     * Even rows counted from y0 are rib rows with a boneLight and boneDark checkerboard. On odd
     * rows every fourth column from x0 takes soulGlow and the rest take voidCol. For example, with
     * y0 16, row 18 is a rib row.
     */
    private static void paintRibAndSpine(BufferedImage img, int x0, int y0, int x1, int y1,
                                         int voidCol, int boneDark, int boneLight, int soulGlow) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                boolean ribRow = (y - y0) % 2 == 0;
                boolean spineCol = (x - x0) % 4 == 0;
                int c;
                if (ribRow) {
                    c = (x + y & 1) == 0 ? boneLight : boneDark;
                } else if (spineCol) {
                    c = soulGlow;
                } else {
                    c = voidCol;
                }
                img.setRGB(x, y, c);
            }
        }
    }

    /**
     * This uses the same three-column pleat cycle as paintDrapedCloth. The last row alternates
     * glowBright and glowDim, and the row above it turns glowDim except in pleat-0 columns, which
     * stay dark.
     */
    private static void paintShroudGradient(BufferedImage img, int x0, int y0, int x1, int y1,
                                            int dark, int mid, int high, int glowDim, int glowBright) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int pleat = (x - x0) % 3;
                int c = pleat == 0 ? dark : pleat == 1 ? mid : high;
                if (y == y1 - 1) {
                    c = (x + y & 1) == 0 ? glowBright : glowDim;
                } else if (y == y1 - 2 && pleat != 0) {
                    c = glowDim;
                }
                img.setRGB(x, y, c);
            }
        }
    }
}
