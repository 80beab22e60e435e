package dev.lorvavio;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Zombie-based event monster base. It never picks up loot, spawns with no
 * equipment and as an adult, gets no reinforcements or random attribute
 * bonuses, adds no zombie goals, breaks no doors, never converts in water
 * and converts nothing it kills. Each mob carries a {@link MobIntent} that
 * is synced to clients.
 */
public abstract class HollowMonster extends Zombie
{
    // Synced so clients can render the current intent.
    private static final EntityDataAccessor<Integer> INTENT =
        SynchedEntityData.m_135353_(HollowMonster.class, EntityDataSerializers.f_135028_);

    protected HollowMonster(EntityType<? extends Zombie> type, Level level)
    {
        super(type, level);
        this.m_21553_(false);
    }

    @Override
    protected void m_8097_()
    {
        // Super runs first so the inherited synced entries exist; INTENT starts out CALM.
        super.m_8097_();
        // Stored as an ordinal, so client and server must share the MobIntent constant order, and
        // reordering the constants changes what synced values mean.
        this.f_19804_.m_135372_(INTENT, MobIntent.CALM.ordinal());
    }

    public MobIntent intent()
    {
        return MobIntent.fromId(this.f_19804_.m_135370_(INTENT));
    }

    /** Server-authoritative; syncs to clients. */
    public void setIntent(MobIntent next)
    {
        // Calls on the client do nothing; the client gets the value through sync.
        if (!this.m_9236_().f_46443_)
        {
            this.f_19804_.m_135381_(INTENT, next.ordinal());
        }
    }

    //  Spawn and load

    @Override
    public void m_7378_(CompoundTag data) {
        super.m_7378_(data);
        this.setIntent(MobIntent.CALM) ; // intent is not saved; start calm
    }
    /**
     * Incoming spawnData is never passed on; fresh non-baby, non-jockey group data replaces it.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
                                  MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                  @Nullable CompoundTag tag)
    {
        // Always an adult non-jockey; strip whatever the zombie setup handed out.
        var sup = super.m_6518_(level, difficulty, reason, new ZombieGroupData(false, false), tag);
        // Set again after the zombie setup, which runs after the constructor.
        this.m_21553_(false);

        // Clears every slot, hands and armour alike, after the base setup may have filled them.
        for (var slot : EquipmentSlot.values())
        {
            this.m_8061_(slot, ItemStack.f_41583_);
        }

        return sup;
    }

    /** Spawns empty-handed. */
    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty)
    {
    }

    //  Zombie behaviour switched off

    /** No random attribute bonuses or reinforcement chance. */
    @Override
    protected void m_34339_(float fraction)
    {
    }

    /** No extra zombie goals. */
    @Override
    protected void m_7572_()
    {
    }

    /** No door-breaking goal. */
    @Override
    protected boolean m_7586_()
    {
        return false;
    }

    /** Never breaks doors. */
    @Override
    public boolean m_34330_()
    {
        return false;
    }

    /** Never converts in water. */
    @Override
    protected boolean m_7593_()
    {
        return false;
    }

    /** Kills convert nothing. */
    public boolean m_214076_(ServerLevel level, LivingEntity victim)
    {
        return true;
    }
}
