// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** One baked model part: its boxes, its named children and its live pose. */
public final class ModelPart {
    /** x (pivot) */
    public float f_104200_;
    /** y (pivot) */
    public float f_104201_;
    /** z (pivot) */
    public float f_104202_;
    /** xRot (radians) */
    public float f_104203_;
    /** yRot (radians) */
    public float f_104204_;
    /** zRot (radians) */
    public float f_104205_;
    /** xScale */
    public float f_233553_ = 1;
    /** yScale */
    public float f_233554_ = 1;
    /** zScale */
    public float f_233555_ = 1;
    /** visible (plain name: the mod never writes it) */
    public boolean visible = true;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = List.copyOf(cubes);
        this.children = children;
    }

    /** getInitialPose */
    public PartPose m_233566_() {
        return initialPose;
    }

    /** Plain helper: sets the pose resetPose returns to, and loads it. */
    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        m_233569_();
    }

    /** resetPose: pivot back to the initial pose, angles to zero (scale is left alone). */
    public void m_233569_() {
        f_104200_ = initialPose.f_171405_;
        f_104201_ = initialPose.f_171406_;
        f_104202_ = initialPose.f_171407_;
        f_104203_ = 0;
        f_104204_ = 0;
        f_104205_ = 0;
    }

    /** hasChild */
    public boolean m_233562_(String name) {
        return children.containsKey(name);
    }

    /** getChild */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** getAllParts: this part, then every descendant, depth first. */
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    /**
     * render: moves the PoseStack to this part's pivot, turns it by Z, Y, X, scales it, writes the
     * 8 corners of each box (in block units) through it into the buffer, then renders the children
     * under the same pose.
     */
    public void m_104306_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (!visible || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        translateAndRotate(poseStack);
        Matrix4f pose = poseStack.pose();
        Vector4f corner = new Vector4f();
        for (Cube cube : cubes) {
            for (int i = 0; i < 8; i++) {
                float x = (i & 1) == 0 ? cube.minX : cube.maxX;
                float y = (i & 2) == 0 ? cube.minY : cube.maxY;
                float z = (i & 4) == 0 ? cube.minZ : cube.maxZ;
                pose.transform(corner.set(x / 16f, y / 16f, z / 16f, 1f));
                buffer.vertex(corner.x, corner.y, corner.z, r, g, b, a, light, overlay);
            }
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        }
        poseStack.m_85849_();
    }

    /** Plain helper: the pivot translation, the Z-Y-X turn and the scale of this part. */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        if (f_233553_ != 1 || f_233554_ != 1 || f_233555_ != 1) {
            poseStack.m_85841_(f_233553_, f_233554_, f_233555_);
        }
    }

    /** Plain helper: this part's own boxes. */
    public List<Cube> cubes() {
        return cubes;
    }

    /** One box: corners in model units (after the deformation grew it) and its texture offset. */
    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        public final int u, v;

        public Cube(int u, int v, float x, float y, float z, float w, float h, float d, float grow) {
            this.u = u;
            this.v = v;
            this.minX = x - grow;
            this.minY = y - grow;
            this.minZ = z - grow;
            this.maxX = x + w + grow;
            this.maxY = y + h + grow;
            this.maxZ = z + d + grow;
        }
    }
}
