/*
 * Routes a mob kind string to the matching art class, which builds its model parts, paints its
 * texture and animates it. Unknown kinds get no parts and no animation, and their texture is null.
 * The will-o'-wisp has its own build and animate entry points, but its texture goes through the
 * same kind switch.
 */
package dev.lorvavio;

import java.awt.image.BufferedImage;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.PartDefinition;

/** Per-kind model parts, textures and animation, dispatched by mob kind. */
public final class MobDetails {
    private MobDetails() {
    }

    public static void add(PartDefinition root, String kind) {
        switch (kind) {
            case "scarecrow" -> ScarecrowArt.build(root);
            case "hollow_shadow" -> HollowShadowArt.build(root);
            case "trickster" -> TricksterArt.build(root);
            case "reaper" -> ReaperArt.build(root);
            case "pumpkin_king" -> PumpkinKingArt.build(root);
            default -> {
            }
        }
    }

    public static void addWisp(PartDefinition light) {
        WillOWispArt.build(light);
    }

    /**
     * Unlike add, this also covers will_o_wisp, and it returns null for any string it does not
     * list.
     */
    public static BufferedImage paintTexture(String kind) {
        return switch (kind) {
            case "scarecrow" -> ScarecrowArt.paintTexture();
            case "hollow_shadow" -> HollowShadowArt.paintTexture();
            case "trickster" -> TricksterArt.paintTexture();
            case "reaper" -> ReaperArt.paintTexture();
            case "will_o_wisp" -> WillOWispArt.paintTexture();
            case "pumpkin_king" -> PumpkinKingArt.paintTexture();
            default -> null;
        };
    }

    /**
     * yaw and charge go straight to WillOWispArt.animate; this path does not involve
     * LivingMotion.wisp.
     */
    public static void wisp(ModelPart light, float age, float yaw, float charge) {
        WillOWispArt.animate(light, age, yaw, charge);
    }

    /**
     * The shorter overloads fill in defaults and forward to the next one. A boolean eating becomes
     * 1 or 0, stridePhase defaults to age times 0.17, and hurt and posing default to 0.
     */
    public static void animate(ModelPart root, String kind, float age,
            float move, float effort, boolean eating) {
        animate(root, kind, age, move, effort, eating ? 1.0F : 0.0F);
    }

    public static void animate(ModelPart root, String kind, float age,
            float move, float effort, float eating) {
        animate(root, kind, age, move, effort, eating, age * 0.17F);
    }

    public static void animate(ModelPart root, String kind, float age,
            float move, float effort, float eating, float stridePhase) {
        animate(root, kind, age, move, effort, eating, stridePhase, 0, 0);
    }

    public static void animate(ModelPart root, String kind, float age,
            float move, float effort, float eating, float stridePhase, float hurt) {
        animate(root, kind, age, move, effort, eating, stridePhase, hurt, 0);
    }

    /**
     * Full form: each argument reaches the kind's art class unchanged.
     */
    public static void animate(ModelPart root, String kind, float age,
            float move, float effort, float eating, float stridePhase, float hurt, float posing) {
        switch (kind) {
            case "scarecrow" -> ScarecrowArt.animate(root, age, move, effort, eating, stridePhase, hurt, posing);
            case "hollow_shadow" -> HollowShadowArt.animate(root, age, move, effort, eating, stridePhase, hurt, posing);
            case "trickster" -> TricksterArt.animate(root, age, move, effort, eating, stridePhase, hurt, posing);
            case "reaper" -> ReaperArt.animate(root, age, move, effort, eating, stridePhase, hurt, posing);
            case "pumpkin_king" -> PumpkinKingArt.animate(root, age, move, effort, eating, stridePhase, hurt, posing);
            default -> {
            }
        }
    }

}
