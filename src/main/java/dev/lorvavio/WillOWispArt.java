/*
 * Builds, animates and paints a lantern-shaped spirit model. build adds named parts under a root
 * definition: a crown, a cage, two brows, a jaw, a flame with a nested tip, a tail with a nested
 * tip, two side flames and two sparks. animate receives the built root as a ModelPart on each
 * call, gets its parts through HauntAnimation.rig, sets every rig part's three f_2335xx_ fields
 * back to 1, and then drives the parts from age, yaw and charge. paintTexture draws a 64x64 image
 * whose painted regions line up with the origins passed in build, such as the brow strip at (44,
 * 22) and the jaw at (44, 25).
 */
package dev.lorvavio;

import java.awt.image.BufferedImage;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.PartDefinition;

public final class WillOWispArt {
    /**
     * Holds only static members, so it is never instantiated.
     */
    private WillOWispArt() {
    }

    /**
     * Adds one child called name to parent, made of a single box: (u, v) is the texture origin,
     * (x, y, z) the box corner, (w, h, d) its size widened from int to float, and (px, py, pz) the
     * pose.
     */
    static void box(PartDefinition parent, String name, int u, int v, float x, float y, float z, int w, int h, int d, float px, float py, float pz) {
        parent.m_171599_(name, CubeListBuilder.m_171558_().m_171514_(u, v).m_171481_(x, y, z, w, h, d), PartPose.m_171419_(px, py, pz));
    }

    public static void build(PartDefinition light) {
        // The crown and the cage below use the same (0, 16) and (0, 27) origins, so their rims
        // share texture pixels.
        light.m_171599_("lantern_crown", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-5.0F, -4.6F, -5.0F, 10.0F, 1.0F, 10.0F).m_171514_(0, 27).m_171481_(-3.5F, -5.4F, -3.5F, 7.0F, 1.0F, 7.0F).m_171514_(28, 27).m_171481_(-1.5F, -6.8F, -0.5F, 3.0F, 2.0F, 1.0F), PartPose.f_171404_);
        // The four posts sit at -4.65 and 3.65 with width 1, so they span -4.65 to -3.65 and 3.65
        // to 4.65, symmetric about the centre line.
        light.m_171599_("lantern_cage", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-5.0F, 3.6F, -5.0F, 10.0F, 1.0F, 10.0F).m_171514_(0, 27).m_171481_(-3.5F, 4.4F, -3.5F, 7.0F, 1.0F, 7.0F).m_171514_(40, 16).m_171481_(-4.65F, -3.5F, -4.65F, 1.0F, 7.0F, 1.0F).m_171514_(40, 16).m_171481_(3.65F, -3.5F, -4.65F, 1.0F, 7.0F, 1.0F).m_171514_(40, 16).m_171481_(-4.65F, -3.5F, 3.65F, 1.0F, 7.0F, 1.0F).m_171514_(40, 16).m_171481_(3.65F, -3.5F, 3.65F, 1.0F, 7.0F, 1.0F).m_171514_(44, 16).m_171481_(-2.0F, -2.0F, 3.55F, 4.0F, 4.0F, 1.0F), PartPose.f_171404_);
        // The two brows mirror each other: this box spans -1.4 to 1.6 around pivot -2, and the
        // left brow spans -1.6 to 1.4 around pivot 2.
        box(light, "brow_right", 44, 22, -1.4F, -0.6F, -0.3F, 3, 1, 1, -2.0F, -1.6F, -4.25F);
        box(light, "brow_left", 44, 22, -1.6F, -0.6F, -0.3F, 3, 1, 1, 2.0F, -1.6F, -4.25F);
        box(light, "spirit_jaw", 44, 25, -3.0F, -0.5F, -0.3F, 6, 2, 1, 0.0F, 2.3F, -4.2F);
        PartDefinition flame = light.m_171599_("flame", CubeListBuilder.m_171558_().m_171514_(0, 35).m_171481_(-2.0F, -2.9F, -2.0F, 4.0F, 3.0F, 4.0F).m_171514_(16, 35).m_171481_(-3.0F, -2.3F, -1.0F, 6.0F, 2.0F, 2.0F), PartPose.m_171419_(0.0F, -4.2F, 0.0F));
        // The tip is added under flame rather than light, so it follows the flame's pose.
        flame.m_171599_("tip", CubeListBuilder.m_171558_().m_171514_(32, 35).m_171481_(-1.0F, -2.6F, -0.8F, 2.0F, 3.0F, 2.0F).m_171514_(40, 35).m_171481_(-0.3F, -3.1F, -0.3F, 1.0F, 2.0F, 1.0F), PartPose.m_171419_(0.3F, -2.6F, 0.0F));
        PartDefinition tail = light.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.5F, 0.4F, -1.5F, 3.0F, 4.0F, 3.0F).m_171514_(12, 44).m_171481_(-2.5F, 0.1F, -0.4F, 5.0F, 3.0F, 1.0F), PartPose.m_171419_(0.0F, 4.2F, 0.0F));
        // As with the flame tip, tail_tip hangs under tail.
        tail.m_171599_("tail_tip", CubeListBuilder.m_171558_().m_171514_(24, 44).m_171481_(-1.0F, 0.0F, -0.8F, 2.0F, 4.0F, 2.0F).m_171514_(32, 44).m_171481_(-0.5F, 3.4F, 0.4F, 1.0F, 3.0F, 2.0F), PartPose.m_171419_(0.0F, 4.0F, 0.2F));
        // flame_left and flame_right are mirror images, with pivots at ±4.5 and matching boxes on
        // opposite sides of x.
        light.m_171599_("flame_left", CubeListBuilder.m_171558_().m_171514_(46, 35).m_171481_(-0.6F, -2.8F, -1.1F, 2.0F, 4.0F, 2.0F).m_171514_(54, 35).m_171481_(0.8F, -3.6F, -0.4F, 3.0F, 4.0F, 1.0F).m_171514_(54, 41).m_171481_(2.6F, -4.4F, -0.15F, 2.0F, 3.0F, 1.0F), PartPose.m_171419_(4.5F, -0.3F, 0.5F));
        light.m_171599_("flame_right", CubeListBuilder.m_171558_().m_171514_(46, 35).m_171481_(-1.4F, -2.8F, -1.1F, 2.0F, 4.0F, 2.0F).m_171514_(54, 35).m_171481_(-3.8F, -3.6F, -0.4F, 3.0F, 4.0F, 1.0F).m_171514_(54, 41).m_171481_(-4.6F, -4.4F, -0.15F, 2.0F, 3.0F, 1.0F), PartPose.m_171419_(-4.5F, -0.3F, 0.5F));
        light.m_171599_("spark_left", CubeListBuilder.m_171558_().m_171514_(40, 46).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F).m_171514_(48, 46).m_171481_(-0.5F, -2.4F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.m_171419_(6.0F, -3.5F, 3.0F));
        light.m_171599_("spark_right", CubeListBuilder.m_171558_().m_171514_(40, 46).m_171481_(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 2.0F).m_171514_(48, 46).m_171481_(-0.5F, -2.4F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.m_171419_(-6.0F, -2.0F, -2.8F));
    }

    public static void animate(ModelPart light, float age, float yaw, float charge) {
        HauntAnimation.Rig rig = HauntAnimation.rig(light);
        // Every rig part starts each call from the same state, so the assignments below do not
        // build on the previous frame's values.
        for (ModelPart p : rig.parts) {
            p.m_233569_();
            p.f_233555_ = 1.0f;
            p.f_233554_ = 1.0f;
            p.f_233553_ = 1.0f;
        }

        // These waves are computed once and shared by several parts, which makes them move in
        // step. For example, sin15 drives the flame, the tip (negated), the jaw and both sparks
        // (with opposite signs).
        float sin08 = (float) Math.sin(age * 0.08f);
        float cos08 = (float) Math.cos(age * 0.08f);
        float sin09 = (float) Math.sin(age * 0.09f);
        float cos09 = (float) Math.cos(age * 0.09f);
        float cos11 = (float) Math.cos(age * 0.11f);
        float sin12 = (float) Math.sin(age * 0.12f);
        float sin15 = (float) Math.sin(age * 0.15f);
        float sin22 = (float) Math.sin(age * 0.22f);
        // compress is 0 at charge 0 and at charge 1, and peaks at 1 when charge is 0.5. flash
        // grows quadratically.
        float compress = 4.0f * charge * (1.0f - charge);
        float flash = charge * charge;

        // Main lantern: bobs and sways less as charge rises, squashing and stretching with it.
        light.f_104201_ = 16.0f + (float) Math.sin(age * 0.13f) * 2.0f * (1.0f - charge * 0.65f);
        // Converts yaw from degrees to radians, then adds a charge-scaled jitter.
        light.f_104204_ = yaw * (float) Math.PI / 180.0f + charge * sin22 * 0.16f;
        light.f_104205_ = (float) Math.sin(age * 0.07f) * 0.12f * (1.0f - charge * 0.6f);
        // Worked values: at charge 0.5, compress is 1 and flash is 0.25, giving 1 - 0.075 - 0.02 +
        // 0.02 = 0.925 here and 1 + 0.05 + 0.055 = 1.105 on the next line. At charge 1 the results
        // are 1.04 and 1.11.
        light.f_233553_ = 1.0f - compress * 0.075f - charge * 0.04f + flash * 0.08f;
        light.f_233554_ = 1.0f + compress * 0.05f + charge * 0.11f;
        // The first and third fields stay equal, while f_233554_ varies on its own.
        light.f_233555_ = light.f_233553_;

        ModelPart flame = rig.flame;
        flame.f_104205_ = sin12 * (0.14f + charge * 0.12f);
        flame.f_104203_ = (float) Math.cos(age * 0.1f) * (0.1f + charge * 0.09f);
        flame.f_104204_ = sin08 * (0.18f + charge * 0.16f);
        flame.f_233553_ = flame.f_233555_ = 1.0f + sin15 * 0.05f + charge * 0.16f;
        // This is applied as an offset from the part's current value rather than assigned
        // outright.
        flame.f_104201_ -= charge * 0.38f;

        ModelPart tip = rig.flameTip;
        tip.f_104205_ = (float) Math.sin(age * 0.12f - 0.9f) * (0.22f + charge * 0.1f);
        tip.f_104203_ = (float) Math.cos(age * 0.14f - 0.7f) * (0.16f + charge * 0.09f);
        tip.f_104204_ = (float) Math.cos(age * 0.09f - 0.6f) * (0.22f + charge * 0.14f);
        // The minus sign on sin15 makes the tip pulse opposite to the flame body.
        tip.f_233553_ = tip.f_233555_ = 1.0f - sin15 * 0.04f + charge * 0.18f;

        ModelPart tail = rig.tail;
        tail.f_104203_ = 0.08f + sin09 * 0.18f + charge * 0.28f;
        tail.f_104205_ = (float) Math.sin(age * 0.12f - 1.0f) * (0.24f + charge * 0.10f);
        tail.f_104204_ = cos08 * (0.20f + charge * 0.12f);

        // The guarded parts in this method are simply left untouched when the rig does not supply
        // them.
        if (rig.tailTip != null) {
            ModelPart tailTip = rig.tailTip;
            tailTip.f_104203_ = 0.20f + (float) Math.sin(age * 0.09f - 0.9f) * 0.24f + charge * 0.24f;
            tailTip.f_104205_ = (float) Math.sin(age * 0.12f - 1.9f) * (0.30f + charge * 0.12f);
            tailTip.f_104204_ = (float) Math.cos(age * 0.08f - 0.8f) * 0.25f;
        }

        ModelPart fl = rig.flameLeft;
        ModelPart fr = rig.flameRight;
        fl.f_104205_ = 0.18f + charge * 0.42f + (float) Math.sin(age * 0.14f) * 0.15f;
        // The right flame mirrors the left flame with opposite signs and lags it by a phase of
        // 0.4.
        fr.f_104205_ = -0.18f - charge * 0.42f - (float) Math.sin(age * 0.14f + 0.4f) * 0.15f;
        fl.f_104204_ = -0.14f - charge * 0.32f + cos11 * 0.14f;
        fr.f_104204_ = 0.14f + charge * 0.32f - (float) Math.cos(age * 0.11f + 0.4f) * 0.14f;
        fl.f_104203_ = 0.08f + charge * 0.22f + (float) Math.sin(age * 0.12f - 0.5f) * 0.11f;
        fr.f_104203_ = 0.08f + charge * 0.22f + (float) Math.sin(age * 0.12f - 0.1f) * 0.11f;

        if (rig.browLeft != null && rig.browRight != null) {
            ModelPart bl = rig.browLeft;
            ModelPart br = rig.browRight;
            float browPulse = (float) Math.sin(age * 0.11f) * 0.05f;
            // This offset is added to both brows, so they rise together. The rotations below
            // mirror each other by sign.
            float browY = charge * 0.28f + cos09 * 0.065f;
            bl.f_104201_ += browY;
            br.f_104201_ += browY;
            bl.f_104205_ = -0.22f - charge * 0.26f - browPulse;
            br.f_104205_ = 0.22f + charge * 0.26f + browPulse;
            bl.f_104204_ = -0.07f - charge * 0.12f;
            br.f_104204_ = 0.07f + charge * 0.12f;
        }

        if (rig.spiritJaw != null) {
            ModelPart jaw = rig.spiritJaw;
            // (sin15 + 1) * 0.11 stays between 0 and 0.22, so the jaw only ever moves one way. At
            // full charge the offset reaches at most 0.84.
            jaw.f_104201_ += charge * 0.62f + (sin15 + 1.0f) * 0.11f;
            jaw.f_104203_ = 0.07f + charge * 0.34f + sin15 * 0.07f;
            jaw.f_104205_ = cos11 * 0.04f + charge * sin22 * 0.06f;
        }

        // Receives the complement of charge, so at charge 1 it is passed 0.
        LivingMotion.wisp(light, age, 1.0f - charge);

        // The sparks share one orbit point. Its radii shrink from 8.6 by 8.2 at charge 0 to 6.8 by
        // 6.4 at charge 1, and charge also advances the phase.
        float phase0 = age * 0.055f - 1.15f + charge * 0.65f;
        float radiusX = 8.6f - charge * 1.8f;
        float radiusZ = 8.2f - charge * 1.8f;
        float ox = (float) Math.cos(phase0) * radiusX;
        float oz = (float) Math.sin(phase0) * radiusZ;
        float sparkZScale = 0.18f + charge * 0.16f;

        ModelPart sl = rig.sparkLeft;
        ModelPart sr = rig.sparkRight;
        if (sl != null) {
            sl.f_104200_ = ox;
            sl.f_104202_ = oz;
            sl.f_104201_ = -1.8f + (float) Math.sin(age * 0.10f) * 1.15f - charge * 0.45f;
            sl.f_104204_ = -light.f_104204_ + sin12 * 0.34f + cos08 * 0.22f + charge * 0.45f;
            sl.f_104205_ = (float) Math.sin(age * 0.16f) * sparkZScale;
            sl.f_104203_ = (float) Math.cos(age * 0.14f) * (0.16f + charge * 0.12f);
            sl.f_233555_ = sl.f_233554_ = sl.f_233553_ = 1.0f + sin15 * 0.06f + charge * 0.18f;
        }

        if (sr != null) {
            // The right spark takes the point opposite the left spark on the same orbit.
            sr.f_104200_ = -ox;
            sr.f_104202_ = -oz;
            sr.f_104201_ = 0.4f + (float) Math.sin(age * 0.10f + 2.0f) * 1.15f - charge * 0.45f;
            sr.f_104204_ = -light.f_104204_ + (float) Math.sin(age * 0.12f + 1.0f) * 0.34f - sin08 * 0.22f - charge * 0.45f;
            sr.f_104205_ = (float) Math.sin(age * 0.16f + 1.0f) * sparkZScale;
            sr.f_104203_ = (float) Math.cos(age * 0.14f + 1.0f) * (0.16f + charge * 0.12f);
            sr.f_233555_ = sr.f_233554_ = sr.f_233553_ = 1.0f - sin15 * 0.06f + charge * 0.18f;
        }
    }

    public static BufferedImage paintTexture() {
        // The background is filled first, then the three painters write separate regions. Within
        // each painter, later writes overwrite earlier ones.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        fillRect(img, 0, 0, 64, 64, 0xFF16242B);

        paintSpectralCore(img);
        paintWroughtIronCage(img);
        paintSoulFlamesAndSparks(img);

        return img;
    }

    private static void paintSpectralCore(BufferedImage img) {
        // Luminous core cube: radial glow graded from bright centre to dark rim.
        int[] radialGlow = {0xE8FFF9, 0x9EFFEC, 0x42E8D6, 0x1F9E9E, 0x135E68};
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                // dx and dy treat columns and rows 3 and 4 as the centre. For example, corner (0,
                // 0) gives 3 + 3 = 6, which is capped to index 4, the darkest glow colour.
                int dx = Math.min(Math.abs(x - 3), Math.abs(x - 4));
                int dy = Math.min(Math.abs(y - 3), Math.abs(y - 4));
                int dist = Math.min(4, dx + dy);
                setPx(img, 8 + x, y, radialGlow[dist]);
                // The second strip uses the same pattern one shade darker, again capped at index
                // 4.
                setPx(img, 16 + x, y, radialGlow[Math.min(4, dist + 1)]);
            }
        }
        for (int face = 0; face < 4; face++) {
            int bx = face * 8;
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    int dx = Math.min(Math.abs(x - 3), Math.abs(x - 4));
                    int dy = Math.min(Math.abs(y - 3), Math.abs(y - 4));
                    // The four corner pixels take the frame colour, the other edge pixels
                    // alternate by parity, and the interior uses the glow.
                    boolean cornerFrame = (x == 0 || x == 7) && (y == 0 || y == 7);
                    int col;
                    if (cornerFrame) {
                        col = 0x1E2930;
                    } else if (x == 0 || x == 7 || y == 0 || y == 7) {
                        col = ((x + y) & 1) == 0 ? 0x176C75 : 0x228E96;
                    } else {
                        col = radialGlow[Math.min(4, dx + dy)];
                    }
                    setPx(img, bx + x, 8 + y, col);
                }
            }
        }

        // Face: dark inset with bright eyes and a checkered grin.
        for (int y = 9; y <= 12; y++) for (int x = 9; x <= 14; x++) {
            setPx(img, x, y, y == 9 || y == 12 ? 0x0D4650 : 0x09323B);
        }
        setPx(img, 11, 10, 0x1B7A85); setPx(img, 12, 10, 0x1B7A85);
        setPx(img, 11, 11, 0x07252B); setPx(img, 12, 11, 0x07252B);
        setPx(img, 9, 10, 0x80FFF4); setPx(img, 10, 10, 0xFFFFFF); setPx(img, 9, 11, 0x2CE0D0); setPx(img, 10, 11, 0xD4FFFA);
        setPx(img, 14, 10, 0x80FFF4); setPx(img, 13, 10, 0xFFFFFF); setPx(img, 14, 11, 0x2CE0D0); setPx(img, 13, 11, 0xD4FFFA);
        int[] mouth13 = {0x0B353D, 0xAEFFF4, 0x0B353D, 0xAEFFF4, 0x0B353D, 0xAEFFF4};
        int[] mouth14 = {0x78F5E6, 0x0B353D, 0x78F5E6, 0x0B353D, 0x78F5E6, 0x0B353D};
        for (int i = 0; i < 6; i++) { setPx(img, 9 + i, 13, mouth13[i]); setPx(img, 9 + i, 14, mouth14[i]); }
    }

    private static void paintWroughtIronCage(BufferedImage img) {
        // Forged cage sheet: dark ferrous lattice.
        for (int y = 16; y < 35; y++) {
            for (int x = 0; x < 54; x++) {
                int iron = ((x + y) & 1) == 0 ? 0x252C36 : 0x323B47;
                // Nail heads win over the seam rows, but only on rows 26 and 34 at every fifth
                // column. Rows 16, 25 and 27 are seams, and the remaining pixels get a sparse
                // diagonal highlight.
                if ((x % 5) == 0 && (y == 26 || y == 34)) iron = 0x4CF0E0; // beveled nail heads
                else if (y == 16 || y == 25 || y == 27) iron = 0x1A1F26;
                else if ((x * 3 + y) % 8 == 0) iron = 0x465263;
                setPx(img, x, y, iron);
            }
        }
        // Brow strip, then the spirit jaw with its row of teeth.
        for (int y = 22; y < 24; y++) for (int x = 44; x < 52; x++) setPx(img, x, y, y == 22 ? 0x1A7A82 : 0x7CFFF0);
        for (int y = 25; y < 28; y++) for (int x = 44; x < 58; x++) {
            int jawCol = ((x + y) & 1) == 0 ? 0x28B5B5 : 0x164A52;
            // Even columns of the jaw's top row become bright teeth.
            if (y == 25 && (x & 1) == 0) jawCol = 0xD4FFF9;
            setPx(img, x, y, jawCol);
        }
    }

    private static void paintSoulFlamesAndSparks(BufferedImage img) {
        int[] flameGrad = {0xE8FFF9, 0x8CFFF0, 0x35E0D0, 0x1CA3A8, 0x12606B};
        for (int y = 35; y < 43; y++) {
            for (int x = 0; x < 46; x++) {
                // Brightness rises toward row 42, where the index is 0. At row 35 it alternates: x
                // = 0 gives (7 + 1) / 2 = 4 and x = 1 gives 7 / 2 = 3.
                int idx = Math.min(4, (42 - y + ((x + y) & 1)) / 2);
                setPx(img, x, y, flameGrad[idx]);
            }
        }
        for (int y = 35; y < 45; y++) {
            for (int x = 46; x < 64; x++) {
                // The sum is never negative, so the remainder is already 0 to 4 and forms diagonal
                // bands. The top row and the right column are then overridden.
                int feather = ((x - 46) + y) % 5;
                int c = flameGrad[Math.min(4, feather)];
                if (y == 35 || x == 63) c = 0xB8FFF6;
                setPx(img, x, y, c);
            }
        }
        for (int y = 44; y < 52; y++) {
            for (int x = 0; x < 40; x++) {
                // Columns 12 to 23 get a two-tone checker, and the rest get swirl bands indexed
                // directly by (x + 2y) % 5.
                if (x >= 12 && x < 24) {
                    int chain = ((x + y) & 1) == 0 ? 0x3E4754 : 0x20252C;
                    setPx(img, x, y, chain);
                } else {
                    int swirl = (x + y * 2) % 5;
                    setPx(img, x, y, flameGrad[swirl]);
                }
            }
        }
        for (int y = 46; y < 53; y++) {
            for (int x = 40; x < 56; x++) {
                boolean core = ((x + y) & 1) == 0;
                // Columns below 48 use one colour pair and the rest use another, each laid out as
                // a checkerboard.
                int sparkCol = x < 48 ? (core ? 0xFFFFFF : 0x42E8D6) : (core ? 0x8CFFF0 : 0x1CA3A8);
                setPx(img, x, y, sparkCol);
            }
        }
    }

    private static void setPx(BufferedImage img, int x, int y, int rgb) {
        // Out-of-range coordinates are silently dropped.
        if (x < 0 || x >= img.getWidth() || y < 0 || y >= img.getHeight()) return;
        // Keeps only the low 24 colour bits and forces full alpha, so 0xE8FFF9 is written as
        // 0xFFE8FFF9.
        img.setRGB(x, y, 0xFF000000 | (rgb & 0xFFFFFF));
    }

    private static void fillRect(BufferedImage img, int x0, int y0, int w, int h, int rgb) {
        // The alpha is forced here too, before each pixel goes through setPx.
        int opaque = 0xFF000000 | (rgb & 0xFFFFFF);
        for (int y = y0; y < y0 + h; y++) for (int x = x0; x < x0 + w; x++) setPx(img, x, y, opaque);
    }
}
