/*
 * Builds a jointed model layout, poses it each frame from numeric animation inputs, and paints a
 * matching 128 by 64 ARGB texture. build registers head, body, two arms and two legs under the
 * root, and hangs child parts under the head, the body and each arm. animate finds those parts
 * through HauntAnimation.rig and HauntAnimation.child and rebuilds their fields from sine and
 * cosine waves of age and walkPos, weighted by walk, strike, hurt, feast and posing. The three
 * methods share no fields. What ties them together is the part names and the integer pairs passed
 * to m_171514_, which match the corners of the regions paintTexture fills, so moving either one
 * means changing the other.
 */
package dev.lorvavio;

import java.awt.image.BufferedImage;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

/** Geometry, animation and generated texture for the pumpkin king. */
public final class PumpkinKingArt {
    /**
     * The constructor is private, so no instances exist and every member is used statically.
     */
    private PumpkinKingArt() {
    }

    /**
     * Every left/right pair mirrors the other in x: the pose x changes sign and each cube's x
     * start becomes -(start + width). For example, vine_left's cube at -0.4 with width 1 becomes
     * -0.6 in vine_right. A new cube on one side needs the mirrored cube on the other.
     */
    public static void build(PartDefinition root) {
        // The returned head definition receives jaw, brow, crown and crown_gem below, rather than
        // root. Only this first cube uses the m_171488_ form with a CubeDeformation of 0.25; every
        // other cube uses m_171481_ with six floats.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-4.0F, -8.2F, -4.0F, 8.0F, 6.0F, 8.0F, new CubeDeformation(0.25F))
            .m_171514_(32, 0).m_171481_(3.7F, -7.8F, -3.6F, 2.0F, 7.0F, 7.0F)
            .m_171514_(32, 0).m_171481_(-5.7F, -7.8F, -3.6F, 2.0F, 7.0F, 7.0F)
            .m_171514_(50, 0).m_171481_(-3.5F, -7.6F, 3.5F, 7.0F, 7.0F, 1.0F), PartPose.f_171404_);

        // animate builds on this pose: after m_233569_ it adds to jaw.f_104201_ with += instead of
        // assigning it.
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                .m_171514_(0, 14).m_171481_(-4.0F, -0.1F, -3.1F, 8.0F, 2.0F, 7.0F)
                .m_171514_(30, 14).m_171481_(-3.0F, 1.5F, -2.5F, 6.0F, 1.0F, 5.0F),
            PartPose.m_171419_(0.0F, -1.8F, -1.0F));

        // animate assigns brow.f_104201_ as -6.5 plus offsets, repeating this pose's second value,
        // so both places must change together.
        head.m_171599_("brow", CubeListBuilder.m_171558_()
                .m_171514_(52, 8).m_171481_(-4.4F, -0.8F, -0.6F, 4.0F, 2.0F, 1.0F)
                .m_171514_(52, 8).m_171481_(0.4F, -0.8F, -0.6F, 4.0F, 2.0F, 1.0F),
            PartPose.m_171419_(0.0F, -6.5F, -4.3F));

        // The crown has eight cubes: a 10 by 10 band, four corner posts at x and z of -5 and 3, a
        // front spike, and a stacked centre pair reaching up to y -15.2.
        head.m_171599_("crown", CubeListBuilder.m_171558_()
            .m_171514_(66, 0).m_171481_(-5.0F, -10.5F, -5.0F, 10.0F, 2.0F, 10.0F)
            .m_171514_(106, 0).m_171481_(-5.0F, -13.5F, -5.0F, 2.0F, 3.0F, 2.0F)
            .m_171514_(106, 0).m_171481_(3.0F, -13.5F, -5.0F, 2.0F, 3.0F, 2.0F)
            .m_171514_(106, 0).m_171481_(-5.0F, -13.5F, 3.0F, 2.0F, 3.0F, 2.0F)
            .m_171514_(106, 0).m_171481_(3.0F, -13.5F, 3.0F, 2.0F, 3.0F, 2.0F)
            .m_171514_(114, 0).m_171481_(-1.0F, -14.5F, -5.2F, 2.0F, 4.0F, 1.0F)
            .m_171514_(106, 5).m_171481_(-1.5F, -12.2F, -1.5F, 3.0F, 4.0F, 3.0F)
            .m_171514_(118, 5).m_171481_(-1.0F, -15.2F, -0.5F, 2.0F, 3.0F, 3.0F),
            PartPose.f_171404_);

        // The 9.5 and 5.4 in this pose reappear in animate as the radii that move the gem when the
        // crown tilts. Changing the pose without those factors leaves the gem off the crown.
        head.m_171599_("crown_gem", CubeListBuilder.m_171558_()
                .m_171514_(96, 50).m_171481_(-1.5F, -1.2F, -0.4F, 3.0F, 3.0F, 1.0F)
                .m_171514_(104, 50).m_171481_(-0.5F, -0.7F, -0.7F, 1.0F, 2.0F, 1.0F),
            PartPose.m_171419_(0.0F, -9.5F, -5.4F));

        // The three torso cubes stack downward from y 0.2 to 12.4, each slightly overlapping the
        // next, and the leg poses start at y 12.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(0, 23).m_171481_(-5.0F, 0.2F, -2.8F, 10.0F, 7.0F, 6.0F)
            .m_171514_(32, 20).m_171481_(-4.0F, 6.8F, -2.3F, 8.0F, 3.0F, 5.0F)
            .m_171514_(32, 28).m_171481_(-4.5F, 9.4F, -2.6F, 9.0F, 3.0F, 5.0F), PartPose.f_171404_);

        // The third pose value of -2.8 is repeated as the base of furnace.f_104202_ in animate.
        // The three 1-wide bars sit at z -1.15, just in front of the 5 by 5 plate at -0.8.
        body.m_171599_("chest_furnace", CubeListBuilder.m_171558_()
                .m_171514_(60, 12).m_171481_(-2.5F, -2.2F, -0.8F, 5.0F, 5.0F, 1.0F)
                .m_171514_(60, 18).m_171481_(-2.1F, -1.7F, -1.15F, 1.0F, 4.0F, 1.0F)
                .m_171514_(60, 18).m_171481_(-0.5F, -1.7F, -1.15F, 1.0F, 4.0F, 1.0F)
                .m_171514_(60, 18).m_171481_(1.1F, -1.7F, -1.15F, 1.0F, 4.0F, 1.0F),
            PartPose.m_171419_(0.0F, 3.6F, -2.8F));

        body.m_171599_("vine_left", CubeListBuilder.m_171558_()
                .m_171514_(106, 5).m_171481_(-0.4F, 0.0F, -0.8F, 1.0F, 5.0F, 2.0F)
                .m_171514_(114, 5).m_171481_(0.1F, 4.2F, -0.5F, 1.0F, 4.0F, 1.0F),
            PartPose.m_171419_(4.8F, 6.8F, -1.2F));

        body.m_171599_("vine_right", CubeListBuilder.m_171558_()
                .m_171514_(106, 5).m_171481_(-0.6F, 0.0F, -0.8F, 1.0F, 5.0F, 2.0F)
                .m_171514_(114, 5).m_171481_(-1.1F, 4.2F, -0.5F, 1.0F, 4.0F, 1.0F),
            PartPose.m_171419_(-4.8F, 6.8F, -1.2F));

        body.m_171599_("clasp", CubeListBuilder.m_171558_()
                .m_171514_(80, 50).m_171481_(-1.5F, -1.5F, -0.6F, 3.0F, 3.0F, 1.0F)
                .m_171514_(80, 54).m_171481_(-2.0F, 1.2F, -0.3F, 4.0F, 7.0F, 1.0F),
            PartPose.m_171419_(0.0F, 10.6F, -2.7F));

        body.m_171599_("tasset_front_left", CubeListBuilder.m_171558_()
                .m_171514_(60, 24).m_171481_(-1.4F, 0.0F, -0.6F, 3.0F, 4.0F, 1.0F)
                .m_171514_(60, 29).m_171481_(-1.2F, 3.6F, -0.8F, 3.0F, 3.0F, 1.0F),
            PartPose.m_171419_(2.6F, 11.5F, -2.5F));

        body.m_171599_("tasset_front_right", CubeListBuilder.m_171558_()
                .m_171514_(60, 24).m_171481_(-1.6F, 0.0F, -0.6F, 3.0F, 4.0F, 1.0F)
                .m_171514_(60, 29).m_171481_(-1.8F, 3.6F, -0.8F, 3.0F, 3.0F, 1.0F),
            PartPose.m_171419_(-2.6F, 11.5F, -2.5F));

        body.m_171599_("tasset_side_left", CubeListBuilder.m_171558_()
                .m_171514_(0, 36).m_171481_(-0.2F, 0.0F, -2.7F, 1.0F, 4.0F, 5.0F)
                .m_171514_(12, 36).m_171481_(0.1F, 3.6F, -2.4F, 1.0F, 4.0F, 5.0F),
            PartPose.m_171419_(4.4F, 11.2F, 0.0F));

        body.m_171599_("tasset_side_right", CubeListBuilder.m_171558_()
                .m_171514_(0, 36).m_171481_(-0.8F, 0.0F, -2.7F, 1.0F, 4.0F, 5.0F)
                .m_171514_(12, 36).m_171481_(-1.1F, 3.6F, -2.4F, 1.0F, 4.0F, 5.0F),
            PartPose.m_171419_(-4.4F, 11.2F, 0.0F));

        // The lower centre panel is 16 tall, the longest cube in the model, hanging from y 4.2
        // below a pose at y 1.5.
        body.m_171599_("cape_center", CubeListBuilder.m_171558_()
                .m_171514_(24, 36).m_171481_(-3.5F, -0.5F, -0.2F, 7.0F, 5.0F, 1.0F)
                .m_171514_(40, 36).m_171481_(-3.0F, 4.2F, 0.2F, 6.0F, 16.0F, 1.0F),
            PartPose.m_171419_(0.0F, 1.5F, 3.1F));

        body.m_171599_("cape_left", CubeListBuilder.m_171558_()
                .m_171514_(54, 36).m_171481_(-1.8F, 0.0F, 0.4F, 4.0F, 10.0F, 1.0F)
                .m_171514_(64, 36).m_171481_(-1.3F, 9.5F, 0.7F, 4.0F, 10.0F, 1.0F),
            PartPose.m_171419_(2.5F, 2.0F, 3.2F));

        body.m_171599_("cape_right", CubeListBuilder.m_171558_()
                .m_171514_(54, 36).m_171481_(-2.2F, 0.0F, 0.4F, 4.0F, 10.0F, 1.0F)
                .m_171514_(64, 36).m_171481_(-2.7F, 9.5F, 0.7F, 4.0F, 10.0F, 1.0F),
            PartPose.m_171419_(-2.5F, 2.0F, 3.2F));

        // Both arms share texture origins (72,12) and (86,12), so the two sides draw from the same
        // texture pixels.
        PartDefinition rightArm = root.m_171599_("right_arm", CubeListBuilder.m_171558_()
                .m_171514_(72, 12).m_171481_(-3.2F, -1.5F, -1.8F, 3.0F, 6.0F, 4.0F)
                .m_171514_(86, 12).m_171481_(-3.1F, 4.2F, -1.5F, 3.0F, 6.0F, 3.0F),
            PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

        // Pauldron and gauntlet are declared on the arm definitions, which is how animate reaches
        // them through rig.arms entries.
        rightArm.m_171599_("pauldron", CubeListBuilder.m_171558_()
                .m_171514_(98, 12).m_171481_(-4.6F, -2.4F, -3.1F, 5.0F, 4.0F, 6.0F)
                .m_171514_(98, 22).m_171481_(-4.1F, -3.8F, -2.4F, 4.0F, 2.0F, 5.0F)
                .m_171514_(116, 22).m_171481_(-5.2F, -4.6F, -0.8F, 2.0F, 3.0F, 2.0F)
                .m_171514_(124, 22).m_171481_(-3.4F, -5.4F, -0.6F, 1.0F, 2.0F, 1.0F),
            PartPose.f_171404_);

        rightArm.m_171599_("gauntlet", CubeListBuilder.m_171558_()
                .m_171514_(74, 29).m_171481_(-2.2F, -0.4F, -2.2F, 4.0F, 5.0F, 4.0F)
                .m_171514_(90, 29).m_171481_(-2.4F, 4.1F, -1.8F, 2.0F, 3.0F, 3.0F),
            PartPose.m_171419_(-1.6F, 5.0F, 0.0F));

        PartDefinition leftArm = root.m_171599_("left_arm", CubeListBuilder.m_171558_()
                .m_171514_(72, 12).m_171481_(0.2F, -1.5F, -1.8F, 3.0F, 6.0F, 4.0F)
                .m_171514_(86, 12).m_171481_(0.1F, 4.2F, -1.5F, 3.0F, 6.0F, 3.0F),
            PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        leftArm.m_171599_("pauldron", CubeListBuilder.m_171558_()
                .m_171514_(98, 12).m_171481_(-0.4F, -2.4F, -3.1F, 5.0F, 4.0F, 6.0F)
                .m_171514_(98, 22).m_171481_(0.1F, -3.8F, -2.4F, 4.0F, 2.0F, 5.0F)
                .m_171514_(116, 22).m_171481_(3.2F, -4.6F, -0.8F, 2.0F, 3.0F, 2.0F)
                .m_171514_(124, 22).m_171481_(2.4F, -5.4F, -0.6F, 1.0F, 2.0F, 1.0F),
            PartPose.f_171404_);

        leftArm.m_171599_("gauntlet", CubeListBuilder.m_171558_()
                .m_171514_(74, 29).m_171481_(-1.8F, -0.4F, -2.2F, 4.0F, 5.0F, 4.0F)
                .m_171514_(90, 29).m_171481_(0.4F, 4.1F, -1.8F, 2.0F, 3.0F, 3.0F),
            PartPose.m_171419_(1.6F, 5.0F, 0.0F));

        // The legs get no children, and animate moves them only through the strike and hurt
        // offsets.
        root.m_171599_("right_leg", CubeListBuilder.m_171558_()
            .m_171514_(100, 29).m_171481_(-1.7F, 0.15F, -1.5F, 3.0F, 10.0F, 3.0F)
            .m_171514_(112, 29).m_171481_(-2.3F, 3.8F, -2.2F, 4.0F, 5.0F, 4.0F)
            .m_171514_(98, 42).m_171481_(-2.2F, 10.0F, -2.9F, 4.0F, 2.0F, 5.0F),
            PartPose.m_171419_(-1.9F, 12.0F, 0.0F));

        root.m_171599_("left_leg", CubeListBuilder.m_171558_()
            .m_171514_(100, 29).m_171481_(-1.3F, 0.15F, -1.5F, 3.0F, 10.0F, 3.0F)
            .m_171514_(112, 29).m_171481_(-1.7F, 3.8F, -2.2F, 4.0F, 5.0F, 4.0F)
            .m_171514_(98, 42).m_171481_(-1.8F, 10.0F, -2.9F, 4.0F, 2.0F, 5.0F),
            PartPose.m_171419_(1.9F, 12.0F, 0.0F));
    }

    /**
     * Only the leg fields carry over between calls, because the legs are added to. Each present
     * child is passed to m_233569_ before its fields are assigned, so their values are rebuilt
     * from the arguments on every call. head, body and rightArm are read but never written here.
     * Their current values feed the child formulas.
     */
    public static void animate(ModelPart root, float age, float walk, float strike, float feast, float walkPos,
                               float hurt, float posing) {
        // jaw, brow, crown, crownGem, chestFurnace, clasp, the tassets and the capes are each
        // null-checked before use. body, head, the legs and rightArm are used without a check.
        HauntAnimation.Rig rig = HauntAnimation.rig(root);
        // Every idle-wave term is multiplied by live. With m_14036_ giving 0.25, live is 0.75
        // and the idle motion runs at three quarters. When it gives 1, the idle motion stops.
        final float live = 1.0F - Mth.m_14036_(posing, 0.0F, 1.0F);

        ModelPart body = rig.body;
        ModelPart head = rig.head;
        ModelPart rightLeg = rig.rightLeg;
        ModelPart leftLeg = rig.leftLeg;

        // With walkPos at pi/2, swing is 1, cross is about 0 and stride is 1. stride, being an
        // absolute value, peaks twice per walk cycle.
        final float swing = (float) Math.sin(walkPos);
        final float cross = (float) Math.cos(walkPos);
        final float stride = Math.abs(swing);
        // The drag terms lag walkPos by 0.4, 0.5 and 0.8 radians, so cape, vines and pauldrons
        // trail the legs. sway and swayCross run at half the walk rate.
        final float dragBack = (float) Math.sin(walkPos - 0.4F);
        final float dragForward = (float) Math.sin(walkPos - 0.5F);
        final float dragForwardCross = (float) Math.cos(walkPos - 0.5F);
        final float capeDrag = (float) Math.sin(walkPos - 0.8F);
        final float sway = (float) Math.sin(walkPos * 0.5F);
        final float swayCross = (float) Math.cos(walkPos * 0.5F);

        // The idle waves run at rates from 0.045 to 0.09 per unit of age. Each sin/cos pair at
        // the same rate is a quarter cycle apart.
        final float sinAge045 = (float) Math.sin(age * 0.045F);
        final float sinAge050 = (float) Math.sin(age * 0.05F);
        final float cosAge050 = (float) Math.cos(age * 0.05F);
        final float sinAge055 = (float) Math.sin(age * 0.055F);
        final float cosAge055 = (float) Math.cos(age * 0.055F);
        final float sinAge060 = (float) Math.sin(age * 0.06F);
        final float sinAge065 = (float) Math.sin(age * 0.065F);
        final float sinAge070 = (float) Math.sin(age * 0.07F);
        final float cosAge070 = (float) Math.cos(age * 0.07F);
        final float sinAge080 = (float) Math.sin(age * 0.08F);
        final float sinAge090 = (float) Math.sin(age * 0.09F);

        // This runs only when all five drivers are exactly 0.0F. feast and posing are not tested,
        // so a nonzero feast alone still takes this branch.
        if (age == 0.0F && walk == 0.0F && strike == 0.0F && walkPos == 0.0F && hurt == 0.0F) {
            rightLeg.m_233569_();
            leftLeg.m_233569_();
            // The crown is passed to m_233569_ only when the rig has one.
            if (rig.crown != null) {
                rig.crown.m_233569_();
            }
        }

        // These add to the legs' current values instead of assigning them. With strike 1 and hurt
        // 0, the right leg's f_104203_ drops by 0.28. With hurt 1 and strike 0, it rises by 0.12.
        rightLeg.f_104203_ -= strike * 0.28F - hurt * 0.12F;
        // The left leg uses different weights than the right (0.32 against 0.28 for strike, and
        // 0.10 against 0.12 for hurt), so the legs do not mirror exactly.
        leftLeg.f_104203_ += strike * 0.32F - hurt * 0.10F;
        rightLeg.f_104205_ += strike * 0.10F + hurt * 0.06F;
        leftLeg.f_104205_ -= strike * 0.10F + hurt * 0.06F;
        rightLeg.f_104204_ -= strike * 0.06F;
        leftLeg.f_104204_ += strike * 0.08F;

        // These are the head's angles relative to the body. If both have f_104203_ at 0.3,
        // headPitch is 0 and the jaw and brow get no pitch term.
        float headPitch = head.f_104203_ - body.f_104203_;
        float headYaw = head.f_104204_ - body.f_104204_;
        float headRoll = head.f_104205_ - body.f_104205_;
        // Without a crown these fall back to 0, which removes every crown term from the jaw and
        // brow formulas.
        float crownRoll = rig.crown != null ? rig.crown.f_104205_ : 0.0F;
        float crownPitch = rig.crown != null ? rig.crown.f_104203_ : 0.0F;

        // boast stays 0 until the right arm's f_104203_ drops below -1.10. At -1.6 it gives (1.6 -
        // 1.1) * 0.28 = 0.14. There is no upper clamp.
        float boast = Math.max(0.0F, (-rig.rightArm.f_104203_ - 1.10F) * 0.28F);

        if (rig.jaw != null) {
            ModelPart jaw = rig.jaw;
            jaw.m_233569_();
            // The idle part of this term is (1 + sinAge060) * 0.046, which lies in 0..0.092
            // when live is 1. The abs terms can only open the jaw further.
            jaw.f_104203_ = 0.05F + (1.0F + sinAge060) * 0.046F * live + Math.abs(sway) * walk * 0.075F +
                Math.abs(headPitch) * 0.45F + Math.abs(crownRoll) * 0.65F + Math.abs(crownPitch) * 0.55F +
                boast * 0.35F + strike * 0.54F + hurt * 0.38F + feast * 0.26F;
            // With strike 1 and every other input 0, this adds 0.50 to the jaw's f_104201_.
            jaw.f_104201_ += 0.22F * boast + 0.50F * strike + 0.26F * hurt + Math.abs(headPitch) * 0.25F +
                Math.abs(crownRoll) * 0.35F;
            // The jaw roll follows a quarter of the head's relative roll and 0.30 of the crown's
            // roll, so the jaw leans with the head.
            jaw.f_104205_ = (float) Math.sin(age * 0.075F) * 0.018F * live + headRoll * 0.25F +
                crownRoll * 0.30F - 0.04F * strike + 0.06F * hurt;
        }

        if (rig.brow != null) {
            ModelPart brow = rig.brow;
            brow.m_233569_();
            // With strike 1, live 0 and the other inputs 0, this gives -6.5 + 0.42 = -6.08.
            brow.f_104201_ = -6.5F + sinAge070 * 0.07F * live + headPitch * 0.35F - Math.abs(crownRoll) * 0.45F +
                walk * 0.14F + boast * 0.18F + strike * 0.42F - hurt * 0.28F;
            brow.f_104203_ = strike * 0.12F + boast * 0.08F - hurt * 0.08F + headPitch * 0.25F;
            brow.f_104205_ = sinAge055 * 0.018F * live + headRoll * 0.35F + headYaw * 0.18F - crownRoll * 0.35F -
                0.05F * strike + 0.06F * hurt;
        }

        // The gem is posed only when both it and the crown exist, because every term here reads
        // the crown.
        if (rig.crownGem != null && rig.crown != null) {
            ModelPart gem = rig.crownGem;
            ModelPart crown = rig.crown;
            gem.m_233569_();
            // The gem's position follows the crown's rotation along circles whose radii match the
            // gem's pose distances. With crown.f_104205_ at 0.1, sin gives about 0.0998, so the
            // gem moves about 0.95 along f_104200_.
            float crownGemPitch = (float) Math.sin(crown.f_104203_);
            gem.f_104200_ += 9.5F * (float) Math.sin(crown.f_104205_);
            gem.f_104201_ -= 5.4F * crownGemPitch;
            gem.f_104202_ -= 9.5F * crownGemPitch;
            gem.f_104203_ = crown.f_104203_ + sinAge090 * 0.035F * live + stride * walk * 0.065F +
                strike * 0.16F + hurt * 0.18F;
            gem.f_104205_ = crown.f_104205_ + swing * walk * 0.055F + cosAge070 * 0.025F * live;
        }

        if (rig.chestFurnace != null) {
            ModelPart furnace = rig.chestFurnace;
            furnace.m_233569_();
            // (1 - cosAge070) * 0.5 lies in 0..1. With cosAge070 at -1 and live at 1, bellows is 1
            // and the first two scales reach 1.055.
            float bellows = (1.0F - cosAge070) * 0.5F * live;
            // The chained assignment gives f_233553_ and f_233554_ the same value, while f_233555_
            // grows faster. With strike 1 and bellows and boast at 0, the first two are 1.12 and
            // the third is 1.20.
            furnace.f_233553_ = furnace.f_233554_ = 1.0F + bellows * 0.055F + strike * 0.12F + boast * 0.08F;
            furnace.f_233555_ = 1.0F + bellows * 0.090F + strike * 0.20F + boast * 0.12F;
            // This is assigned rather than added, so the base of -2.8 must stay equal to the
            // furnace pose's third value.
            furnace.f_104202_ = -2.8F - bellows * 0.12F - strike * 0.18F - boast * 0.10F;
            furnace.f_104203_ = sinAge080 * 0.032F * live - body.f_104203_ * 0.35F + cross * walk * 0.04F -
                strike * 0.11F + hurt * 0.14F;
            furnace.f_104204_ = sinAge050 * 0.018F * live + body.f_104204_ * 0.25F + swing * walk * 0.03F +
                strike * 0.06F;
        }

        // i = 0 is the left vine. Parts are looked up by the names build used, and a vine that is
        // not found is skipped without affecting the other.
        for (int i = 0; i < 2; i++) {
            boolean left = i == 0;
            ModelPart vine = HauntAnimation.child(body, left ? "vine_left" : "vine_right");
            if (vine == null) {
                continue;
            }
            vine.m_233569_();
            // side flips the sign of the whole roll and yaw for the left vine, and offset puts the
            // right vine's idle waves 1.5 radians later. With strike 1, walk and live 0, the left
            // f_104205_ is -(0.08 + 0.34) = -0.42 and the right is +0.42.
            float side = left ? -1.0F : 1.0F;
            float offset = left ? 0.0F : 1.5F;
            vine.f_104203_ = 0.06F - body.f_104203_ * 0.45F +
                (float) Math.sin(age * 0.085F + offset) * 0.065F * live +
                (left ? dragBack : -dragBack) * walk * 0.16F - strike * 0.24F + hurt * 0.20F;
            vine.f_104205_ = side * (0.08F + (1.0F + (float) Math.cos(age * 0.07F + offset)) * 0.055F * live +
                walk * 0.12F + stride * walk * 0.10F + strike * 0.34F + boast * 0.18F + hurt * 0.22F);
            vine.f_104204_ = side * ((float) Math.sin(age * 0.06F + offset) * 0.06F * live + cross * walk * 0.08F +
                strike * 0.16F);
        }

        if (rig.clasp != null) {
            ModelPart clasp = rig.clasp;
            clasp.m_233569_();
            // With walk, strike and hurt non-negative and live in 0..1, every term here is zero or
            // negative, so the clasp pitch only tilts one way.
            clasp.f_104203_ = -(1.0F + sinAge090) * 0.028F * live - Math.abs(dragBack) * walk * 0.14F -
                strike * 0.24F - hurt * 0.30F;
            // The clasp counters the body: 0.40 of the body's roll and 0.25 of its yaw are
            // subtracted.
            clasp.f_104205_ = sinAge070 * 0.022F * live + dragBack * walk * 0.065F - body.f_104205_ * 0.40F -
                body.f_104204_ * 0.25F + strike * 0.09F + hurt * 0.12F;
        }

        if (rig.tassetFrontLeft != null) {
            ModelPart tasset = rig.tassetFrontLeft;
            tasset.m_233569_();
            // The left front tasset takes its walk flutter from |swayCross|, while the right one
            // uses |sway|. The two are a quarter of the half-rate cycle apart.
            tasset.f_104203_ = -0.05F - body.f_104203_ * 0.45F - (1.0F + sinAge060) * 0.025F * live -
                walk * 0.12F - Math.abs(swayCross) * walk * 0.16F - strike * 0.28F + hurt * 0.16F;
            tasset.f_104205_ = -((1.0F + cosAge055) * 0.022F * live + walk * 0.05F + strike * 0.14F +
                hurt * 0.08F);
            // Both front tassets get the same swing term, while the strike term has opposite
            // signs: -0.06 here and +0.06 on the right.
            tasset.f_104204_ = -(swing * walk * 0.04F + strike * 0.06F);
        }

        if (rig.tassetFrontRight != null) {
            ModelPart tasset = rig.tassetFrontRight;
            tasset.m_233569_();
            // split * 0.3 is about 0.94 radians, the phase lag of the right tasset's idle waves
            // behind the left one's.
            float split = (float) Math.PI;
            tasset.f_104203_ = -0.05F - body.f_104203_ * 0.45F - (float) (1.0 + Math.sin(age * 0.06F + split * 0.3F)) *
                0.025F * live - walk * 0.12F - Math.abs(sway) * walk * 0.16F - strike * 0.28F + hurt * 0.16F;
            tasset.f_104205_ = (float) (1.0 + Math.cos(age * 0.055F + split * 0.3F)) * 0.022F * live +
                walk * 0.05F + strike * 0.14F + hurt * 0.08F;
            // Unlike the left side, only the swing product is negated here, so strike turns this
            // tasset the opposite way.
            tasset.f_104204_ = -swing * walk * 0.04F + strike * 0.06F;
        }

        if (rig.tassetSideLeft != null) {
            ModelPart fauld = rig.tassetSideLeft;
            fauld.m_233569_();
            // The side faulds use phase offsets of 0.4 and 1.6 so they do not swing together. With
            // strike 1 and the other inputs 0, the roll is -0.28 here and +0.28 on the right.
            float split = 0.4F;
            fauld.f_104205_ = -(0.04F + (float) (1.0 + Math.sin(age * 0.065F + split)) * 0.028F * live + walk * 0.10F +
                stride * walk * 0.08F + strike * 0.24F + hurt * 0.18F);
            fauld.f_104203_ = (float) Math.cos(age * 0.055F + split) * 0.022F * live +
                (float) Math.sin(walkPos + split) * walk * 0.065F + strike * 0.10F;
        }

        if (rig.tassetSideRight != null) {
            ModelPart fauld = rig.tassetSideRight;
            fauld.m_233569_();
            float split = 1.6F;
            fauld.f_104205_ = 0.04F + (float) (1.0 + Math.sin(age * 0.065F + split)) * 0.028F * live + walk * 0.10F +
                stride * walk * 0.08F + strike * 0.24F + hurt * 0.18F;
            fauld.f_104203_ = (float) Math.cos(age * 0.055F + split) * 0.022F * live +
                (float) Math.sin(walkPos + split) * walk * 0.065F + strike * 0.10F;
        }

        if (rig.capeCenter != null) {
            ModelPart center = rig.capeCenter;
            center.m_233569_();
            // The 0.18 base falls as the body pitches forward. With body f_104203_ at 0.2, the
            // base term becomes 0.18 - 0.14 = 0.04, and walk 1 adds 0.24 on top.
            center.f_104203_ = 0.18F - body.f_104203_ * 0.70F +
                (float) (1.0 + Math.sin(age * 0.075F + 0.6F)) * 0.042F * live + walk * 0.24F +
                capeDrag * walk * 0.08F + strike * 0.34F + hurt * 0.26F;
            center.f_104205_ = sinAge055 * 0.028F * live + dragForwardCross * walk * 0.045F -
                body.f_104205_ * 0.40F;
            center.f_104204_ = -body.f_104204_ * 0.30F + sinAge045 * 0.020F * live;
        }

        if (rig.capeLeft != null) {
            ModelPart cape = rig.capeLeft;
            cape.m_233569_();
            // The side panels take 0.70 of the body's pitch like the centre panel but start from
            // 0.20, so they hang slightly further out.
            cape.f_104203_ = 0.20F - body.f_104203_ * 0.70F + (1.0F + sinAge080) * 0.045F * live + walk * 0.24F +
                (float) Math.sin(walkPos - 0.7F) * walk * 0.075F + strike * 0.36F + hurt * 0.28F;
            // The fixed walk, strike and hurt bundle is subtracted here and added on the right
            // panel, which spreads the two sides apart.
            cape.f_104205_ = sinAge065 * 0.032F * live + dragForwardCross * walk * 0.048F -
                body.f_104205_ * 0.45F - (0.03F * walk + strike * 0.09F + hurt * 0.12F);
            // (1 - cross) lies in 0..2, so the walk part of this yaw ranges from 0 to 0.09 times
            // walk.
            cape.f_104204_ = -body.f_104204_ * 0.40F + ((1.0F - cross) * walk * 0.045F + strike * 0.08F);
        }

        if (rig.capeRight != null) {
            ModelPart cape = rig.capeRight;
            cape.m_233569_();
            float split = 1.2F;
            // split of 1.2 radians delays the right panel's idle and walk waves behind the left
            // panel's.
            cape.f_104203_ = 0.20F - body.f_104203_ * 0.70F + (float) (1.0 + Math.sin(age * 0.08F + split)) * 0.045F * live +
                walk * 0.24F + (float) Math.sin(walkPos - 0.7F + split) * walk * 0.075F + strike * 0.28F + hurt * 0.28F;
            cape.f_104205_ = (float) Math.sin(age * 0.065F + split) * 0.032F * live +
                (float) Math.cos(walkPos - 0.5F + split) * walk * 0.048F - body.f_104205_ * 0.45F +
                (0.03F * walk + strike * 0.09F + hurt * 0.12F);
            cape.f_104204_ = -body.f_104204_ * 0.40F - ((float) (1.0 - Math.cos(walkPos - split)) * walk * 0.045F +
                strike * 0.08F);
        }

        // mirror flips the sign of the roll and yaw for the left arm. split is 0 on the right, so
        // the shared precomputed waves equal the inline forms. The left arm's waves are shifted by
        // 0.3 pi, or 0.4 pi for the gauntlet roll.
        for (HauntAnimation.ArmRig entry : rig.arms) {
            boolean righty = entry.rightSide;
            float mirror = righty ? 1.0F : -1.0F;
            float split = righty ? 0.0F : (float) Math.PI;

            if (entry.pauldron != null) {
                ModelPart pauldron = entry.pauldron;
                pauldron.m_233569_();
                pauldron.f_104203_ = (righty ? cosAge050 : (float) Math.cos(age * 0.05F + split * 0.3F)) * 0.020F *
                    live - (righty ? dragForward : -dragForward) * walk * 0.10F - strike * 0.22F +
                    hurt * 0.12F;
                pauldron.f_104205_ = mirror * (0.04F * walk + stride * walk * 0.08F +
                    sinAge045 * 0.025F * live + strike * 0.24F + hurt * 0.22F);
                pauldron.f_104204_ = mirror * ((righty ? swing : -swing) * walk * 0.04F + strike * 0.08F);
                // This is assigned, not added. With stride 1 and walk 1 the pauldron moves -0.40,
                // and strike 1 moves it a further -0.55.
                pauldron.f_104201_ = -stride * walk * 0.40F - strike * 0.55F - hurt * 0.35F;
            }

            if (entry.gauntlet != null) {
                ModelPart gauntlet = entry.gauntlet;
                gauntlet.m_233569_();
                gauntlet.f_104203_ = (righty ? sinAge055 : (float) Math.sin(age * 0.055F + split * 0.3F)) * 0.018F *
                    live + (righty ? dragBack : -dragBack) * walk * 0.05F + strike * 0.18F - hurt * 0.12F;
                gauntlet.f_104205_ = mirror * ((righty ? sinAge060 : (float) Math.sin(age * 0.06F + split * 0.4F)) *
                    0.025F * live + (righty ? cross : -cross) * walk * 0.045F - strike * 0.18F + hurt * 0.14F);
                // Only strike turns the gauntlet's yaw, by 0.12 in the direction mirror gives.
                gauntlet.f_104204_ = mirror * (strike * 0.12F);
            }
        }
    }

    /**
     * Fills the whole image with a patterned base, then paints rectangles in a fixed order. Where
     * rectangles overlap, the later one wins. Each rectangle's top-left corner is a texture origin
     * used in build.
     */
    public static BufferedImage paintTexture() {
        BufferedImage img = new BufferedImage(128, 64, BufferedImage.TYPE_INT_ARGB);
        final int t = 0xFF120C0E;
        final int rindS = 0xFF6B2209, rindD = 0xFF9E380E, rindM = 0xFFD15817, rindL = 0xFFEB7721, rindX = 0xFFF79B39;
        final int stemD = 0xFF3B2A1A, stemL = 0xFF63482D, vineD = 0xFF21381B, vineL = 0xFF3E692C;
        final int ironD = 0xFF1E2029, ironM = 0xFF313542, ironL = 0xFF4B5163, spike = 0xFF8791A8;
        final int gildD = 0xFF7A5211, gild = 0xFFB8841E, gilt = 0xFFE8B938, gold = 0xFFFFDF73;
        final int capeD = 0xFF3D0E21, capeM = 0xFF631733, capeL = 0xFF872045;
        final int gemR = 0xFF7A0C1E, gemM = 0xFFE61E3A, gemX = 0xFFFF8FA3;
        final int jackD = 0xFFD9380E, jackM = 0xFFFA7E19, jackL = 0xFFFFCC33, jackX = 0xFFFFF7B8;

        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 128; x++) {
                // Every fourth diagonal, where (x + y) & 3 is 0, is ironD. Elsewhere mix picks
                // ironL when its low three bits are 0. At (1,0), mix is 43 and 43 & 7 = 3, so the
                // pixel is ironM.
                int mix = (x * 43 + y * 71) ^ (x * y * 19);
                int px = (((x + y) & 3) == 0) ? ironD : ((mix & 7) == 0 ? ironL : ironM);
                img.setRGB(x, y, px);
            }
        }

        // pumpkin rind, carved eyes and mouth
        pumpkinRind(img, 0, 0, 66, 14, rindS, rindD, rindM, rindL, rindX);
        pumpkinRind(img, 0, 14, 52, 23, rindS, rindD, rindM, rindL, rindX);
        pumpkinRind(img, 52, 8, 62, 11, rindS, rindD, rindM, rindL, rindX);
        // Lid pixels are columns 9, 10, 13 and 14 on rows 10 and 11, with jackX at (9,10) and
        // (14,10). The rest of columns 8-10 and 13-15 on rows 9-11 get jackD. Columns 11-12 and
        // row 12 are untouched except for the two pixels set next.
        for (int y = 9; y <= 12; y++) {
            for (int x = 8; x <= 15; x++) {
                boolean lid = (x == 9 || x == 10 || x == 13 || x == 14) && (y == 10 || y == 11);
                boolean socket = (x >= 8 && x <= 10) || (x >= 13 && x <= 15);
                if (lid) {
                    img.setRGB(x, y, (y == 10 && (x == 9 || x == 14)) ? jackX : jackL);
                } else if (socket && y >= 9 && y <= 11) {
                    img.setRGB(x, y, jackD);
                }
            }
        }
        img.setRGB(11, 12, jackM);
        img.setRGB(12, 12, jackM);
        // Even columns get rindL over jackM and odd columns get jackX over rindS, giving
        // alternating teeth across x 7 to 14.
        for (int x = 7; x <= 14; x++) {
            boolean up = (x % 2) == 0;
            img.setRGB(x, 21, up ? rindL : jackX);
            img.setRGB(x, 22, up ? jackM : rindS);
        }

        for (int y = 0; y < 12; y++) {
            for (int x = 66; x < 120; x++) {
                // The band test comes first and only applies on rows 8 and 9. There it darkens
                // columns whose (x - 66) % 4 is 1 or 2, so two dark pixels alternate with two lit
                // ones.
                boolean band = y >= 8 && y <= 9 && (((x - 66) % 4) == 1 || ((x - 66) % 4) == 2);
                boolean trim = y == 0 || y == 10 || y == 11;
                int c = band ? ironD : (trim ? gold : (((x + y) & 1) == 0 ? gilt : gild));
                // On the bottom row this overrides gold with gildD on even columns, so the bottom
                // edge alternates.
                if (y == 11 && (x & 1) == 0) c = gildD;
                img.setRGB(x, y, c);
            }
        }
        // This overwrites the crown band at x 106-119 on rows 5-11, the block the crown's centre
        // cubes and both vines are mapped onto. At (106,5), 545 % 7 is 6, so the pixel is not a
        // thorn, and 111 % 3 is 0, so it takes the green literal.
        for (int y = 5; y < 12; y++) {
            for (int x = 106; x < 128; x++) {
                boolean thorn = (x * 5 + y * 3) % 7 == 0;
                int c = thorn ? gold : ((x + y) % 3 == 0 ? 0xFF5C9428 : ((x + y) & 1) == 0 ? stemL : stemD);
                img.setRGB(x, y, c);
            }
        }
        for (int y = 50; y < 54; y++) {
            for (int x = 96; x < 104; x++) {
                // The red facet covers x 98-101 on rows 51-52, inside a gilt rim on the gem plate
                // at (96,50).
                boolean facet = x >= 98 && x <= 101 && y >= 51 && y <= 52;
                img.setRGB(x, y, facet ? gemM : gilt);
            }
        }
        for (int y = 50; y < 53; y++) {
            for (int x = 104; x < 108; x++) {
                img.setRGB(x, y, y == 51 ? gemX : gemM);
            }
        }

        ironCask(img, 0, 23, 32, 36, ironD, ironM, ironL, gild, gilt);
        for (int y = 20; y < 28; y++) {
            for (int x = 32; x < 58; x++) {
                // Both tests use x - y and x + y sums, so the vine lines run diagonally. Gold buds
                // appear only on crawl pixels where (x * 7 + y) % 5 is 0.
                boolean crawl = (x + y * 2) % 4 == 0 || (x - y) % 5 == 0;
                int c = crawl ? (((x + y) & 1) == 0 ? vineL : vineD) : ironD;
                if (crawl && (x * 7 + y) % 5 == 0) c = gold;
                img.setRGB(x, y, c);
            }
        }
        for (int y = 28; y < 36; y++) {
            for (int x = 32; x < 60; x++) {
                // The seams are the top and bottom rows of this block plus every fifth column
                // counted from 32.
                boolean seam = y == 28 || y == 35 || (x - 32) % 5 == 0;
                img.setRGB(x, y, seam ? gilt : stemD);
            }
        }
        for (int y = 12; y < 18; y++) {
            for (int x = 60; x < 72; x++) {
                // The edge includes columns 66 and 67, splitting the 12-wide block so the glow
                // sits in columns 62-65.
                boolean edge = y == 12 || y == 17 || x == 60 || x == 61 || x == 66 || x == 67;
                int cx = Math.abs(x - 63), cy = Math.abs(y - 14);
                // Heat comes from Manhattan distance to (63,14). (63,14) is jackX, (64,15) is at
                // distance 2 and gets jackL, and anything further is jackM.
                int heat = (cx + cy <= 1) ? jackX : (cx + cy <= 2 ? jackL : jackM);
                img.setRGB(x, y, edge ? gild : heat);
            }
        }
        for (int y = 18; y < 23; y++) {
            for (int x = 60; x < 70; x++) {
                img.setRGB(x, y, (y == 18 || y == 22) ? gild : ironD);
            }
        }
        ironCask(img, 60, 24, 68, 33, ironD, ironM, ironL, gild, gilt);

        ironCask(img, 0, 36, 24, 45, ironD, ironM, ironL, gild, gilt);
        ironCask(img, 24, 36, 40, 42, ironD, ironM, ironL, gild, gilt);
        // The clasp plate reuses the cask pattern with gold shades as the interior and the gem
        // colour as the dark trim. The strap below it is painted as a cape.
        ironCask(img, 80, 50, 88, 54, gildD, gild, gilt, gemM, gold);
        royalCape(img, 80, 54, 90, 62, capeD, capeM, capeL, gild, gilt);

        royalCape(img, 40, 36, 54, 53, capeD, capeM, capeL, gild, gilt);
        royalCape(img, 54, 36, 74, 47, capeD, capeM, capeL, gild, gilt);

        // The arm region is painted with cape and vine colours instead of iron, through the same
        // cask pattern.
        ironCask(img, 72, 12, 98, 22, capeD, ironD, ironM, vineL, gild);
        ironCask(img, 98, 12, 120, 29, ironD, ironM, ironL, gild, gilt);
        // Diagonal vine stripes cover rows 14-19 of the pauldron cask. Pixels where (x + y) % 5 is
        // 2 to 4 keep the cask colours.
        for (int y = 14; y < 20; y++) {
            for (int x = 98; x < 120; x++) {
                if ((x + y) % 5 == 0) img.setRGB(x, y, vineL);
                else if ((x + y) % 5 == 1) img.setRGB(x, y, vineD);
            }
        }
        // This covers x 116-127 on rows 22-26, replacing part of the cask painted at (98, 12).
        ironCask(img, 116, 22, 128, 27, ironM, ironL, spike, gild, spike);
        ironCask(img, 74, 29, 90, 38, ironD, ironM, ironL, vineL, gilt);
        ironCask(img, 90, 29, 100, 35, ironD, ironL, spike, ironM, spike);
        ironCask(img, 100, 29, 128, 42, ironD, ironM, ironL, gild, gilt);
        // The boot is the only place t is used, as the darkest interior shade.
        ironCask(img, 98, 42, 116, 49, t, ironD, ironM, gildD, gild);
        return img;
    }

    /**
     * Bounds are half-open: x0 to x1 - 1 and y0 to y1 - 1. The method does no range checks, and
     * every call in paintTexture stays inside 128 by 64.
     */
    private static void pumpkinRind(BufferedImage img, int x0, int y0, int x1, int y1,
                                    int shadow, int dark, int mid, int light, int high) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // Ridges repeat every four columns from x0: shadow, mid, light, dark. With x0 at
                // 0, column 6 is light, and on the top row it becomes high.
                int ridge = (x - x0) % 4;
                int c = ridge == 0 ? shadow : ridge == 1 ? mid : ridge == 2 ? light : dark;
                // The top-row highlight is tested first. The bottom row is all shadow, which ends
                // each rind block with a dark line.
                if (y == y0 && ridge == 2) c = high;
                else if (y == y1 - 1) c = shadow;
                img.setRGB(x, y, c);
            }
        }
    }

    private static void ironCask(BufferedImage img, int x0, int y0, int x1, int y1,
                                  int dark, int mid, int light, int trimDark, int trimLight) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // The one-pixel border is a checkerboard of trimLight and trimDark. A rectangle
                // only one or two pixels wide or tall is therefore all trim.
                boolean trim = y == y0 || y == y1 - 1 || x == x0 || x == x1 - 1;
                int c;
                if (trim) {
                    c = ((x + y) & 1) == 0 ? trimLight : trimDark;
                } else {
                    // For the body cask, (1,24) gives 13 + 696 = 709, and 709 % 5 is 4, so it is
                    // not dark. 25 is odd, so it is mid.
                    c = (x * 13 + y * 29) % 5 == 0 ? dark : (((x + y) & 1) == 0 ? light : mid);
                }
                img.setRGB(x, y, c);
            }
        }
    }

    private static void royalCape(BufferedImage img, int x0, int y0, int x1, int y1,
                                   int dark, int mid, int light, int trim, int trimLight) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // Pleats repeat every three columns from x0: dark, mid, light.
                int pleat = (x - x0) % 3;
                int c = pleat == 0 ? dark : (pleat == 1 ? mid : light);
                // The last two rows override everything as trim. The very last row alternates
                // trimLight on pixels where (x + y) is even. Side columns become trim only above
                // those two rows.
                if (y >= y1 - 2) {
                    c = (y == y1 - 1 && (x + y) % 2 == 0) ? trimLight : trim;
                } else if (x == x0 || x == x1 - 1) {
                    c = trim;
                }
                img.setRGB(x, y, c);
            }
        }
    }
}
