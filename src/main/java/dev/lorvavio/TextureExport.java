package dev.lorvavio;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Build step (pom.xml, process-classes): writes each kind's painted entity texture into the resource folder args[0]. */
public final class TextureExport {
    private TextureExport() {
    }

    public static void main(String[] args) throws IOException {
        for (String kind : new String[] {"scarecrow", "will_o_wisp", "hollow_shadow", "trickster", "reaper", "pumpkin_king"}) {
            File file = new File(args[0], "assets/halloween/textures/entity/" + kind + ".png");
            file.getParentFile().mkdirs();
            if (!ImageIO.write(MobDetails.paintTexture(kind), "png", file)) throw new IOException("No PNG writer for " + file);
        }
    }
}
