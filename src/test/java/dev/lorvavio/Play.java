package dev.lorvavio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Test support: a fresh world through the start's own loading, driven by console lines. */
final class Play {
    private Play() {}

    /** A fresh server in the run folder, with the console's player logged in. */
    static ServerPlayer start(Path runDir) {
        Main.startServer(runDir);
        return Main.login("Player");
    }

    static ServerLevel overworld() {
        return MinecraftServer.current().m_129783_();
    }

    /** Console lines, each of which must run without an error. */
    static void run(String... lines) {
        for (String line : lines) assertTrue(Main.run(line), line);
    }

    static void tick(int n) {
        for (int i = 0; i < n; i++) Main.tick();
    }

    /** Ticks until done holds, at most max ticks; whether it holds. */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) Main.tick();
        return done.getAsBoolean();
    }

    /** What the console prints for these lines. */
    static String printed(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        System.setOut(new PrintStream(text, true));
        try {
            run(lines);
        } finally {
            System.setOut(out);
        }
        return text.toString();
    }

    /** The particles of these kinds the client has made in all. */
    static int drawn(ParticleOptions... kinds) {
        int n = 0;
        for (var kind : kinds) n += Minecraft.m_91087_().f_91061_.createdByKind.getOrDefault(kind, 0);
        return n;
    }

    /** Every chat and action-bar message the player got, translated. */
    static List<String> said(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }
}
