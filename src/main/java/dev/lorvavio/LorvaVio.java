package dev.lorvavio;

import com.mojang.logging.LogUtils;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarvedPumpkinBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Mod entry point: registers the blocks, items, entities, effects, creative tab,
 * estate structure types, the ward POI and the server config.
 */
@Mod(LorvaVio.ID)
public class LorvaVio
{
    /**
     * Namespace for every deferred register and for id(), so all content lives under "halloween".
     */
    public static final String ID = "halloween";
    public static final Logger LOG = LogUtils.getLogger();

    //  Registries 

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, ID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, ID);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);

    //  Procedural estate structure and its pieces
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
        DeferredRegister.create(Registries.f_256938_, ID);
    public static final DeferredRegister<StructurePieceType> PIECE_TYPES =
        DeferredRegister.create(Registries.f_256786_, ID);

    /**
     * The outer lambda is the register's supplier; the inner lambda implements StructureType,
     * whose single method hands back the estate codec.
     */
    public static final RegistryObject<StructureType<EstateStructure>> ESTATE =
        STRUCTURE_TYPES.register("hollow_estate", () -> () -> EstateStructure.CODEC);
    /**
     * The casts pick which functional interface each constructor reference implements: rooms use
     * the template-aware form, the footprint uses the contextless one.
     */
    public static final RegistryObject<StructurePieceType> ESTATE_ROOM =
        PIECE_TYPES.register("estate_room", () -> (StructurePieceType.StructureTemplateType) EstateStructure.Room::new);
    public static final RegistryObject<StructurePieceType> ESTATE_FOOTPRINT =
        PIECE_TYPES.register("estate_footprint", () -> (StructurePieceType.ContextlessType) EstateStructure.Footprint::new);

    // Ward POI: every state of the warding rune and the scarecrow.
    public static final DeferredRegister<PoiType> POIS =
        DeferredRegister.create(ForgeRegistries.POI_TYPES, ID);
    /**
     * Runs at registration time and calls block(n), so the rune and scarecrow registry objects
     * must already be filled. It collects every possible state of both blocks, deduplicated by the
     * HashSet. The two ints are passed to PoiType as its ticket count and valid range.
     */
    public static final RegistryObject<PoiType> WARD_POI = POIS.register("ward", () -> {
        Set<BlockState> states = new HashSet<>();
        for (String n : List.of("warding_rune", "scarecrow")) states.addAll(block(n).m_49965_().m_61056_());
        return new PoiType(Set.copyOf(states), 0, 1);
    });

    //  Content tables keyed by registry name

    public static final Map<String, RegistryObject<Block>> B = new LinkedHashMap<>();
    /**
     * LinkedHashMap keeps registration order, which is the order the creative tab lists items in.
     * Each block also lands here under its own name through its BlockItem.
     */
    public static final Map<String, RegistryObject<Item>> I = new LinkedHashMap<>();

    /**
     * Anonymous subclass with a fixed modifier UUID, so reapplying the effect updates one modifier
     * instead of stacking copies. With amount 0.18 as MULTIPLY_TOTAL at amplifier 0, the attribute
     * ends up multiplied by 1.18.
     */
    public static final RegistryObject<MobEffect> SUGAR = EFFECTS.register("sugar_rush",
        () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xF5AF54)
        {}.m_19472_(Attributes.f_22279_, "46f30dc9-78f0-4113-998f-ae01b61fe890", 0.18,
            AttributeModifier.Operation.MULTIPLY_TOTAL));

    /**
     * Filled by the mob loop in the static initializer; attributes() and placements() iterate it
     * to give every event mob the same treatment.
     */
    public static final Map<String, RegistryObject<EntityType<Haunt>>> MOBS = new LinkedHashMap<>();

    /**
     * Registered outside MOBS, so placements() gives it no spawn rule and attributes() handles it
     * separately.
     */
    public static final RegistryObject<EntityType<PumpkinKing>> KING = ENTITIES.register("pumpkin_king",
        () -> EntityType.Builder.m_20704_(PumpkinKing::new, MobCategory.MONSTER)
            .m_20699_(1.1F, 3.2F).m_20719_().m_20702_(10).m_20712_("pumpkin_king"));

    /**
     * Neither the ember nor the broom is listed in attributes(), and both use the MISC category.
     */
    public static final RegistryObject<EntityType<Ember>> EMBER =
        ENTITIES.register("pumpkin_ember",
            () -> EntityType.Builder.m_20704_(Ember::new, MobCategory.MISC)
                .m_20699_(0.3F, 0.3F).m_20702_(8).m_20717_(2).m_20712_("pumpkin_ember"));

    public static final RegistryObject<EntityType<Broom>> BROOM = ENTITIES.register("broom",
        () -> EntityType.Builder.m_20704_(Broom::new, MobCategory.MISC)
            .m_20699_(1.4F, 0.4F).m_20702_(10).m_20717_(2).m_20712_("broom"));

    //  Config

    public static final ForgeConfigSpec CONFIG;
    /**
     * These handles read from the server config registered in the constructor.
     */
    public static final ForgeConfigSpec.IntValue NIGHT_INTERVAL;
    public static final ForgeConfigSpec.IntValue NIGHT_MONSTER_CAP;
    public static final ForgeConfigSpec.IntValue WARD_RADIUS;
    public static final ForgeConfigSpec.BooleanValue NIGHT_ENABLED;

    /**
     * Executes once, when the class loads, before the constructor attaches the registers to the
     * bus. Every register() call here therefore only queues a supplier.
     */
    static
    {
        var b = new ForgeConfigSpec.Builder();
        NIGHT_ENABLED = b.comment("Enable the recurring Hallowed Night.")
            .define("hallowedNight", true);
        NIGHT_INTERVAL = b.defineInRange("nightIntervalDays", 7, 1, 100);
        NIGHT_MONSTER_CAP = b.comment("Event monsters per player at the night's crest; each extra nearby player adds half.")
            .defineInRange("nightMonsterCap", 6, 0, 24);
        WARD_RADIUS = b.comment("No event monster rises within this many blocks of a warding rune or scarecrow.")
            .defineInRange("wardRadius", 16, 4, 48);
        // Must follow every define call, since the built spec holds exactly the entries defined
        // before it.
        CONFIG = b.build();

        //  Blocks

        block("witherwood_log", () -> new RotatedPillarBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_49999_)));
        block("witherwood_planks", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50705_)));
        block("witherwood_leaves", () -> new LeavesBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50050_)));
        block("witherwood_sapling", () -> new SaplingBlock(new AbstractTreeGrower()
        {
            @Override
            protected ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean flowers)
            {
                // Ignores both the random source and the flowers flag, always growing the
                // configured feature keyed "witherwood" in this mod's namespace.
                return ResourceKey.m_135785_(Registries.f_256911_, id("witherwood"));
            }
        }, BlockBehaviour.Properties.m_60926_(Blocks.f_50746_))
        {
            // Also takes root on hallowed soil.
            @Override
            protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos)
            {
                // The soil block is looked up when placement is checked, not at construction. That
                // lets this block refer to hallowed_soil even though it is registered further
                // down.
                return super.m_6266_(state, level, pos) || state.m_60713_(block("hallowed_soil"));
            }
        });
        // The base-state supplier defers the planks lookup until the stair needs it, after
        // registration.
        block("witherwood_stairs", () -> new StairBlock(() -> block("witherwood_planks").m_49966_(),
            BlockBehaviour.Properties.m_60926_(Blocks.f_50086_)));
        block("witherwood_slab", () -> new SlabBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50398_)));
        block("crypt_bricks", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_152589_)));
        block("cracked_crypt_bricks", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_152594_)));
        // The lambda returns 3 for every state of the block.
        block("hallowed_soil", () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50493_).m_60953_(s -> 3)));
        // Four lantern names share one block class; each iteration's lambda captures its own n.
        for (String n : List.of("ember_lantern", "soul_lantern", "wisp_lantern", "void_lantern"))
        {
            block(n, () -> new CarvedPumpkinBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50144_)));
        }
        for (String n : List.of("gravestone", "coffin", "candy_bowl", "ritual_altar", "scarecrow", "ghost_flower"))
        {
            // The scarecrow block's BlockItem is named "scarecrow", while the mob's egg is
            // "scarecrow_spawn_egg", so the item names do not collide.
            block(n, () -> new RelicBlock(n));
        }
        block("warding_rune", WardingRuneBlock::new);

        //  Items

        item("candy_corn", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(3).m_38758_(0.3F).m_38765_()
                .effect(() -> new MobEffectInstance(SUGAR.get(), 200), 1.0F).m_38767_())));
        // The effect is wrapped in a supplier, so it is built only when the food applies it;
        // probability 1.0 means every bite grants it.
        item("toffee_apple", () -> new Item(new Item.Properties()
            .m_41489_(new FoodProperties.Builder().m_38760_(7).m_38758_(0.7F)
                .effect(() -> new MobEffectInstance(MobEffects.f_19605_, 100), 1.0F).m_38767_())));
        for (String n : List.of("spectral_essence", "harvest_seal", "crypt_seal", "thorn_seal",
            "royal_seed", "pumpkin_crown", "candy_basket", "wisp_lantern_charm", "field_journal", "hollow_compass",
            "broom", "veil_key"))
        {
            // "broom" here is an item; the entity type of the same name sits in a separate
            // registry, so both can coexist.
            item(n, () -> new RitualItem(n));
        }
        item("carving_knife", () -> new SwordItem(Tiers.IRON, 2, -2.0F, new Item.Properties().m_41503_(250))
        {
            // Haunts take an extra hit that ignores their invulnerability frames.
            @Override
            public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker)
            {
                if (target instanceof Haunt)
                {
                    // Clearing the timer lets the extra 4.0 damage land even though the sword's
                    // own hit has just made the target invulnerable. Only Haunt targets get this
                    // bonus.
                    target.f_19802_ = 0;
                    target.m_6469_(attacker.m_269291_().m_269333_(attacker), 4.0F);
                }
                // The parent behaviour still runs after the bonus hit, for Haunts and non-Haunts
                // alike.
                return super.m_7579_(stack, target, attacker);
            }

            @Override
            public void m_7373_(ItemStack stack, Level level, List<Component> tips, TooltipFlag flag)
            {
                // Shown in gray; the text comes from the language file under this translation key.
                tips.add(Component.m_237115_("tooltip.halloween.carving_knife").m_130940_(ChatFormatting.GRAY));
            }
        });
        item("reaper_scythe", () -> new ScytheItem());
        for (String outfit : List.of("witch", "ghost", "pumpkin"))
        {
            for (ArmorItem.Type slot : ArmorItem.Type.values())
            {
                // For example, the witch outfit combined with a slot type's name string yields
                // "witch_" plus that name, one costume item per outfit and slot.
                String name = outfit + "_" + slot.m_266355_();
                item(name, () -> new CostumeItem(outfit, slot));
            }
        }

        //  Mobs

        for (String n : List.of("scarecrow", "will_o_wisp", "hollow_shadow", "trickster", "reaper"))
        {
            // One Haunt class serves all five mobs; the factory hands each instance its registry
            // name. will_o_wisp gets the smaller builder values 0.5 and 0.8 instead of 0.6 and
            // 1.95.
            RegistryObject<EntityType<Haunt>> type = ENTITIES.register(n,
                () -> EntityType.Builder.m_20704_((t, l) -> new Haunt(t, l, n), MobCategory.MONSTER)
                    .m_20699_(n.equals("will_o_wisp") ? 0.5F : 0.6F, n.equals("will_o_wisp") ? 0.8F : 1.95F)
                    .m_20702_(8).m_20712_(n));
            MOBS.put(n, type);
            // Takes the registry object rather than the type itself, since the type is not built
            // yet. The override returns white for any tint index, and white tint leaves the egg
            // texture's colours unchanged.
            item(n + "_spawn_egg", () -> new ForgeSpawnEggItem(type, 0xFFFFFF, 0xFFFFFF, new Item.Properties())
            {
                @Override
                public int m_43211_(int tintIndex)
                {
                    return 0xFFFFFF;
                }
            });
        }
        // Same untinted egg pattern, but pointing at KING; this egg item is not recorded in MOBS.
        item("pumpkin_king_spawn_egg", () -> new ForgeSpawnEggItem(KING, 0xFFFFFF, 0xFFFFFF, new Item.Properties())
        {
            @Override
            public int m_43211_(int tintIndex)
            {
                return 0xFFFFFF;
            }
        });

        // Uses royal_seed as the icon and adds every entry of I, block items and spawn eggs
        // included, in insertion order.
        TABS.register("hollow_eve", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("tab.halloween"))
            .m_257737_(() -> new ItemStack(item("royal_seed")))
            .m_257501_((params, output) -> I.values().forEach(v -> output.m_246326_(v.get())))
            .m_257652_());
    }

    public LorvaVio()
    {
        var bus = FMLJavaModLoadingContext.get().getModEventBus();
        BLOCKS.register(bus);
        ITEMS.register(bus);
        ENTITIES.register(bus);
        EFFECTS.register(bus);
        TABS.register(bus);
        STRUCTURE_TYPES.register(bus);
        PIECE_TYPES.register(bus);
        POIS.register(bus);
        bus.addListener(this::attributes);
        bus.addListener(this::placements);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, CONFIG);
        // Called last, after all registers and listeners are attached.
        BroomNetwork.init();
    }

    private void attributes(EntityAttributeCreationEvent e)
    {
        // Each event mob's attribute set is chosen by name through Haunt.attributes, and the
        // king's comes from PumpkinKing.
        MOBS.forEach((name, reg) -> e.put(reg.get(), Haunt.attributes(name).m_22265_()));
        e.put(KING.get(), PumpkinKing.attributes().m_22265_());
    }

    //  Registration helpers

    static void block(String n, Supplier<Block> block)
    {
        // get() sits inside the item supplier because the block object only exists once block
        // registration has run.
        var registryObject = BLOCKS.register(n, block);
        B.put(n, registryObject);
        item(n, () -> new BlockItem(registryObject.get(), new Item.Properties()));
    }

    private void placements(SpawnPlacementRegisterEvent e)
    {
        // REPLACE makes these rules override any placement already registered for the types. Only
        // MOBS entries are covered.
        MOBS.values().forEach(reg -> e.register(reg.get(), SpawnPlacements.Type.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::m_219013_,
            SpawnPlacementRegisterEvent.Operation.REPLACE));
    }

    static void item(String n, Supplier<Item> item)
    {
        // Reusing a name would leave the map holding only the later registry object.
        I.put(n, ITEMS.register(n, item));
    }

    public static Block block(String n)
    {
        // An unknown name makes B.get return null, and get() then fails with a
        // NullPointerException. A known name is only usable once its block has been registered.
        return B.get(n).get();
    }

    public static Item item(String n)
    {
        return I.get(n).get();
    }

    public static ResourceLocation id(String n)
    {
        // For example, id("witherwood") becomes halloween:witherwood.
        return new ResourceLocation(ID, n);
    }
}
