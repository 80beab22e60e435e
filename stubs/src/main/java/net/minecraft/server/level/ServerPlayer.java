// Stand-in for the Minecraft 1.20.1 / Forge 47 API (not the real engine): only what this mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * The server's player. There is no connection: chat and action-bar messages are printed as
 * "[chat] text" and "[action bar] text" and kept in {@link #messages}; an opened book is printed
 * as "[book] title by author" and its pages. It has a game mode (which sets the abilities), a respawn point, and the
 * recipes it knows.
 */
public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** Stand-in: every message shown to this player, in order. */
    public final List<Component> messages = Collections.synchronizedList(new ArrayList<>());
    /** Stand-in: the boss bars shown to this player (kept by {@link ServerBossEvent}). */
    public final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
    private final Set<ResourceLocation> knownRecipes = new LinkedHashSet<>();
    private GameType gameMode = GameType.SURVIVAL;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private boolean respawnForced;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    //  Messages

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override
    public void m_213846_(Component message) {
        messages.add(message);
        System.out.println("[chat] " + message.getString());
    }

    /** playNotifySound: kept with the level's sounds, heard by this player only. */
    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_9236_().playSound(null, m_20185_(), m_20186_(), m_20189_(), sound, source, volume, pitch);
    }

    /** openItemGui: the book in the hand is opened: its title and author, then each page (text JSON) translated, printed. */
    public void m_6986_(ItemStack stack, InteractionHand hand) {
        var tag = stack.m_41783_();
        String title = tag != null && tag.m_128441_("title") ? tag.m_128461_("title") : stack.hoverName().getString();
        System.out.println("[book] " + title + (tag != null && tag.m_128441_("author") ? " by " + tag.m_128461_("author") : ""));
        ListTag pages = tag == null ? new ListTag() : tag.m_128437_("pages", 8);
        for (int i = 0; i < pages.size(); i++) System.out.println("  page " + (i + 1) + ": " + Component.Serializer.fromJson(pages.m_128778_(i)).getString());
    }

    /** awardRecipes: the recipes become known; returns how many were new. */
    public int m_7281_(Collection<Recipe<?>> recipes) {
        int added = 0;
        for (Recipe<?> r : recipes) if (knownRecipes.add(r.m_6423_())) added++;
        return added;
    }


    //  Game mode

    /** setGameMode: also sets the abilities; false when it was already the mode. */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        var a = m_150110_();
        a.f_35937_ = mode == GameType.CREATIVE;
        a.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35936_ = a.f_35934_;
        a.f_35935_ = mode == GameType.SPECTATOR || mode == GameType.CREATIVE && a.f_35935_;
        a.f_35938_ = mode == GameType.SURVIVAL || mode == GameType.CREATIVE;
        f_19794_ = mode == GameType.SPECTATOR;
        if (mode == GameType.SPECTATOR) m_8127_();
        return true;
    }


    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    //  Respawn and teleport

    /** getRespawnPosition: null for the level's spawn. */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    /** setRespawnPosition: a null position clears it back to the overworld spawn. */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            respawnPosition = null;
            respawnDimension = Level.f_46428_;
            respawnAngle = 0.0F;
            respawnForced = false;
            return;
        }
        respawnPosition = pos.m_7949_();
        respawnDimension = dimension;
        respawnAngle = angle;
        respawnForced = forced;
    }

    /**
     * teleportTo(level, x, y, z, yRot, xRot): stops riding, then moves there; into another level
     * by leaving this one's entities and joining the other's.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_8127_();
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            setLevel(level);
            m_7678_(x, y, z, yRot, xRot);
            level.m_7967_(this);
        } else {
            m_7678_(x, y, z, yRot, xRot);
        }
        m_5616_(yRot);
    }

    @Override
    public void m_6021_(double x, double y, double z) {
        m_8999_(m_284548_(), x, y, z, m_146908_(), m_146909_());
    }
}
