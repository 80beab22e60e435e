/*
 * Builds the Trickster's part tree, poses it each frame and paints its 128x64 skin. build attaches
 * every named part under root, head, body, satchel, tail and arms. animate then reads head, body
 * and arm angles already on the parts and writes derived offsets and rotations into the face,
 * gear, tail and hand parts. paintTexture fills a dark base and runs four painters in a fixed
 * order, all writing through px, so later rectangles overwrite earlier ones where they meet. The
 * offsets passed to m_171514_ in build line up with those painted regions, so moving a box's
 * offset means repainting the matching rectangle.
 */
package dev.lorvavio;

import java.awt.image.BufferedImage;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/**
 * The Trickster's art in one place: model geometry, animation and the
 * procedurally painted 128x64 skin.
 */
public final class TricksterArt {

    /**
     * Holds only static members, so the private constructor keeps the class from being
     * instantiated.
     */
    private TricksterArt() {}

    /**
     * Shortcut for a child part made of one box: u and v go to m_171514_, the origin and the int
     * sizes w, h, d (widened to float) go to m_171481_, and px, py, pz go to PartPose.m_171419_.
     * build uses it only for the strap and the buckle.
     */
    static void box(PartDefinition parent, String name, int u, int v,
                    float x, float y, float z, int w, int h, int d,
                    float px, float py, float pz) {
        parent.m_171599_(name,
                CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, w, h, d),
                PartPose.m_171419_(px, py, pz));
    }

    /**
     * Six parts hang off root; the rest nest under head, body, satchel, tail_base and each arm, so
     * a child's pivot is relative to its parent. For each paired part the left x origin equals
     * minus the right origin plus width: the right arm at -2.2 with width 3 gives -(-2.2 + 3) =
     * -0.8 for the left. Keep that rule when resizing one side. animate looks up the strap again
     * by the name "strap" and skips parts that come back null.
     */
    public static void build(PartDefinition root) {
        // The head block and its two side blocks share one cube list, and both side blocks reuse
        // offset (52, 0).
        PartDefinition head = root.m_171599_("head",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-4.5f, -8.0f, -4.0f, 9.0f, 8.0f, 8.0f)
                        .m_171514_(52, 0).m_171481_(-4.8f, -4.2f, -3.5f, 1.0f, 2.0f, 3.0f)
                        .m_171514_(52, 0).m_171481_(3.8f, -4.2f, -3.5f, 1.0f, 2.0f, 3.0f),
                PartPose.f_171404_);
        head.m_171599_("brow", CubeListBuilder.m_171558_()
                .m_171514_(34, 0).m_171481_(-4.0f, -0.5f, -0.6f, 8.0f, 1.0f, 1.0f), PartPose.m_171419_(0.0f, -7.0f, -4.0f));
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                .m_171514_(34, 3).m_171481_(-3.0f, -0.6f, -1.45f, 6.0f, 2.0f, 2.0f), PartPose.m_171419_(0.0f, -1.0f, -3.0f));

        // "ears" has an empty cube list and a zero offset, so it draws nothing; the visible ears
        // are ear_right and ear_left below.
        head.m_171599_("ears", CubeListBuilder.m_171558_(),
                PartPose.f_171404_);
        head.m_171599_("snout", CubeListBuilder.m_171558_()
                .m_171514_(34, 7).m_171481_(-1.0f, -0.4f, -1.8f, 2.0f, 2.0f, 2.0f)
                .m_171514_(42, 7).m_171481_(-0.5f, 0.4f, -2.8f, 1.0f, 3.0f, 2.0f), PartPose.m_171419_(0.0f, -3.8f, -4.0f));
        head.m_171599_("horn_right", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171481_(-1.1f, -3.0f, -1.0f, 2.0f, 3.0f, 2.0f)
                .m_171514_(8, 16).m_171481_(-0.9f, -4.8f, 0.2f, 2.0f, 3.0f, 2.0f)
                .m_171514_(16, 16).m_171481_(-0.5f, -5.3f, 1.8f, 1.0f, 2.0f, 3.0f), PartPose.m_171419_(-2.5f, -7.8f, -1.5f));
        head.m_171599_("horn_left", CubeListBuilder.m_171558_()
                .m_171514_(0, 16).m_171481_(-0.9f, -3.0f, -1.0f, 2.0f, 3.0f, 2.0f)
                .m_171514_(8, 16).m_171481_(-1.1f, -4.8f, 0.2f, 2.0f, 3.0f, 2.0f)
                .m_171514_(16, 16).m_171481_(-0.5f, -5.3f, 1.8f, 1.0f, 2.0f, 3.0f), PartPose.m_171419_(2.5f, -7.8f, -1.5f));

        // The lobe uses offset (88, 0), the region paintGoblinHeadAndHorns fills with a gold
        // checker at u=88..93. The outer segments reach x -7.1 from a pivot at -4.5.
        head.m_171599_("ear_right", CubeListBuilder.m_171558_()
                // Ear root, two tapering segments and a lower lobe.
                .m_171514_(64, 0).m_171481_(-2.8f, -1.1f, -0.9f, 3.0f, 3.0f, 2.0f)
                .m_171514_(74, 0).m_171481_(-5.4f, -1.4f, -0.4f, 3.0f, 2.0f, 1.0f)
                .m_171514_(82, 0).m_171481_(-7.1f, -1.6f, -0.2f, 2.0f, 1.0f, 1.0f)
                .m_171514_(88, 0).m_171481_(-1.6f, 1.4f, -1.1f, 1.0f, 2.0f, 2.0f),
                PartPose.m_171419_(-4.5f, -5.0f, -0.5f));
        head.m_171599_("ear_left", CubeListBuilder.m_171558_()
                .m_171514_(64, 0).m_171481_(-0.2f, -1.1f, -0.9f, 3.0f, 3.0f, 2.0f)
                .m_171514_(74, 0).m_171481_(2.4f, -1.4f, -0.4f, 3.0f, 2.0f, 1.0f)
                .m_171514_(82, 0).m_171481_(5.1f, -1.6f, -0.2f, 2.0f, 1.0f, 1.0f)
                .m_171514_(88, 0).m_171481_(0.6f, 1.4f, -1.1f, 1.0f, 2.0f, 2.0f),
                PartPose.m_171419_(4.5f, -5.0f, -0.5f));

        // Five boxes form one rigid part. The hip boxes use (0, 32) and (10, 32), where the hip
        // painting overwrites the vest's bottom row at v=32.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                .m_171514_(18, 22).m_171481_(-3.5f, 0.25f, -2.0f, 7.0f, 7.0f, 4.0f)
                .m_171514_(0, 22).m_171481_(-3.0f, 6.9f, -1.5f, 6.0f, 5.0f, 3.0f)
                // Waist band and the two hip blocks below it.
                .m_171514_(40, 22).m_171481_(-4.0f, 8.2f, -2.4f, 8.0f, 2.0f, 5.0f)
                .m_171514_(0, 32).m_171481_(-4.7f, 8.5f, -1.2f, 2.0f, 3.0f, 3.0f)
                .m_171514_(10, 32).m_171481_(2.7f, 8.5f, -1.2f, 2.0f, 3.0f, 3.0f), PartPose.f_171404_);
        body.m_171599_("collar", CubeListBuilder.m_171558_()
                .m_171514_(64, 8).m_171481_(-4.5f, 0.05f, -2.9f, 9.0f, 2.0f, 6.0f)
                .m_171514_(64, 16).m_171481_(-2.5f, 1.85f, -3.2f, 5.0f, 2.0f, 1.0f), PartPose.m_171419_(0.0f, 0.3f, 0.0f));

        // Front strap and buckle.
        box(body, "strap", 80, 32, -1.2f, 0.0f, -2.25f, 2, 8, 1, 0.0f, 0.5f, 0.0f);
        box(body, "buckle", 80, 50, -1.5f, -0.9f, -0.45f, 3, 3, 1, 0.0f, 8.8f, -2.4f);

        // The flap and its tab are children of the satchel, so any rotation animate gives the
        // satchel carries the flap along. Offset (64, 22) is used twice, so two pockets share the
        // same candy stripes.
        PartDefinition satchel = body.m_171599_("satchel", CubeListBuilder.m_171558_()
                .m_171514_(96, 44).m_171481_(-3.0f, 0.5f, 0.0f, 6.0f, 7.0f, 4.0f)
                // Front pocket plus side and top pockets.
                .m_171514_(96, 55).m_171481_(-2.0f, 3.6f, 3.7f, 4.0f, 3.0f, 1.0f)
                .m_171514_(64, 22).m_171481_(-3.8f, -1.6f, 1.3f, 2.0f, 4.0f, 2.0f)
                .m_171514_(74, 22).m_171481_(1.8f, -1.3f, 1.6f, 2.0f, 3.0f, 2.0f)
                .m_171514_(64, 22).m_171481_(-2.1f, -2.1f, 2.6f, 4.0f, 3.0f, 2.0f), PartPose.m_171419_(0.0f, 1.8f, 2.1f));
        // Flap with a small tab hanging from its edge.
        satchel.m_171599_("flap", CubeListBuilder.m_171558_()
                .m_171514_(92, 34).m_171481_(-3.5f, -0.4f, 0.0f, 7.0f, 2.0f, 4.0f)
                .m_171514_(114, 34).m_171481_(-1.0f, 1.2f, 3.45f, 2.0f, 3.0f, 1.0f), PartPose.m_171419_(0.0f, 0.5f, 0.2f));
        // Short tail with a spade tip.
        PartDefinition tailBase = body.m_171599_("tail_base", CubeListBuilder.m_171558_()
                .m_171514_(20, 34).m_171481_(-1.0f, -0.8f, 0.0f, 2.0f, 2.0f, 5.0f),
                PartPose.m_171419_(0.0f, 10.5f, 1.6f));
        // tail_tip is a child of tail_base, so it takes the base rotation and adds its own in
        // animate.
        tailBase.m_171599_("tail_tip", CubeListBuilder.m_171558_()
                .m_171514_(34, 34).m_171481_(-0.5f, -0.5f, 0.0f, 1.0f, 1.0f, 4.0f)
                .m_171514_(44, 34).m_171481_(-1.5f, -1.0f, 3.6f, 3.0f, 2.0f, 3.0f),
                PartPose.m_171419_(0.0f, 0.15f, 4.6f));

        // Shoulder cuffs and claw hands nest under these parts. Both arms reuse offset (40, 42),
        // painted as green skin at u=40..51.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 42).m_171481_(-2.2f, -1.5f, -1.5f, 3.0f, 10.0f, 3.0f),
                PartPose.m_171419_(-5.0f, 2.0f, 0.0f));
        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 42).m_171481_(-0.8f, -1.5f, -1.5f, 3.0f, 10.0f, 3.0f),
                PartPose.m_171419_(5.0f, 2.0f, 0.0f));
        // Shoulder pads at the arm roots.
        rightArm.m_171599_("shoulder_cuff", CubeListBuilder.m_171558_()
                .m_171514_(52, 42).m_171481_(-2.1f, -0.65f, -2.1f, 4.0f, 2.0f, 4.0f),
                PartPose.m_171419_(-0.7f, -1.2f, 0.0f));
        leftArm.m_171599_("shoulder_cuff", CubeListBuilder.m_171558_()
                .m_171514_(52, 42).m_171481_(-1.9f, -0.65f, -2.1f, 4.0f, 2.0f, 4.0f),
                PartPose.m_171419_(0.7f, -1.2f, 0.0f));
        // Hand block plus two claws.
        rightArm.m_171599_("claw_hand", CubeListBuilder.m_171558_()
                .m_171514_(52, 49).m_171481_(-2.0f, -1.1f, -1.9f, 4.0f, 3.0f, 4.0f)
                .m_171514_(68, 49).m_171481_(-1.8f, 1.8f, -1.4f, 1.0f, 3.0f, 3.0f)
                .m_171514_(76, 49).m_171481_(0.6f, 1.7f, -1.6f, 1.0f, 2.0f, 1.0f),
                PartPose.m_171419_(-0.7f, 6.2f, 0.0f));
        leftArm.m_171599_("claw_hand", CubeListBuilder.m_171558_()
                .m_171514_(52, 49).m_171481_(-2.0f, -1.1f, -1.9f, 4.0f, 3.0f, 4.0f)
                .m_171514_(68, 49).m_171481_(0.8f, 1.8f, -1.4f, 1.0f, 3.0f, 3.0f)
                .m_171514_(76, 49).m_171481_(-1.6f, 1.7f, -1.6f, 1.0f, 2.0f, 1.0f),
                PartPose.m_171419_(0.7f, 6.2f, 0.0f));

        // Each leg is a single part of four boxes with no children, so animate can only turn a leg
        // as a whole.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 40).m_171481_(-1.6f, 0.1f, -1.4f, 3.0f, 8.0f, 3.0f)
                // Ankle collar, boot and toe cap.
                .m_171514_(12, 40).m_171481_(-2.2f, 7.2f, -1.9f, 4.0f, 2.0f, 4.0f)
                .m_171514_(0, 51).m_171481_(-1.7f, 8.0f, -3.2f, 3.0f, 4.0f, 5.0f)
                .m_171514_(16, 51).m_171481_(-1.2f, 6.8f, -4.6f, 2.0f, 3.0f, 2.0f), PartPose.m_171419_(-1.9f, 12.0f, 0.0f));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 40).m_171481_(-1.4f, 0.1f, -1.4f, 3.0f, 8.0f, 3.0f)
                .m_171514_(12, 40).m_171481_(-1.8f, 7.2f, -1.9f, 4.0f, 2.0f, 4.0f)
                .m_171514_(0, 51).m_171481_(-1.3f, 8.0f, -3.2f, 3.0f, 4.0f, 5.0f)
                .m_171514_(16, 51).m_171481_(-0.8f, 6.8f, -4.6f, 2.0f, 3.0f, 2.0f), PartPose.m_171419_(1.9f, 12.0f, 0.0f));
    }

    /**
     * Must run after the head, body and arm angles are set, because it reads head and body
     * f_104203_, f_104204_ and f_104205_ and each arm's f_104203_ as inputs. effort, eating, hurt
     * and posing act as multipliers. move scales every stride term, and stridePhase and age feed
     * sin and cos. Each face, gear and tail part first goes through m_233569_, so it starts every
     * call from the same base. The legs get that call only when every input is zero; otherwise
     * they only have offsets added.
     */
    public static void animate(ModelPart root, float age, float move, float effort, float eating,
                               float stridePhase, float hurt, float posing) {
        // live is 1 minus posing passed through Mth.m_14036_ with bounds 0 and 1. It scales every
        // age-driven and taunt term and most eating terms, but not the effort, hurt or stride
        // terms, so posing damps idle motion while keeping reactions.
        float live = 1.0f - Mth.m_14036_(posing, 0.0f, 1.0f);
        HauntAnimation.Rig rig = HauntAnimation.rig(root);
        ModelPart body = rig.body;
        ModelPart head = rig.head;
        ModelPart rightLeg = rig.rightLeg;
        ModelPart leftLeg = rig.leftLeg;

        // With every input at zero the legs are reset to their default pose.
        if (age == 0.0f && move == 0.0f && effort == 0.0f && stridePhase == 0.0f && hurt == 0.0f) {
            rightLeg.m_233569_();
            leftLeg.m_233569_();
        }

        // Effort braces the legs apart; hurt pulls them back.
        rightLeg.f_104203_ -= 0.36f * effort - 0.16f * hurt;
        // With effort 1 and hurt 0, the right leg's f_104203_ drops by 0.36 and the left rises by
        // 0.42. These are added to whatever the legs hold on entry.
        leftLeg.f_104203_ += 0.42f * effort - 0.12f * hurt;
        rightLeg.f_104205_ += 0.09f * effort;
        leftLeg.f_104205_ -= 0.09f * effort;

        // These phase-shifted sines and cosines are computed once and shared by several parts, so
        // retuning one constant here moves every part that uses that value.
        float wave = (float)Math.sin(stridePhase);
        float cosStride = (float)Math.cos(stridePhase);
        float sinStrideM04 = (float)Math.sin(stridePhase - 0.4f);
        float sinStrideM05 = (float)Math.sin(stridePhase - 0.5f);
        float cosStrideM05 = (float)Math.cos(stridePhase - 0.5f);
        float sinStrideM06 = (float)Math.sin(stridePhase - 0.6f);
        float cosStrideM06 = (float)Math.cos(stridePhase - 0.6f);
        float sinStrideM13 = (float)Math.sin(stridePhase - 1.3f);
        float cosStrideM13 = (float)Math.cos(stridePhase - 1.3f);
        float cosAge10 = (float)Math.cos(age * 0.1f);
        float sinAge12 = (float)Math.sin(age * 0.12f);
        float sinAge15 = (float)Math.sin(age * 0.15f);
        float cosAge15 = (float)Math.cos(age * 0.15f);
        float sinAge16 = (float)Math.sin(age * 0.16f);
        float sinAge18 = (float)Math.sin(age * 0.18f);
        float sinAge55 = (float)Math.sin(age * 0.55f);
        float cosAge55 = (float)Math.cos(age * 0.55f);
        float sinAge70 = (float)Math.sin(age * 0.7f);

        // These are head angles minus body angles, so face parts follow only the head's motion
        // relative to the body. For example, head f_104205_ 0.3 with body 0.1 gives tilt 0.2.
        float tilt = head.f_104205_ - body.f_104205_;
        float heading = head.f_104204_ - body.f_104204_;
        float nod = head.f_104203_ - body.f_104203_;

        // A right arm raised past the taunt angle adds extra waggle to the face parts.
        float taunted = Math.max(0.0f, -rig.rightArm.f_104203_ - 1.9f) * 0.35f;

        ModelPart brow = rig.brow;
        if (brow != null) {
            // The += on f_104201_ builds on the position m_233569_ leaves, while the three angles
            // below are overwritten outright.
            brow.m_233569_();
            // Effort lowers the brow, eating lowers it a little, hurt raises it.
            brow.f_104201_ += -0.2f * effort - 0.14f * eating + 0.22f * hurt
                    + (sinAge15 * 0.045f + sinAge55 * 0.08f * taunted) * live;
            brow.f_104203_ = 0.16f * effort + 0.10f * eating - 0.18f * hurt + nod * 0.20f + cosAge15 * 0.035f * live;
            brow.f_104205_ = tilt * 0.42f + heading * 0.20f + (cosAge55 * 0.08f * eating + sinAge55 * 0.14f * taunted) * live + cosStride * move * 0.045f - 0.09f * effort;
        }

        ModelPart jaw = rig.jaw;
        if (jaw != null) {
            jaw.m_233569_();
            // bite runs from 0 to eating × live, since 0.5 + 0.5 × sinAge70 stays within 0..1.
            float bite = (0.5f + 0.5f * sinAge70) * eating * live;
            jaw.f_104201_ += 0.16f * effort + bite * 0.25f + 0.20f * hurt
                    + (sinAge12 * 0.035f + Math.abs(sinAge55) * 0.10f * taunted) * live;
            // With eating 1, live 1 and sinAge70 at 1, the eating term is 0.16 + 0.26 = 0.42; at
            // sinAge70 -1 it is -0.10, so chewing swings pitch between those values.
            jaw.f_104203_ = 0.28f * effort + (0.16f + sinAge70 * 0.26f) * eating * live + 0.18f * taunted * live + 0.34f * hurt + sinAge12 * 0.04f * live + (float)Math.sin(2.0f * stridePhase - 0.3f) * move * 0.055f;
            // Roll and yaw use the same eating and taunt clocks with sine and cosine swapped, so
            // the two angles move a quarter cycle apart.
            jaw.f_104205_ = (cosAge55 * 0.08f * eating + sinAge55 * 0.08f * taunted) * live + tilt * 0.22f - 0.06f * hurt;
            jaw.f_104204_ = (sinAge55 * 0.07f * eating + cosAge55 * 0.06f * taunted) * live + heading * 0.14f;
        }

        ModelPart earLeft = rig.earLeft;
        ModelPart earRight = rig.earRight;
        if (earLeft != null && earRight != null) {
            // Idle twitches per ear, plus stride flicks, effort and hurt offsets.
            float twitchLeft = (LivingMotion.gesture(age, 64.0f) * 0.085f
                    + (float) Math.sin(age * 0.65f) * (0.14f * eating + 0.12f * taunted)
                    + (float) Math.sin(age * 0.14f) * 0.05f) * live;
            float twitchRight = (LivingMotion.gesture(age, 72.0f) * 0.085f
                    + (float) Math.sin(age * 0.65f + 0.6f) * (0.14f * eating + 0.12f * taunted)
                    + (float) Math.cos(age * 0.14f) * 0.05f) * live;
            // flick runs at twice the stride rate; slowFlick runs at the stride rate, 0.4 behind.
            float flick = (float)Math.sin(2.0f * stridePhase - 0.6f) * move;
            float slowFlick = sinStrideM04 * move;
            earLeft.m_233569_();
            earRight.m_233569_();
            // The left ear subtracts the constant, twitch, flick, effort and hurt terms that the
            // right ear adds. Tilt and the slowFlick term enter both ears with the same sign, so
            // for those the ears move together.
            earLeft.f_104205_ = -0.14f - twitchLeft
                    - (0.13f * flick - 0.08f * slowFlick)
                    - tilt * 0.26f - effort * 0.26f + hurt * 0.45f;
            earRight.f_104205_ = 0.14f + twitchRight
                    + (0.13f * flick + 0.08f * slowFlick)
                    - tilt * 0.26f + effort * 0.26f - hurt * 0.45f;
            // Both ears share one pitch. Math.min caps the move part at 0.42 once move reaches 1,
            // while flick and the other terms are not capped.
            earLeft.f_104203_ = earRight.f_104203_
                    = 0.42f * Math.min(1.0f, move) + 0.17f * flick
                    + (0.12f * eating + 0.10f * taunted) * live
                    - nod * 0.16f + effort * 0.32f + 0.28f * hurt;
            // The eating, effort and hurt yaw terms flip sign between the ears, while slowFlick
            // and heading turn both ears the same way.
            earLeft.f_104204_ = 0.09f * slowFlick
                    + cosAge55 * 0.09f * eating * live - heading * 0.20f
                    + effort * 0.22f - hurt * 0.22f;
            earRight.f_104204_ = 0.09f * slowFlick
                    - cosAge55 * 0.09f * eating * live - heading * 0.20f
                    - effort * 0.22f + hurt * 0.22f;
        }

        ModelPart snout = rig.snout;
        if (snout != null) {
            snout.m_233569_();
            // Sniffing idle, chewing while eating, and a pull-back under effort.
            snout.f_104201_ += (sinAge70 * 0.18f * eating + sinAge55 * 0.08f * taunted + sinAge16 * 0.055f) * live - effort * 0.16f;
            // Pitch carries a constant 0.05 bias and a stride term at twice the stride rate.
            // Effort lowers it by 0.15 per unit and hurt raises it by 0.18.
            snout.f_104203_ = 0.05f + (sinAge70 * 0.14f * eating + cosAge55 * 0.08f * taunted + sinAge16 * 0.045f) * live + nod * 0.14f + (float)Math.sin(2.0f * stridePhase - 0.4f) * move * 0.075f - effort * 0.15f + hurt * 0.18f;
            snout.f_104205_ = (cosAge55 * 0.07f * eating + sinAge55 * 0.09f * taunted) * live + tilt * 0.18f + cosStride * move * 0.05f + effort * 0.06f;
            snout.f_104204_ = (sinAge55 * 0.06f * eating + cosAge55 * 0.06f * taunted) * live + heading * 0.16f + wave * move * 0.045f;
        }

        // Horns bob with the stride and an idle clock, and spread under effort.
        ModelPart hornLeft = rig.hornLeft;
        ModelPart hornRight = rig.hornRight;
        if (hornLeft != null && hornRight != null) {
            hornLeft.m_233569_();
            hornRight.m_233569_();
            // A double-rate stride bob scaled by move, plus a slow idle clock at age × 0.11 scaled
            // by live.
            float chatter = (float)Math.sin(2.0f * stridePhase - 0.3f) * move * 0.06f + (float)Math.sin(age * 0.11f) * 0.025f * live;
            // Both horns share this value. On the next two lines only the constant and effort
            // terms are mirrored, while the tilt and stride terms keep the same sign on both.
            hornLeft.f_104203_ = hornRight.f_104203_ = -0.06f + chatter - nod * 0.10f - effort * 0.12f + hurt * 0.16f;
            hornLeft.f_104205_ = 0.09f + effort * 0.09f - tilt * 0.12f + cosStride * move * 0.04f;
            hornRight.f_104205_ = -0.09f - effort * 0.09f - tilt * 0.12f + cosStride * move * 0.04f;
        }

        ModelPart collar = rig.collar;
        if (collar != null) {
            collar.m_233569_();
            // Pitch takes 0.28 of the head's nod relative to the body plus a double-rate stride
            // term; yaw follows heading only.
            collar.f_104203_ = nod * 0.28f + (float)Math.sin(age * 0.13f) * 0.03f * live + (float)Math.sin(2.0f * stridePhase - 0.5f) * move * 0.08f - effort * 0.15f + hurt * 0.18f;
            collar.f_104205_ = tilt * 0.30f + cosStride * move * 0.065f + effort * 0.06f;
            collar.f_104204_ = heading * 0.22f;
        }

        // bellow stays between 0 and move, because 1 - cos ranges 0..2. It is 0 when 2 ×
        // stridePhase = 0.8, and with move 1 it reaches 1 half a cycle later.
        float bellow = (float)(1.0 - Math.cos(2.0f * stridePhase - 0.8f)) * 0.5f * move;
        // sway ranges from -move to move, once per stride.
        float sway = sinStrideM05 * move;
        // Satchel bobs and sways with the stride, bounces while eating and tips under effort and hurt.
        ModelPart bag = rig.satchel;
        if (bag != null) {
            bag.m_233569_();
            // At bellow 1 the satchel's f_104201_ drops by 0.48. The eating bounce uses an
            // absolute sine, so it only pushes one way.
            bag.f_104201_ += -bellow * 0.48f - effort * 0.32f - Math.abs(sinAge55) * 0.14f * eating * live;
            bag.f_104203_ = 0.05f + bellow * 0.35f + (sinAge12 * 0.03f + Math.abs(sinAge55) * 0.08f * eating) * live + effort * 0.30f + hurt * 0.38f;
            bag.f_104205_ = sway * 0.16f + (cosAge10 * 0.025f + sinAge55 * 0.05f * taunted) * live - effort * 0.12f - hurt * 0.18f;
            bag.f_104204_ = sway * 0.12f + effort * 0.10f + hurt * 0.15f;
            ModelPart flap = rig.flap;
            if (flap != null) {
                // The flap lifts on its hinge with the stride, effort, hurt and eating.
                flap.m_233569_();
                // The stride part runs from 0 down to -0.26 × move, since (1 + sin) × 0.5 stays
                // within 0..1. Effort and hurt add further negative terms.
                float flapPower = -(float)(1.0 + Math.sin(2.0f * stridePhase - 1.5f)) * 0.5f * move * 0.26f
                        - effort * 0.36f - hurt * 0.42f;
                // gobble is never negative, so subtracting it pushes the flap the same way as
                // flapPower when eating and taunted are non-negative.
                float gobble = (float)Math.abs(Math.sin(age * 0.45f)) * (0.14f * eating + 0.08f * taunted) * live;
                flap.f_104203_ = flapPower - gobble;
                flap.f_104205_ = (float)Math.sin(stridePhase - 1.1f) * move * 0.08f;
            }
        }

        // The strap is found by name on the body through HauntAnimation.child rather than read
        // from the rig, and it is skipped when that lookup returns null.
        ModelPart strap = HauntAnimation.child(body, "strap");
        if (strap != null) {
            strap.m_233569_();
            // The strap follows the satchel's bob and sway.
            strap.f_104203_ = -bellow * 0.08f - effort * 0.07f - hurt * 0.12f + sinAge15 * 0.02f * live;
            strap.f_104205_ = sway * 0.055f + (cosAge55 * 0.04f * eating + sinAge55 * 0.04f * taunted) * live + effort * 0.05f;
        }

        ModelPart buckle = rig.buckle;
        if (buckle != null) {
            buckle.m_233569_();
            // The buckle tracks bellow and sway with larger factors than the strap: 0.11 against
            // 0.08, and 0.07 against 0.055.
            buckle.f_104203_ = -bellow * 0.11f - effort * 0.10f - hurt * 0.16f;
            buckle.f_104205_ = sway * 0.07f + hurt * 0.09f;
        }

        // Tail swings on idle and stride clocks; the tip trails the base with a phase lag.
        ModelPart tailBase = rig.tailBase;
        if (tailBase != null) {
            tailBase.m_233569_();
            // With every input at zero the base rests at pitch -0.28 and yaw 0.36. Effort 1 adds
            // 0.38 to pitch and 0.24 to yaw.
            tailBase.f_104203_ = -0.28f + ((float)Math.sin(age * 0.17f) * 0.12f + (float)Math.sin(age * 0.60f) * (0.20f * eating + 0.14f * taunted)) * live
                    + (float)Math.sin(2.0f * stridePhase - 0.7f) * move * 0.26f + effort * 0.38f + hurt * 0.44f;
            tailBase.f_104204_ = 0.36f + (cosAge15 * 0.26f + cosAge55 * (0.34f * eating + 0.22f * taunted)) * live
                    - heading * 0.22f + cosStrideM06 * move * 0.4f + effort * 0.24f;
            tailBase.f_104205_ = (sinAge15 * 0.12f + sinAge55 * 0.08f * eating) * live
                    - tilt * 0.20f + sinStrideM06 * move * 0.22f - effort * 0.15f - hurt * 0.24f;

            ModelPart tailTip = rig.impTailTip;
            if (tailTip != null) {
                tailTip.m_233569_();
                // phaseTwo runs the base's 0.15 clock 0.9 behind. The tip's stride terms use
                // stridePhase - 1.3 against the base's - 0.6, a lag of 0.7. At rest the tip sits
                // at pitch 0.62 and yaw 0.38, on top of the base rotation it inherits.
                float phaseTwo = age * 0.15f - 0.9f;
                float twoCos = (float)Math.cos(phaseTwo);
                float twoSin = (float)Math.sin(phaseTwo);
                tailTip.f_104203_ = 0.62f + ((float)Math.sin(age * 0.17f - 0.9f) * 0.18f
                        + (float)Math.sin(age * 0.60f - 0.8f) * (0.26f * eating + 0.16f * taunted)) * live
                        + (float)Math.sin(2.0f * stridePhase - 1.4f) * move * 0.32f + effort * 0.34f + hurt * 0.36f;
                tailTip.f_104204_ = 0.38f + (twoCos * 0.30f + (float)Math.cos(age * 0.55f - 0.8f) * (0.38f * eating + 0.24f * taunted)) * live
                        + cosStrideM13 * move * 0.46f + effort * 0.28f;
                tailTip.f_104205_ = twoSin * 0.14f * live + sinStrideM13 * move * 0.2f;
            }
        }

        // Shoulder cuffs and claw hands counter the arm swing, mirrored per side.
        for (HauntAnimation.ArmRig armRig : rig.arms) {
            ModelPart arm = armRig.arm;
            // s is 1 on the right and -1 on the left. It multiplies every roll and yaw term and
            // the idle and stride pitch terms, so the sides mirror; the counter-swing from the
            // arm's own f_104203_ and the effort and eating pitch terms are not mirrored.
            float s = armRig.rightSide ? 1.0f : -1.0f;

            ModelPart shoulderCuff = armRig.shoulderCuff;
            if (shoulderCuff != null) {
                shoulderCuff.m_233569_();
                // Example: arm f_104203_ of -1.0 adds +0.14 to the cuff's pitch, turning it partly
                // back against the arm.
                shoulderCuff.f_104203_ = -arm.f_104203_ * 0.14f + s * sinAge12 * 0.03f * live + s * wave * move * 0.08f - effort * 0.12f;
                shoulderCuff.f_104205_ = s * (0.06f + effort * 0.16f + hurt * 0.20f) + s * cosAge10 * 0.03f * live + s * cosStride * move * 0.06f;
            }

            ModelPart clawHand = armRig.clawHand;
            if (clawHand != null) {
                clawHand.m_233569_();
                // Example with every input 0 except arm f_104203_ = -1.0: pitch is -0.10 + 0.16 =
                // 0.06. On the right side roll is 0.08 and yaw 0.06; on the left they are -0.08
                // and -0.06.
                clawHand.f_104203_ = -0.10f - arm.f_104203_ * 0.16f - effort * 0.36f - eating * 0.30f
                        + s * sinAge18 * 0.055f * live - s * sinStrideM05 * move * 0.12f;
                clawHand.f_104205_ = s * (0.08f + effort * 0.24f - eating * 0.18f + hurt * 0.30f) + s * cosAge15 * 0.045f * live + s * cosStrideM05 * move * 0.08f;
                clawHand.f_104204_ = s * (0.06f + effort * 0.18f);
            }
        }
    }

    /**
     * Paint the full 128x64 Trickster skin procedurally.
     */
    public static BufferedImage paintTexture() {
        // Every write below goes through px, which forces alpha to 0xFF, so the finished skin is
        // fully opaque.
        BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);

        // Dark base for texels that no region paints.
        fillRect(img, 0, 0, 128, 64, 0xFF28221E);

        // Order matters where rectangles meet: the pockets painted by paintSatchelAndCandy
        // overwrite the waist band at u=64..65, v=22..28.
        paintGoblinHeadAndHorns(img);
        paintJesterOutfit(img);
        paintSatchelAndCandy(img);
        paintLimbsAndTail(img);

        return img;
    }

    private static void paintGoblinHeadAndHorns(BufferedImage img) {
        // Four-shade palette; paintLimbsAndTail declares an identical array. Indexing with & 3
        // keeps any x and y inside it.
        int[] skin = {0xFF566B36, 0xFF688042, 0xFF79944E, 0xFF47592B};
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 34; x++) {
                // Example: x=1, y=0 gives 3 & 3 = 3, the darkest shade, and x=1, y=1 gives 8 & 3 =
                // 0.
                int c = skin[(x * 3 + y * 5) & 3];
                // Rows v=8 and v=15 are pulled 40% toward dark green, giving a darker border row
                // in each half.
                if (y == 8 || y == 15) c = blend(c, 0xFF2C3819, 0.40f);
                px(img, x, y, c);
            }
        }

        // Brow line at u=9..15, v=9, darker in the middle.
        for (int x = 9; x <= 15; x++) {
            px(img, x, 9, x == 12 ? 0xFF34421E : 0xFF3F5025);
        }
        // Eyes at v=10..11, then the grin at u=9..15, v=13..14.
        px(img, 9, 10, 0xFFFF7B00);  px(img, 10, 10, 0xFFFFE047);
        px(img, 9, 11, 0xFFE85D04);  px(img, 10, 11, 0xFFFFB703);
        px(img, 15, 10, 0xFFFF7B00); px(img, 14, 10, 0xFFFFE047);
        px(img, 15, 11, 0xFFE85D04); px(img, 14, 11, 0xFFFFB703);
        // upper and lower are read in step by index i, so both need seven entries to cover
        // u=9..15.
        int[] upper = {0xFF263015,0xFFEAE2B7,0xFF2B3618,0xFFEAE2B7,0xFF2B3618,0xFFEAE2B7,0xFF263015};
        int[] lower = {0xFF3B4A22,0xFF263015,0xFFD8CE9C,0xFF263015,0xFFD8CE9C,0xFF263015,0xFF3B4A22};
        for (int i = 0; i < 7; i++) {
            px(img, 9 + i, 13, upper[i]);
            px(img, 9 + i, 14, lower[i]);
        }

        // Brow, jaw and snout area at u=34..59, v=0..11, with a row of teeth at v=5.
        for (int y = 0; y < 12; y++) {
            for (int x = 34; x < 60; x++) {
                int c = skin[(x + y * 2) & 3];
                if (y <= 1 && x < 52) c = 0xFF34421E;
                else if (y == 2 || y == 11) c = 0xFF3E4F24;
                // Only even u between 36 and 41 passes, so teeth land on u=36, 38 and 40, while
                // 37, 39 and 41 keep the skin colour.
                if (y == 5 && x >= 36 && x <= 41 && ((x & 1) == 0)) c = 0xFFE6DEC1;
                px(img, x, y, c);
            }
        }

        // Ribbed horn bands at u=0..23, v=16..20.
        for (int y = 16; y < 21; y++) {
            for (int x = 0; x < 24; x++) {
                // Even rows are lighter and odd rows darker, giving ribs. u=16..23, which the horn
                // tips use through offset (16, 16), is overridden to near-black.
                int c = ((y & 1) == 0) ? 0xFF3A302C : 0xFF241D1B;
                if (x >= 16) c = 0xFF1A1412;
                px(img, x, y, c);
            }
        }

        // Ears at v=0..5, u=64..87, and the ear lobes at u=88..93.
        for (int y = 0; y < 6; y++) {
            for (int x = 64; x < 88; x++) {
                int c = skin[(x + y) & 3];
                // Rows v=3..5 are blended 35% toward a reddish tone, so the lower half of the ear
                // band differs from the upper half.
                if (y >= 3) c = blend(c, 0xFF8C584C, 0.35f);
                px(img, x, y, c);
            }
        }
        for (int y = 0; y < 4; y++) {
            for (int x = 88; x < 94; x++) px(img, x, y, ((x + y) & 1) == 0 ? 0xFFFFD147 : 0xFFD49B1A);
        }
    }

    private static void paintJesterOutfit(BufferedImage img) {
        // Collar (u=64..93, v=8..18): orange/purple panels with gold trim rows.
        for (int y = 8; y < 19; y++) {
            for (int x = 64; x < 94; x++) {
                // x / 3 groups columns in threes: u=64..65 give 21, which is odd, so purple, and
                // u=66..68 give 22, so orange.
                boolean candyStripe = ((x / 3) & 1) == 0;
                int c = candyStripe ? 0xFFE87A1E : 0xFF5A287D;
                // Trim rows override the stripes; the remaining texels with even x + y are
                // darkened 20%.
                if (y == 15 || y == 18) c = 0xFFFFD147;
                else if (((x + y) & 1) == 0) c = blend(c, 0xFF1E102B, 0.20f);
                px(img, x, y, c);
            }
        }

        // Diamond-patterned vest at v=22..32, u=0..39.
        for (int y = 22; y < 33; y++) {
            for (int x = 0; x < 40; x++) {
                int dx = x & 3, dy = (y - 22) & 3;
                // Within each 4x4 cell, texels at most one step from (1, 1) form a five-texel
                // plus: (1,1), (0,1), (2,1), (1,0) and (1,2).
                boolean diamond = Math.abs(dx - 1) + Math.abs(dy - 1) <= 1;
                int c = diamond ? 0xFFE07019 : (((x + y) & 1) == 0 ? 0xFF522373 : 0xFF3E1959);
                // Rows 29 and 32 become trim regardless of the diamond test. Row 32 is then
                // repainted by the hip blocks below for u=0..19.
                if (y == 32 || y == 29) c = 0xFFD9822B;
                px(img, x, y, c);
            }
        }

        // Waist band at v=22..28, u=40..65.
        for (int y = 22; y < 29; y++) {
            for (int x = 40; x < 66; x++) {
                int c = (y == 22 || y == 28) ? 0xFF331D11 : (((x + y) & 1) == 0 ? 0xFF5E3720 : 0xFF4A2B18);
                px(img, x, y, c);
            }
        }

        // Strap at v=32..40, u=80..85.
        for (int y = 32; y < 41; y++) {
            for (int x = 80; x < 86; x++) px(img, x, y, ((x + y) & 1) == 0 ? 0xFF693E25 : 0xFF4D2C1A);
        }

        // Hip blocks at v=32..37, u=0..19, with a small patch at u=12..16.
        for (int y = 32; y < 38; y++) {
            for (int x = 0; x < 20; x++) {
                int c = ((x + y) & 1) == 0 ? 0xFF6E4227 : 0xFF52301B;
                // Row v=34 of the patch is light green and v=35..36 darker. The patch sits inside
                // the second hip box's region at (10, 32).
                if (x >= 12 && x <= 16 && y >= 34 && y <= 36) c = y == 34 ? 0xFF7AE582 : 0xFF38B000;
                px(img, x, y, c);
            }
        }

        // Buckle at v=50..53, u=80..87.
        for (int y = 50; y < 54; y++)
            for (int x = 80; x < 88; x++) {
                // Frame columns 80, 83 and 87 and rows 50 and 53 leave two dark openings on rows
                // 51..52: u=81..82 and u=84..86.
                boolean frame = y == 50 || y == 53 || x == 80 || x == 83 || x == 87;
                px(img, x, y, frame ? 0xFFFFD449 : 0xFF3B2112);
            }
    }

    private static void paintSatchelAndCandy(BufferedImage img) {
        // Leather satchel and flap at v=34..58, u=92..121.
        for (int y = 34; y < 59; y++)
            for (int x = 92; x < 122; x++) {
                // Texels where (3x + y) & 3 is 0 get a dark spot; the rest alternate between two
                // browns.
                int c = ((x * 3 + y) & 3) == 0 ? 0xFF52301C : (((x + y) & 1) == 0 ? 0xFF6E4228 : 0xFF825032);
                if (y == 39 || y == 44 || y == 54) c = 0xFF3B2112;
                // This column check runs after the row seams, so u=102 and u=109 keep their own
                // colour even where they cross rows 39, 44 and 54.
                if (x == 102 || x == 109) c = 0xFF472816;
                px(img, x, y, c);
            }
        // Flap tab.
        for (int y = 34; y < 38; y++) for (int x = 114; x < 120; x++) px(img, x, y, y == 35 || y == 36 ? 0xFFFFD449 : 0xFFD49B1A);

        // Candy-striped pockets at v=22..28, u=64..87.
        for (int y = 22; y < 29; y++)
            for (int x = 64; x < 88; x++) {
                int c;
                // Three horizontal bands: v=22..23 cream, v=24..25 orange, v=26..28 gold.
                if (y <= 23) c = ((x + y) & 1) == 0 ? 0xFFFFF8EB : 0xFFEADBC2;
                else if (y <= 25) c = ((x + y) & 1) == 0 ? 0xFFFF7B1C : 0xFFE05E0B;
                else {
                    c = ((x + y) & 1) == 0 ? 0xFFFFD629 : 0xFFE0A814;
                    // On the gold band only, u=78..87 gets purple specks where (x + y) % 3 is 0;
                    // for example u=78, v=27 gives 105 % 3 = 0.
                    if (x >= 78 && ((x + y) % 3) == 0) c = 0xFF9D4EDD;
                }
                px(img, x, y, c);
            }
    }

    private static void paintLimbsAndTail(BufferedImage img) {
        int[] skin = {0xFF566B36, 0xFF688042, 0xFF79944E, 0xFF47592B};

        // Tail at v=34..40, u=20..55, with a dark spade tip from u=44.
        for (int y = 34; y < 41; y++) {
            for (int x = 20; x < 56; x++) {
                // Left of u=44 uses the skin palette; u=44..55 gets a dark checker, matching the
                // spade tip's offset (44, 34).
                int c = x >= 44 ? (((x + y) & 1) == 0 ? 0xFF382C33 : 0xFF261D22) : skin[(x + y) & 3];
                px(img, x, y, c);
            }
        }

        // Arms at v=42..54, u=40..51.
        for (int y = 42; y < 55; y++) {
            for (int x = 40; x < 52; x++) px(img, x, y, skin[(x * 2 + y) & 3]);
        }
        // Striped shoulder cuffs.
        for (int y = 42; y < 48; y++) for (int x = 52; x < 68; x++) {
            // Rows 46..47 are gold. Above them, x / 2 gives two-texel orange and purple stripes.
            int c = y >= 46 ? 0xFFFFC93C : (((x / 2) & 1) == 0 ? 0xFFE87A1E : 0xFF5A287D);
            px(img, x, y, c);
        }
        // Claw hands.
        for (int y = 49; y < 56; y++) for (int x = 52; x < 80; x++) {
            // Below u=68 is the dark hand checker. From u=68 on, rows up to 52 are green and rows
            // 53..55 near-black, which is where the claw boxes at (68, 49) and (76, 49) sample.
            int c = x < 68 ? (((x + y) & 1) == 0 ? 0xFF3E3540 : 0xFF2B242D) : (y >= 53 ? 0xFF1F1A17 : 0xFF566B36);
            px(img, x, y, c);
        }

        // Legs at v=40..50, u=0..11, with bandage rows.
        for (int y = 40; y < 51; y++)
            for (int x = 0; x < 12; x++) {
                // Rows 44, 45, 47 and 48 form the bandage checker, and row 46 between them keeps
                // the skin colour.
                boolean stripe = y == 44 || y == 45 || y == 47 || y == 48;
                int c = stripe ? (((x + y) & 1) == 0 ? 0xFFC7B897 : 0xFFA39474) : skin[(x + y) & 3];
                px(img, x, y, c);
            }
        // Orange checker for the ankle collar at (12, 40). It also repaints the tail rectangle's
        // v=40 row for u=20..27.
        for (int y = 40; y < 46; y++) for (int x = 12; x < 28; x++) px(img, x, y, ((x + y) & 1) == 0 ? 0xFFE6771B : 0xFFB8560F);
        // Boots at v=51..59, u=0..23.
        for (int y = 51; y < 60; y++) for (int x = 0; x < 24; x++) {
            int c = ((x + y) & 1) == 0 ? 0xFF54256E : 0xFF3D1952;
            if (y == 59) c = 0xFF26142E;
            // Applied after the sole row, this turns u=16..23 on rows 51..52 gold where the toe
            // cap samples at (16, 51).
            if (x >= 16 && y <= 52) c = 0xFFFFD449;
            px(img, x, y, c);
        }
    }

    /**
     * Mixes each RGB channel linearly by t, so t=0 keeps c1 and t=1 gives c2, and it ignores both
     * alphas to return an opaque colour. Example: red 86 toward 44 at t=0.4 is round(86 - 16.8) =
     * 69. Each channel goes through Mth.m_14045_ with bounds 0 and 255 before packing.
     */
    private static int blend(int c1, int c2, float t) {
        int r1 = (c1 >> 16) & 255, g1 = (c1 >> 8) & 255, b1 = c1 & 255;
        int r2 = (c2 >> 16) & 255, g2 = (c2 >> 8) & 255, b2 = c2 & 255;
        int r = Mth.m_14045_(Math.round(r1 + (r2 - r1) * t), 0, 255);
        int g = Mth.m_14045_(Math.round(g1 + (g2 - g1) * t), 0, 255);
        int b = Mth.m_14045_(Math.round(b1 + (b2 - b1) * t), 0, 255);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    private static void px(BufferedImage img, int x, int y, int rgb) {
        // Coordinates outside the image are dropped silently, so painter loops can run past the
        // 128x64 edge without throwing.
        if (x < 0 || x >= img.getWidth() || y < 0 || y >= img.getHeight()) return;
        // The incoming alpha byte is discarded and replaced with 0xFF.
        img.setRGB(x, y, 0xFF000000 | (rgb & 0x00FFFFFF));
    }

    private static void fillRect(BufferedImage img, int x0, int y0, int w, int h, int rgb) {
        // Alpha is forced once here and again in px; clipping to the image is left to px.
        int c = 0xFF000000 | (rgb & 0x00FFFFFF);
        for (int y = y0; y < y0 + h; y++)
            for (int x = x0; x < x0 + w; x++) px(img, x, y, c);
    }
}
