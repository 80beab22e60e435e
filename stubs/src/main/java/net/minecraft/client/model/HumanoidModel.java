// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/** A biped: head, hat, body, two arms and two legs under one root. */
public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head */
    public final ModelPart f_102808_;
    /** rightArm */
    public final ModelPart f_102811_;
    /** leftArm */
    public final ModelPart f_102812_;
    /** Plain: the root the parts were taken from, the body and the legs. */
    protected final ModelPart root;
    protected final ModelPart body;
    protected final ModelPart rightLeg;
    protected final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        this.root = root;
        this.f_102808_ = root.m_171324_("head");
        this.body = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.rightLeg = root.m_171324_("right_leg");
        this.leftLeg = root.m_171324_("left_leg");
    }

    /**
     * createMesh: the standard biped boxes (8x8x8 head, 8x12x4 body, 4x12x4 limbs), every pivot
     * lowered by yOffset; the hat is the head's box grown by half a unit more.
     */
    public static MeshDefinition m_170681_(CubeDeformation grow, float yOffset) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4, -8, -4, 8, 8, 8, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("hat", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171488_(-4, -8, -4, 8, 8, 8, new CubeDeformation(grow.grow + 0.5f)), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16)
                .m_171488_(-4, 0, -2, 8, 12, 4, grow), PartPose.m_171419_(0, yOffset, 0));
        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(-3, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(-5, 2 + yOffset, 0));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(-1, -2, -2, 4, 12, 4, grow), PartPose.m_171419_(5, 2 + yOffset, 0));
        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(-1.9f, 12 + yOffset, 0));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2, 0, -2, 4, 12, 4, grow), PartPose.m_171419_(1.9f, 12 + yOffset, 0));
        return mesh;
    }

    /**
     * setupAnim: the head follows yaw and pitch; arms and legs swing in opposition with the walk
     * (cos(walk * 0.6662), arms by up to 1 radian, legs by up to 1.4, times the walk speed).
     */
    @Override
    public void m_6973_(T entity, float walk, float move, float age, float yaw, float pitch) {
        f_102808_.f_104204_ = yaw * ((float) Math.PI / 180f);
        f_102808_.f_104203_ = pitch * ((float) Math.PI / 180f);
        f_102808_.f_104205_ = 0;
        body.f_104204_ = 0;
        float phase = walk * 0.6662f;
        f_102811_.f_104203_ = (float) Math.cos(phase + Math.PI) * move;
        f_102812_.f_104203_ = (float) Math.cos(phase) * move;
        f_102811_.f_104204_ = 0;
        f_102812_.f_104204_ = 0;
        f_102811_.f_104205_ = 0;
        f_102812_.f_104205_ = 0;
        rightLeg.f_104203_ = (float) Math.cos(phase) * 1.4f * move;
        leftLeg.f_104203_ = (float) Math.cos(phase + Math.PI) * 1.4f * move;
        rightLeg.f_104204_ = 0;
        leftLeg.f_104204_ = 0;
        rightLeg.f_104205_ = 0;
        leftLeg.f_104205_ = 0;
    }

    /** renderToBuffer: every part under the root. */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
    }
}
