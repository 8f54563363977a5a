/*
 * Declares the items, blocks and creative tab of the daltevel namespace as static DeferredRegister
 * entries, so loading the class queues every registration in field order and register later hands
 * the three registers to the mod event bus. Small factory helpers build the Item or Block
 * properties for each family (utility items, foods, boost foods, furniture kits and blocks, block
 * items, music cards, movie discs, spawn eggs) and wrap construction in suppliers that run only
 * when the matching registry fires. Collection cards come from DaltevelCardCatalog in two passes,
 * current and legacy, both under a skill_card_ prefix. Fields depend on textual order: block
 * fields precede the block items that capture them, and TAB_ITEMS follows every holder it lists.
 * The creative tab reads TAB_ITEMS when it fills its contents and drops any MusicCardItem.
 */
package fr.daltevel;

import fr.daltevel.block.DaltevelFurnitureBlock;
import fr.daltevel.block.DaltevelV9FurnitureBlock;
import fr.daltevel.client.DaltevelCardCatalog;
import fr.daltevel.item.CardRarity;
import fr.daltevel.item.CollectionCardItem;
import fr.daltevel.item.FurnitureKitItem;
import fr.daltevel.item.LiveControllerItem;
import fr.daltevel.item.MovieDiscItem;
import fr.daltevel.item.MusicCardItem;
import fr.daltevel.item.DaltevelBoostItem;
import fr.daltevel.item.DaltevelCameraItem;
import fr.daltevel.item.DaltevelKeepsakeItem;
import fr.daltevel.item.DaltevelUtilityItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static holder with no instances. Every public field is a DeferredHolder whose get() only
 * resolves once the registry event for its type has run, so code must not call get() on these
 * while the class is still loading.
 */
public final class DaltevelContent {
    /**
     * Private so the class is reached only through its static fields and register.
     */
    private DaltevelContent() {
    }

    /**
     * Items and blocks share the daltevel namespace, so each id below becomes daltevel:<id>. An
     * item and a block may reuse the same id, as the furniture block items do, because they live
     * in separate registries.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("daltevel");
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("daltevel");
    /**
     * Holds only DALTEVEL_TAB; it is attached to the bus last in register.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB,
            "daltevel"
    );

    /**
     * Initialised first, so the catalog cards are queued in ITEMS ahead of every other item. The
     * helper runs during class loading and therefore needs DaltevelCardCatalog.ALL to be filled by
     * then.
     */
    public static final List<DeferredItem<CollectionCardItem>> COLLECTION_CARD_ITEMS = registerCollectionCards();
    /**
     * Queued straight after the catalog cards. Its 104 names share the skill_card_ prefix and the
     * same register with the catalog cards, so no legacy id may equal any catalog id.
     */
    public static final List<DeferredItem<CollectionCardItem>> LEGACY_COLLECTION_CARD_ITEMS = registerLegacyCollectionCards();

    /**
     * Utility items differ only by id, rarity and the Utility constant handed to
     * DaltevelUtilityItem. Rarity goes into Item.Properties, while the constant is the only
     * per-item value passed into the item class itself.
     */
    public static final DeferredItem<DaltevelUtilityItem> MEMORY_FRAGMENT =
            utilityItem("memory_fragment", Rarity.COMMON, DaltevelUtilityItem.Utility.MEMORY_FRAGMENT);
    public static final DeferredItem<DaltevelUtilityItem> MEMORY_CRYSTAL =
            utilityItem("memory_crystal", Rarity.RARE, DaltevelUtilityItem.Utility.MEMORY_CRYSTAL);
    public static final DeferredItem<DaltevelUtilityItem> MIRACLE_GEM =
            utilityItem("miracle_gem", Rarity.EPIC, DaltevelUtilityItem.Utility.MIRACLE_GEM);
    public static final DeferredItem<DaltevelUtilityItem> VIRTUAL_COIN =
            utilityItem("virtual_coin", Rarity.UNCOMMON, DaltevelUtilityItem.Utility.VIRTUAL_COIN);
    /**
     * Registered under the id music_card but built as a LiveControllerItem, not a MusicCardItem,
     * so the tab filter that drops MusicCardItem instances keeps it. No stacksTo call, so it keeps
     * the default stack size of 64.
     */
    public static final DeferredItem<LiveControllerItem> MUSIC_CARD =
            ITEMS.register("music_card", () -> new LiveControllerItem(
                    new Item.Properties().rarity(Rarity.UNCOMMON)
            ));
    /**
     * stacksTo(1) keeps each camera in its own slot; the rarity only sets the Rarity property.
     */
    public static final DeferredItem<DaltevelCameraItem> MEMORY_CAMERA =
            ITEMS.register("memory_camera", () -> new DaltevelCameraItem(
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE)
            ));
    /**
     * Both keepsakes share one class and are told apart by their Keepsake constant; each is
     * limited to a stack of one.
     */
    public static final DeferredItem<DaltevelKeepsakeItem> FIRST_MEMORY_FRAGMENT =
            ITEMS.register("first_memory_fragment", () -> new DaltevelKeepsakeItem(
                    DaltevelKeepsakeItem.Keepsake.FIRST_MEMORY,
                    new Item.Properties().stacksTo(1).rarity(Rarity.EPIC)
            ));
    public static final DeferredItem<DaltevelKeepsakeItem> MIKU_FIRST_LETTER =
            ITEMS.register("miku_first_letter", () -> new DaltevelKeepsakeItem(
                    DaltevelKeepsakeItem.Keepsake.MIKU_LETTER,
                    new Item.Properties().stacksTo(1).rarity(Rarity.RARE)
            ));
    public static final DeferredItem<DaltevelUtilityItem> WISH_PIECE =
            utilityItem("wish_piece", Rarity.UNCOMMON, DaltevelUtilityItem.Utility.WISH_PIECE);
    public static final DeferredItem<DaltevelUtilityItem> WISH_JEWEL =
            utilityItem("wish_jewel", Rarity.EPIC, DaltevelUtilityItem.Utility.WISH_JEWEL);
    public static final DeferredItem<DaltevelUtilityItem> PRACTICE_SCORE =
            utilityItem("practice_score", Rarity.RARE, DaltevelUtilityItem.Utility.PRACTICE_SCORE);
    public static final DeferredItem<DaltevelUtilityItem> RESONANCE_CORE =
            utilityItem("resonance_core", Rarity.EPIC, DaltevelUtilityItem.Utility.RESONANCE_CORE);
    /**
     * The five glow sticks all pass Utility.GLOW_STICK, so DaltevelUtilityItem receives the same
     * constant for each and only the registry id tells them apart here.
     */
    public static final DeferredItem<DaltevelUtilityItem> GLOW_STICK_CYAN =
            utilityItem("glow_stick_cyan", Rarity.UNCOMMON, DaltevelUtilityItem.Utility.GLOW_STICK);
    public static final DeferredItem<DaltevelUtilityItem> GLOW_STICK_GREEN =
            utilityItem("glow_stick_green", Rarity.UNCOMMON, DaltevelUtilityItem.Utility.GLOW_STICK);
    public static final DeferredItem<DaltevelUtilityItem> GLOW_STICK_RED =
            utilityItem("glow_stick_red", Rarity.UNCOMMON, DaltevelUtilityItem.Utility.GLOW_STICK);
    public static final DeferredItem<DaltevelUtilityItem> GLOW_STICK_YELLOW =
            utilityItem("glow_stick_yellow", Rarity.UNCOMMON, DaltevelUtilityItem.Utility.GLOW_STICK);
    public static final DeferredItem<DaltevelUtilityItem> GLOW_STICK_PURPLE =
            utilityItem("glow_stick_purple", Rarity.UNCOMMON, DaltevelUtilityItem.Utility.GLOW_STICK);
    /**
     * Plain foods become simple Item instances. The numbers are nutrition and saturation modifier,
     * e.g. rainbow_apple restores 7 food points with a modifier of 0.8.
     */
    public static final DeferredItem<Item> DALTEVEL_SODA = food("daltevel_soda", 4, 0.5f);
    public static final DeferredItem<Item> RAINBOW_APPLE = food("rainbow_apple", 7, 0.8f);
    public static final DeferredItem<Item> LIVE_CUPCAKE = food("live_cupcake", 5, 0.6f);
    public static final DeferredItem<Item> TAIYAKI = food("taiyaki", 6, 0.7f);
    public static final DeferredItem<Item> CHEESECAKE = food("cheesecake", 6, 0.8f);
    public static final DeferredItem<Item> ENERGY_DRINK = food("energy_drink", 3, 0.4f);
    /**
     * Boost foods reuse the same food settings but are DaltevelBoostItem instances tied to a Boost
     * constant. The six movie snacks all share Boost.MOVIE and differ only in nutrition and
     * saturation.
     */
    public static final DeferredItem<Item> BONUS_ENERGY_S =
            boostFood("bonus_energy_s", 2, 0.2f, DaltevelBoostItem.Boost.ENERGY_S);
    public static final DeferredItem<Item> BONUS_ENERGY_L =
            boostFood("bonus_energy_l", 6, 0.7f, DaltevelBoostItem.Boost.ENERGY_L);
    public static final DeferredItem<Item> FEAST_BURGER =
            boostFood("feast_burger", 10, 1.2f, DaltevelBoostItem.Boost.FEAST);
    public static final DeferredItem<Item> SLIDER =
            boostFood("slider", 4, 0.5f, DaltevelBoostItem.Boost.SNACK);
    public static final DeferredItem<Item> MOVIE_POPCORN =
            boostFood("movie_popcorn", 6, 0.7f, DaltevelBoostItem.Boost.MOVIE);
    public static final DeferredItem<Item> MOVIE_SODA =
            boostFood("movie_soda", 4, 0.5f, DaltevelBoostItem.Boost.MOVIE);
    public static final DeferredItem<Item> MOVIE_MELON_ICE =
            boostFood("movie_melon_ice", 5, 0.6f, DaltevelBoostItem.Boost.MOVIE);
    public static final DeferredItem<Item> MOVIE_HOT_DOG =
            boostFood("movie_hot_dog", 8, 0.9f, DaltevelBoostItem.Boost.MOVIE);
    public static final DeferredItem<Item> MOVIE_FRIES =
            boostFood("movie_fries", 7, 0.8f, DaltevelBoostItem.Boost.MOVIE);
    public static final DeferredItem<Item> MOVIE_CHURRITOS =
            boostFood("movie_churritos", 6, 0.7f, DaltevelBoostItem.Boost.MOVIE);
    /**
     * Kits are plain items carrying a Furniture constant; nothing in this class ties a kit to the
     * block of a similar name, as kit and block registrations are independent.
     */
    public static final DeferredItem<FurnitureKitItem> SCHOOL_DESK_KIT =
            furniture("school_desk_kit", FurnitureKitItem.Furniture.SCHOOL_DESK);
    public static final DeferredItem<FurnitureKitItem> STUDIO_SOFA_KIT =
            furniture("studio_sofa_kit", FurnitureKitItem.Furniture.STUDIO_SOFA);
    public static final DeferredItem<FurnitureKitItem> KEYBOARD_KIT =
            furniture("keyboard_kit", FurnitureKitItem.Furniture.KEYBOARD);
    public static final DeferredItem<FurnitureKitItem> DRUM_SET_KIT =
            furniture("drum_set_kit", FurnitureKitItem.Furniture.DRUM_SET);
    public static final DeferredItem<FurnitureKitItem> MICROPHONE_KIT =
            furniture("microphone_kit", FurnitureKitItem.Furniture.MICROPHONE);
    public static final DeferredItem<FurnitureKitItem> PLUSH_SHELF_KIT =
            furniture("plush_shelf_kit", FurnitureKitItem.Furniture.PLUSH_SHELF);
    /**
     * Furniture blocks must stay above the blockItem fields that use them: blockItem receives the
     * field's current value at class load, and a field not yet initialised would pass null and
     * fail later when the item supplier calls block.get().
     */
    public static final DeferredBlock<Block> SCHOOL_DESK =
            furnitureBlock("school_desk", DaltevelFurnitureBlock.Shape.DESK, SoundType.WOOD);
    public static final DeferredBlock<Block> STUDIO_SOFA =
            furnitureBlock("studio_sofa", DaltevelFurnitureBlock.Shape.SOFA, SoundType.WOOL);
    public static final DeferredBlock<Block> DALTEVEL_KEYBOARD =
            furnitureBlock("daltevel_keyboard", DaltevelFurnitureBlock.Shape.KEYBOARD, SoundType.METAL);
    public static final DeferredBlock<Block> DALTEVEL_DRUM_SET =
            furnitureBlock("daltevel_drum_set", DaltevelFurnitureBlock.Shape.DRUMS, SoundType.WOOD);
    public static final DeferredBlock<Block> STAGE_MICROPHONE =
            furnitureBlock("stage_microphone", DaltevelFurnitureBlock.Shape.MICROPHONE, SoundType.METAL);
    public static final DeferredBlock<Block> PLUSH_SHELF =
            furnitureBlock("plush_shelf", DaltevelFurnitureBlock.Shape.SHELF, SoundType.WOOD);
    /**
     * Each block item reuses its block's id in the item registry. These six are not in TAB_ITEMS,
     * so the creative tab does not show them.
     */
    public static final DeferredItem<BlockItem> SCHOOL_DESK_ITEM = blockItem("school_desk", SCHOOL_DESK);
    public static final DeferredItem<BlockItem> STUDIO_SOFA_ITEM = blockItem("studio_sofa", STUDIO_SOFA);
    public static final DeferredItem<BlockItem> DALTEVEL_KEYBOARD_ITEM = blockItem("daltevel_keyboard", DALTEVEL_KEYBOARD);
    public static final DeferredItem<BlockItem> DALTEVEL_DRUM_SET_ITEM = blockItem("daltevel_drum_set", DALTEVEL_DRUM_SET);
    public static final DeferredItem<BlockItem> STAGE_MICROPHONE_ITEM = blockItem("stage_microphone", STAGE_MICROPHONE);
    public static final DeferredItem<BlockItem> PLUSH_SHELF_ITEM = blockItem("plush_shelf", PLUSH_SHELF);
    /**
     * Second set of DaltevelFurnitureBlock shapes, built by the same helper with strength 1.2, no
     * occlusion and the given sound.
     */
    public static final DeferredBlock<Block> ROUND_TABLE =
            furnitureBlock("round_table", DaltevelFurnitureBlock.Shape.TABLE, SoundType.WOOD);
    public static final DeferredBlock<Block> DINING_CHAIR =
            furnitureBlock("dining_chair", DaltevelFurnitureBlock.Shape.CHAIR, SoundType.WOOD);
    public static final DeferredBlock<Block> DALTEVEL_BED =
            furnitureBlock("daltevel_bed", DaltevelFurnitureBlock.Shape.BED, SoundType.WOOL);
    public static final DeferredBlock<Block> COSTUME_WARDROBE =
            furnitureBlock("costume_wardrobe", DaltevelFurnitureBlock.Shape.WARDROBE, SoundType.WOOD);
    public static final DeferredBlock<Block> MAKEUP_VANITY =
            furnitureBlock("makeup_vanity", DaltevelFurnitureBlock.Shape.VANITY, SoundType.WOOD);
    public static final DeferredBlock<Block> MUSIC_BOOKSHELF =
            furnitureBlock("music_bookshelf", DaltevelFurnitureBlock.Shape.BOOKSHELF, SoundType.WOOD);
    public static final DeferredBlock<Block> FLOOR_LAMP =
            furnitureBlock("floor_lamp", DaltevelFurnitureBlock.Shape.LAMP, SoundType.METAL);
    public static final DeferredBlock<Block> STUDIO_SPEAKER =
            furnitureBlock("studio_speaker", DaltevelFurnitureBlock.Shape.SPEAKER, SoundType.WOOD);
    public static final DeferredBlock<Block> DALTEVEL_TV =
            furnitureBlock("daltevel_tv", DaltevelFurnitureBlock.Shape.TV, SoundType.METAL);
    public static final DeferredBlock<Block> FLOWER_PLANTER =
            furnitureBlock("flower_planter", DaltevelFurnitureBlock.Shape.PLANTER, SoundType.STONE);
    public static final DeferredBlock<Block> CAFE_COUNTER =
            furnitureBlock("cafe_counter", DaltevelFurnitureBlock.Shape.COUNTER, SoundType.WOOD);
    public static final DeferredBlock<Block> ARCADE_CABINET =
            furnitureBlock("arcade_cabinet", DaltevelFurnitureBlock.Shape.ARCADE, SoundType.METAL);
    /**
     * These ten use v9FurnitureBlock, which builds DaltevelV9FurnitureBlock with a Style constant,
     * a higher strength of 1.4 and a light level driven by the LIT block state.
     */
    public static final DeferredBlock<Block> STUDIO_GRAND_PIANO =
            v9FurnitureBlock("studio_grand_piano", DaltevelV9FurnitureBlock.Style.STUDIO_PIANO, SoundType.WOOD);
    public static final DeferredBlock<Block> DALTEVEL_MUSIC_PLAYER =
            v9FurnitureBlock("daltevel_music_player", DaltevelV9FurnitureBlock.Style.MUSIC_PLAYER, SoundType.METAL);
    public static final DeferredBlock<Block> COLORFUL_STAGE_LIGHT =
            v9FurnitureBlock("colorful_stage_light", DaltevelV9FurnitureBlock.Style.STAGE_LIGHT, SoundType.GLASS);
    public static final DeferredBlock<Block> MIKU_PLUSH_SEAT =
            v9FurnitureBlock("miku_plush_seat", DaltevelV9FurnitureBlock.Style.PLUSH_SEAT, SoundType.WOOL);
    public static final DeferredBlock<Block> WEEKEND_CAFE_TABLE =
            v9FurnitureBlock("weekend_cafe_table", DaltevelV9FurnitureBlock.Style.CAFE_TABLE, SoundType.WOOD);
    public static final DeferredBlock<Block> COSTUME_DISPLAY_RACK =
            v9FurnitureBlock("costume_display_rack", DaltevelV9FurnitureBlock.Style.COSTUME_RACK, SoundType.WOOD);
    public static final DeferredBlock<Block> RHYTHM_ARCADE =
            v9FurnitureBlock("rhythm_arcade", DaltevelV9FurnitureBlock.Style.ARCADE, SoundType.METAL);
    public static final DeferredBlock<Block> MEMORY_DISPLAY_CASE =
            v9FurnitureBlock("memory_display_case", DaltevelV9FurnitureBlock.Style.DISPLAY_CASE, SoundType.GLASS);
    public static final DeferredBlock<Block> UNIT_LOGO_RUG =
            v9FurnitureBlock("unit_logo_rug", DaltevelV9FurnitureBlock.Style.UNIT_RUG, SoundType.WOOL);
    public static final DeferredBlock<Block> CARD_PHOTO_BOARD =
            v9FurnitureBlock("card_photo_board", DaltevelV9FurnitureBlock.Style.PHOTO_BOARD, SoundType.WOOD);
    /**
     * Declared after all twenty-two blocks they wrap, which keeps every block field initialised
     * before its item captures it.
     */
    public static final DeferredItem<BlockItem> ROUND_TABLE_ITEM = blockItem("round_table", ROUND_TABLE);
    public static final DeferredItem<BlockItem> DINING_CHAIR_ITEM = blockItem("dining_chair", DINING_CHAIR);
    public static final DeferredItem<BlockItem> DALTEVEL_BED_ITEM = blockItem("daltevel_bed", DALTEVEL_BED);
    public static final DeferredItem<BlockItem> COSTUME_WARDROBE_ITEM = blockItem("costume_wardrobe", COSTUME_WARDROBE);
    public static final DeferredItem<BlockItem> MAKEUP_VANITY_ITEM = blockItem("makeup_vanity", MAKEUP_VANITY);
    public static final DeferredItem<BlockItem> MUSIC_BOOKSHELF_ITEM = blockItem("music_bookshelf", MUSIC_BOOKSHELF);
    public static final DeferredItem<BlockItem> FLOOR_LAMP_ITEM = blockItem("floor_lamp", FLOOR_LAMP);
    public static final DeferredItem<BlockItem> STUDIO_SPEAKER_ITEM = blockItem("studio_speaker", STUDIO_SPEAKER);
    public static final DeferredItem<BlockItem> DALTEVEL_TV_ITEM = blockItem("daltevel_tv", DALTEVEL_TV);
    public static final DeferredItem<BlockItem> FLOWER_PLANTER_ITEM = blockItem("flower_planter", FLOWER_PLANTER);
    public static final DeferredItem<BlockItem> CAFE_COUNTER_ITEM = blockItem("cafe_counter", CAFE_COUNTER);
    public static final DeferredItem<BlockItem> ARCADE_CABINET_ITEM = blockItem("arcade_cabinet", ARCADE_CABINET);
    public static final DeferredItem<BlockItem> STUDIO_GRAND_PIANO_ITEM = blockItem("studio_grand_piano", STUDIO_GRAND_PIANO);
    public static final DeferredItem<BlockItem> DALTEVEL_MUSIC_PLAYER_ITEM = blockItem("daltevel_music_player", DALTEVEL_MUSIC_PLAYER);
    public static final DeferredItem<BlockItem> COLORFUL_STAGE_LIGHT_ITEM = blockItem("colorful_stage_light", COLORFUL_STAGE_LIGHT);
    public static final DeferredItem<BlockItem> MIKU_PLUSH_SEAT_ITEM = blockItem("miku_plush_seat", MIKU_PLUSH_SEAT);
    public static final DeferredItem<BlockItem> WEEKEND_CAFE_TABLE_ITEM = blockItem("weekend_cafe_table", WEEKEND_CAFE_TABLE);
    public static final DeferredItem<BlockItem> COSTUME_DISPLAY_RACK_ITEM = blockItem("costume_display_rack", COSTUME_DISPLAY_RACK);
    public static final DeferredItem<BlockItem> RHYTHM_ARCADE_ITEM = blockItem("rhythm_arcade", RHYTHM_ARCADE);
    public static final DeferredItem<BlockItem> MEMORY_DISPLAY_CASE_ITEM = blockItem("memory_display_case", MEMORY_DISPLAY_CASE);
    public static final DeferredItem<BlockItem> UNIT_LOGO_RUG_ITEM = blockItem("unit_logo_rug", UNIT_LOGO_RUG);
    public static final DeferredItem<BlockItem> CARD_PHOTO_BOARD_ITEM = blockItem("card_photo_board", CARD_PHOTO_BOARD);

    /**
     * Music cards carry a CardRarity, an effect holder, a duration and an amplifier, all passed
     * unchanged to MusicCardItem. Every card here uses amplifier 0, and durations range from 160
     * to 480. They are listed in TAB_ITEMS, but the tab filter removes every MusicCardItem.
     */
    public static final DeferredItem<MusicCardItem> CARD_AIMING_IDOL =
            card("card_aiming_idol", CardRarity.ONE_STAR, MobEffects.MOVEMENT_SPEED, 160, 0);
    public static final DeferredItem<MusicCardItem> CARD_LOVED_BY_MUSIC =
            card("card_loved_by_music", CardRarity.ONE_STAR, MobEffects.REGENERATION, 160, 0);
    public static final DeferredItem<MusicCardItem> CARD_TINY_TIMID_CREATURE =
            card("card_tiny_timid_creature", CardRarity.ONE_STAR, MobEffects.LUCK, 160, 0);
    public static final DeferredItem<MusicCardItem> CARD_HEADED_FOR_STARDOM =
            card("card_headed_for_stardom", CardRarity.ONE_STAR, MobEffects.JUMP, 160, 0);
    public static final DeferredItem<MusicCardItem> CARD_DISTANT_LONER =
            card("card_distant_loner", CardRarity.ONE_STAR, MobEffects.DIG_SPEED, 160, 0);
    public static final DeferredItem<MusicCardItem> CARD_LEGENDARY_SONGSTRESS =
            card("card_legendary_songstress", CardRarity.ONE_STAR, MobEffects.NIGHT_VISION, 200, 0);
    public static final DeferredItem<MusicCardItem> CARD_BIT_OF_FRUSTRATION =
            card("card_bit_of_frustration", CardRarity.TWO_STAR, MobEffects.DAMAGE_BOOST, 240, 0);
    public static final DeferredItem<MusicCardItem> CARD_CHESHIRE_SMILE =
            card("card_cheshire_smile", CardRarity.TWO_STAR, MobEffects.ABSORPTION, 240, 0);
    public static final DeferredItem<MusicCardItem> CARD_CLEVER_IDEA =
            card("card_clever_idea", CardRarity.TWO_STAR, MobEffects.DIG_SPEED, 240, 0);
    public static final DeferredItem<MusicCardItem> CARD_NIGHT_DATE_PXL =
            card("card_night_date_pxl", CardRarity.TWO_STAR, MobEffects.JUMP, 240, 0);
    public static final DeferredItem<MusicCardItem> CARD_DIRECTORS_MAGIC =
            card("card_directors_magic", CardRarity.TWO_STAR, MobEffects.MOVEMENT_SPEED, 240, 0);
    public static final DeferredItem<MusicCardItem> CARD_PICTURE_OF_RADIANCE =
            card("card_picture_of_radiance", CardRarity.TWO_STAR, MobEffects.LUCK, 280, 0);
    public static final DeferredItem<MusicCardItem> CARD_BRIEF_NAP =
            card("card_brief_nap", CardRarity.THREE_STAR, MobEffects.DAMAGE_RESISTANCE, 320, 0);
    public static final DeferredItem<MusicCardItem> CARD_CHALLENGING_SPIRIT =
            card("card_challenging_spirit", CardRarity.THREE_STAR, MobEffects.DAMAGE_BOOST, 320, 0);
    public static final DeferredItem<MusicCardItem> CARD_DIRECT_COMPLIMENT =
            card("card_direct_compliment", CardRarity.THREE_STAR, MobEffects.REGENERATION, 280, 0);
    public static final DeferredItem<MusicCardItem> CARD_QUALITY_BLEND =
            card("card_quality_blend", CardRarity.THREE_STAR, MobEffects.ABSORPTION, 360, 0);
    public static final DeferredItem<MusicCardItem> CARD_QUICK_BREATHER =
            card("card_quick_breather", CardRarity.THREE_STAR, MobEffects.MOVEMENT_SPEED, 360, 0);
    public static final DeferredItem<MusicCardItem> CARD_TIME_OF_REST =
            card("card_time_of_rest", CardRarity.THREE_STAR, MobEffects.NIGHT_VISION, 400, 0);
    /**
     * Cards from here on use the shorter overload, which fills in CardRarity.FOUR_STAR.
     */
    public static final DeferredItem<MusicCardItem> CARD_WORDS_BEFORE_DAWN =
            card("card_words_before_dawn", MobEffects.DIG_SPEED, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_WH_WH_WH_WHAT =
            card("card_wh_wh_wh_what", MobEffects.LUCK, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_ONCE_MORE_TOGETHER =
            card("card_once_more_together", MobEffects.MOVEMENT_SPEED, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_SMALL_FRIEND_BIG_PART =
            card("card_small_friend_big_part", MobEffects.JUMP, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_MOMENTS_REST =
            card("card_moments_rest", MobEffects.REGENERATION, 400, 0);
    public static final DeferredItem<MusicCardItem> CARD_BE_QUIET_MOVIE =
            card("card_be_quiet_movie", MobEffects.ABSORPTION, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_BLESSINGS_ABOUND =
            card("card_blessings_abound", MobEffects.WATER_BREATHING, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_ALWAYS_LOOKING_AHEAD =
            card("card_always_looking_ahead", MobEffects.LUCK, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_IM_NOT_JUST_ANYONE =
            card("card_im_not_just_anyone", MobEffects.SLOW_FALLING, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_DESPITE_BEING_PARTNERS =
            card("card_despite_being_partners", MobEffects.MOVEMENT_SPEED, 440, 0);
    public static final DeferredItem<MusicCardItem> CARD_BECAUSE_WERE_PARTNERS =
            card("card_because_were_partners", MobEffects.DAMAGE_BOOST, 400, 0);
    public static final DeferredItem<MusicCardItem> CARD_MAYBE_SOMEDAY =
            card("card_maybe_someday", MobEffects.DAMAGE_RESISTANCE, 400, 0);
    public static final DeferredItem<MusicCardItem> CARD_SPRINT_RELAY_ANCHOR =
            card("card_sprint_relay_anchor", MobEffects.JUMP, 440, 0);
    public static final DeferredItem<MusicCardItem> CARD_GIFT_FROM_ABOVE =
            card("card_gift_from_above", MobEffects.INVISIBILITY, 320, 0);
    public static final DeferredItem<MusicCardItem> CARD_UNEXPECTED_HAPPENINGS =
            card("card_unexpected_happenings", MobEffects.NIGHT_VISION, 480, 0);
    public static final DeferredItem<MusicCardItem> CARD_CAPTIVE_MASQUERADE =
            card("card_captive_masquerade", MobEffects.ABSORPTION, 400, 0);
    public static final DeferredItem<MusicCardItem> CARD_NEW_YEARS_SHINONOMES =
            card("card_new_years_shinonomes", MobEffects.DIG_SPEED, 440, 0);
    public static final DeferredItem<MusicCardItem> CARD_ROOFTOP_FRIENDSHIP =
            card("card_rooftop_friendship", MobEffects.REGENERATION, 360, 0);

    /**
     * The second argument is the path of a daltevel jukebox song key, e.g. disc_glow points at
     * daltevel:glow. The item id and the song path are separate strings, so renaming one does not
     * change the other.
     */
    public static final DeferredItem<MovieDiscItem> DISC_STORY = movieDisc("disc_story", "story");
    public static final DeferredItem<MovieDiscItem> DISC_FUN = movieDisc("disc_fun", "fun");
    public static final DeferredItem<MovieDiscItem> DISC_FIRE_DANCE = movieDisc("disc_fire_dance", "fire_dance");
    public static final DeferredItem<MovieDiscItem> DISC_SMILE_SYMPHONY = movieDisc("disc_smile_symphony", "smile_symphony");
    public static final DeferredItem<MovieDiscItem> DISC_SOKO_NI_ARU_HIKARI = movieDisc("disc_soko_ni_aru_hikari", "soko_ni_aru_hikari");
    public static final DeferredItem<MovieDiscItem> DISC_HELLO_DALTEVEL = movieDisc("disc_hello_daltevel", "hello_daltevel");
    public static final DeferredItem<MovieDiscItem> DISC_HAJIMARI_NO_MIRAI = movieDisc("disc_hajimari_no_mirai", "hajimari_no_mirai");
    public static final DeferredItem<MovieDiscItem> DISC_WORLDERS = movieDisc("disc_worlders", "worlders");
    public static final DeferredItem<MovieDiscItem> DISC_GLOW = movieDisc("disc_glow", "glow");
    public static final DeferredItem<MovieDiscItem> DISC_NEEDLE = movieDisc("disc_needle", "needle");
    public static final DeferredItem<MovieDiscItem> DISC_IDOL_SHINEITAI = movieDisc("disc_idol_shineitai", "idol_shineitai");
    public static final DeferredItem<MovieDiscItem> DISC_KILLER = movieDisc("disc_killer", "killer");
    public static final DeferredItem<MovieDiscItem> DISC_READY_STEADY = movieDisc("disc_ready_steady", "ready_steady");
    public static final DeferredItem<MovieDiscItem> DISC_DALTEVEL_WA_MADA = movieDisc("disc_daltevel_wa_mada", "daltevel_wa_mada");
    public static final DeferredItem<MovieDiscItem> DISC_KUYAMU_TO_KAITE_MIRAI = movieDisc("disc_kuyamu_to_kaite_mirai", "kuyamu_to_kaite_mirai");
    public static final DeferredItem<MovieDiscItem> DISC_GUNJOU_SANKA = movieDisc("disc_gunjou_sanka", "gunjou_sanka");
    public static final DeferredItem<MovieDiscItem> DISC_HATSUNE_MIKU_NO_GEKISHOU = movieDisc("disc_hatsune_miku_no_gekishou", "hatsune_miku_no_gekishou");
    public static final DeferredItem<MovieDiscItem> DISC_HIASOBI = movieDisc("disc_hiasobi", "hiasobi");
    public static final DeferredItem<MovieDiscItem> DISC_MARBLEBLUE = movieDisc("disc_marbleblue", "marbleblue");
    public static final DeferredItem<MovieDiscItem> DISC_MIKU_ANAMANAGUCHI = movieDisc("disc_miku_anamanaguchi", "miku_anamanaguchi");
    public static final DeferredItem<MovieDiscItem> DISC_SAGE = movieDisc("disc_sage", "sage");
    public static final DeferredItem<MovieDiscItem> DISC_SNOWMIX = movieDisc("disc_snowmix", "snowmix");
    public static final DeferredItem<MovieDiscItem> DISC_SWEETY_GLITCH = movieDisc("disc_sweety_glitch", "sweety_glitch");

    /**
     * Spawn eggs bind an entity holder from DaltevelEntities and two packed RGB ints, the first
     * written in hex and the second in decimal; both are plain ints passed to SpawnEggItem as
     * primary and secondary colour. Reading DaltevelEntities.MIKU here loads that class during
     * this class's initialisation.
     */
    public static final DeferredItem<SpawnEggItem> MIKU_SPAWN_EGG =
            spawnEgg("miku_spawn_egg", DaltevelEntities.MIKU, 0x39C5BB, 2107972);
    public static final DeferredItem<SpawnEggItem> RIN_SPAWN_EGG =
            spawnEgg("rin_spawn_egg", DaltevelEntities.RIN, 0xF4D64E, 16775106);
    public static final DeferredItem<SpawnEggItem> LEN_SPAWN_EGG =
            spawnEgg("len_spawn_egg", DaltevelEntities.LEN, 0xF2C94C, 2434341);
    public static final DeferredItem<SpawnEggItem> LUKA_SPAWN_EGG =
            spawnEgg("luka_spawn_egg", DaltevelEntities.LUKA, 0xF2A0BA, 15395562);
    public static final DeferredItem<SpawnEggItem> MEIKO_SPAWN_EGG =
            spawnEgg("meiko_spawn_egg", DaltevelEntities.MEIKO, 0xB83232, 15189669);
    public static final DeferredItem<SpawnEggItem> KAITO_SPAWN_EGG =
            spawnEgg("kaito_spawn_egg", DaltevelEntities.KAITO, 0x3368C8, 15398143);
    public static final DeferredItem<SpawnEggItem> ICHIKA_SPAWN_EGG =
            spawnEgg("ichika_spawn_egg", DaltevelEntities.ICHIKA, 0x315ECF, 13031679);
    public static final DeferredItem<SpawnEggItem> SAKI_SPAWN_EGG =
            spawnEgg("saki_spawn_egg", DaltevelEntities.SAKI, 0xF5CF55, 15899330);
    public static final DeferredItem<SpawnEggItem> HONAMI_SPAWN_EGG =
            spawnEgg("honami_spawn_egg", DaltevelEntities.HONAMI, 0xE8A8A8, 8829034);
    public static final DeferredItem<SpawnEggItem> SHIHO_SPAWN_EGG =
            spawnEgg("shiho_spawn_egg", DaltevelEntities.SHIHO, 0x73A86A, 2765632);
    public static final DeferredItem<SpawnEggItem> MINORI_SPAWN_EGG =
            spawnEgg("minori_spawn_egg", DaltevelEntities.MINORI, 0xF5B8D5, 7657073);
    public static final DeferredItem<SpawnEggItem> HARUKA_SPAWN_EGG =
            spawnEgg("haruka_spawn_egg", DaltevelEntities.HARUKA, 0x67C7E8, 13169407);
    public static final DeferredItem<SpawnEggItem> AIRI_SPAWN_EGG =
            spawnEgg("airi_spawn_egg", DaltevelEntities.AIRI, 0xF28BA8, 16770028);
    public static final DeferredItem<SpawnEggItem> SHIZUKU_SPAWN_EGG =
            spawnEgg("shizuku_spawn_egg", DaltevelEntities.SHIZUKU, 0x8ED8B7, 15073268);
    public static final DeferredItem<SpawnEggItem> KOHANE_SPAWN_EGG =
            spawnEgg("kohane_spawn_egg", DaltevelEntities.KOHANE, 0xF5A6C8, 2829376);
    public static final DeferredItem<SpawnEggItem> AN_SPAWN_EGG =
            spawnEgg("an_spawn_egg", DaltevelEntities.AN, 0x36B6D8, 15921906);
    public static final DeferredItem<SpawnEggItem> AKITO_SPAWN_EGG =
            spawnEgg("akito_spawn_egg", DaltevelEntities.AKITO, 0xF07832, 3091243);
    public static final DeferredItem<SpawnEggItem> TOYA_SPAWN_EGG =
            spawnEgg("toya_spawn_egg", DaltevelEntities.TOYA, 0x476FB5, 12175848);
    public static final DeferredItem<SpawnEggItem> TSUKASA_SPAWN_EGG =
            spawnEgg("tsukasa_spawn_egg", DaltevelEntities.TSUKASA, 0xF29A2E, 16768875);
    public static final DeferredItem<SpawnEggItem> EMU_SPAWN_EGG =
            spawnEgg("emu_spawn_egg", DaltevelEntities.EMU, 0xF58AB6, 16774581);
    public static final DeferredItem<SpawnEggItem> NENE_SPAWN_EGG =
            spawnEgg("nene_spawn_egg", DaltevelEntities.NENE, 0x70BE9A, 14678250);
    public static final DeferredItem<SpawnEggItem> RUI_SPAWN_EGG =
            spawnEgg("rui_spawn_egg", DaltevelEntities.RUI, 0x8E67C8, 5752246);
    public static final DeferredItem<SpawnEggItem> KANADE_SPAWN_EGG =
            spawnEgg("kanade_spawn_egg", DaltevelEntities.KANADE, 0x22223C, 8743384);
    public static final DeferredItem<SpawnEggItem> MAFUYU_SPAWN_EGG =
            spawnEgg("mafuyu_spawn_egg", DaltevelEntities.MAFUYU, 0x6D5C9E, 15130869);
    public static final DeferredItem<SpawnEggItem> ENA_SPAWN_EGG =
            spawnEgg("ena_spawn_egg", DaltevelEntities.ENA, 0xA87A66, 15055267);
    public static final DeferredItem<SpawnEggItem> MIZUKI_SPAWN_EGG =
            spawnEgg("mizuki_spawn_egg", DaltevelEntities.MIZUKI, 0xE68FB5, 13161192);
    public static final DeferredItem<SpawnEggItem> BROKEN_MIKU_SPAWN_EGG =
            spawnEgg("broken_miku_spawn_egg", DaltevelEntities.BROKEN_MIKU, 0xC9F4EF, 3490642);

    /**
     * Holders the tab shows, in display order. List.of rejects null, so every field listed must be
     * initialised above this line, which textual order ensures. Items registered but not listed,
     * such as the collection cards, VIRTUAL_COIN, the plain foods and the kits, never reach the
     * tab through this list.
     */
    private static final List<DeferredHolder<Item, ? extends Item>> TAB_ITEMS = List.of(
            MEMORY_FRAGMENT,
            MEMORY_CRYSTAL,
            MIRACLE_GEM,
            MUSIC_CARD,
            MEMORY_CAMERA,
            FIRST_MEMORY_FRAGMENT,
            MIKU_FIRST_LETTER,
            WISH_PIECE,
            WISH_JEWEL,
            PRACTICE_SCORE,
            RESONANCE_CORE,
            GLOW_STICK_CYAN,
            GLOW_STICK_GREEN,
            GLOW_STICK_RED,
            GLOW_STICK_YELLOW,
            GLOW_STICK_PURPLE,
            BONUS_ENERGY_S,
            BONUS_ENERGY_L,
            FEAST_BURGER,
            SLIDER,
            MOVIE_POPCORN,
            MOVIE_SODA,
            MOVIE_MELON_ICE,
            MOVIE_HOT_DOG,
            MOVIE_FRIES,
            MOVIE_CHURRITOS,
            ROUND_TABLE_ITEM,
            DINING_CHAIR_ITEM,
            DALTEVEL_BED_ITEM,
            COSTUME_WARDROBE_ITEM,
            MAKEUP_VANITY_ITEM,
            MUSIC_BOOKSHELF_ITEM,
            FLOOR_LAMP_ITEM,
            STUDIO_SPEAKER_ITEM,
            DALTEVEL_TV_ITEM,
            FLOWER_PLANTER_ITEM,
            CAFE_COUNTER_ITEM,
            ARCADE_CABINET_ITEM,
            STUDIO_GRAND_PIANO_ITEM,
            DALTEVEL_MUSIC_PLAYER_ITEM,
            COLORFUL_STAGE_LIGHT_ITEM,
            MIKU_PLUSH_SEAT_ITEM,
            WEEKEND_CAFE_TABLE_ITEM,
            COSTUME_DISPLAY_RACK_ITEM,
            RHYTHM_ARCADE_ITEM,
            MEMORY_DISPLAY_CASE_ITEM,
            UNIT_LOGO_RUG_ITEM,
            CARD_PHOTO_BOARD_ITEM,
            CARD_AIMING_IDOL,
            CARD_LOVED_BY_MUSIC,
            CARD_TINY_TIMID_CREATURE,
            CARD_HEADED_FOR_STARDOM,
            CARD_DISTANT_LONER,
            CARD_LEGENDARY_SONGSTRESS,
            CARD_BIT_OF_FRUSTRATION,
            CARD_CHESHIRE_SMILE,
            CARD_CLEVER_IDEA,
            CARD_NIGHT_DATE_PXL,
            CARD_DIRECTORS_MAGIC,
            CARD_PICTURE_OF_RADIANCE,
            CARD_BRIEF_NAP,
            CARD_CHALLENGING_SPIRIT,
            CARD_DIRECT_COMPLIMENT,
            CARD_QUALITY_BLEND,
            CARD_QUICK_BREATHER,
            CARD_TIME_OF_REST,
            CARD_WORDS_BEFORE_DAWN,
            CARD_WH_WH_WH_WHAT,
            CARD_ONCE_MORE_TOGETHER,
            CARD_SMALL_FRIEND_BIG_PART,
            CARD_MOMENTS_REST,
            CARD_BE_QUIET_MOVIE,
            CARD_BLESSINGS_ABOUND,
            CARD_ALWAYS_LOOKING_AHEAD,
            CARD_IM_NOT_JUST_ANYONE,
            CARD_DESPITE_BEING_PARTNERS,
            CARD_BECAUSE_WERE_PARTNERS,
            CARD_MAYBE_SOMEDAY,
            CARD_SPRINT_RELAY_ANCHOR,
            CARD_GIFT_FROM_ABOVE,
            CARD_UNEXPECTED_HAPPENINGS,
            CARD_CAPTIVE_MASQUERADE,
            CARD_NEW_YEARS_SHINONOMES,
            CARD_ROOFTOP_FRIENDSHIP,
            DISC_STORY,
            DISC_FUN,
            DISC_FIRE_DANCE,
            DISC_SMILE_SYMPHONY,
            DISC_SOKO_NI_ARU_HIKARI,
            DISC_HELLO_DALTEVEL,
            DISC_HAJIMARI_NO_MIRAI,
            DISC_WORLDERS,
            DISC_GLOW,
            DISC_NEEDLE,
            DISC_IDOL_SHINEITAI,
            DISC_KILLER,
            DISC_READY_STEADY,
            DISC_DALTEVEL_WA_MADA,
            DISC_KUYAMU_TO_KAITE_MIRAI,
            DISC_GUNJOU_SANKA,
            DISC_HATSUNE_MIKU_NO_GEKISHOU,
            DISC_HIASOBI,
            DISC_MARBLEBLUE,
            DISC_MIKU_ANAMANAGUCHI,
            DISC_SAGE,
            DISC_SNOWMIX,
            DISC_SWEETY_GLITCH,
            MIKU_SPAWN_EGG,
            RIN_SPAWN_EGG,
            LEN_SPAWN_EGG,
            LUKA_SPAWN_EGG,
            MEIKO_SPAWN_EGG,
            KAITO_SPAWN_EGG,
            ICHIKA_SPAWN_EGG,
            SAKI_SPAWN_EGG,
            HONAMI_SPAWN_EGG,
            SHIHO_SPAWN_EGG,
            MINORI_SPAWN_EGG,
            HARUKA_SPAWN_EGG,
            AIRI_SPAWN_EGG,
            SHIZUKU_SPAWN_EGG,
            KOHANE_SPAWN_EGG,
            AN_SPAWN_EGG,
            AKITO_SPAWN_EGG,
            TOYA_SPAWN_EGG,
            TSUKASA_SPAWN_EGG,
            EMU_SPAWN_EGG,
            NENE_SPAWN_EGG,
            RUI_SPAWN_EGG,
            KANADE_SPAWN_EGG,
            MAFUYU_SPAWN_EGG,
            ENA_SPAWN_EGG,
            MIZUKI_SPAWN_EGG
    );

    /**
     * When the game builds the tab contents, every holder in TAB_ITEMS is resolved with get() and
     * any MusicCardItem is dropped, so all CARD_ entries are skipped while MUSIC_CARD, a
     * LiveControllerItem, stays. The icon supplier resolves MEMORY_CRYSTAL only when the icon is
     * needed, after items exist, and the title is a translation key looked up in the language
     * files.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DALTEVEL_TAB = TABS.register(
            "daltevel_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.daltevel"))
                    .icon(() -> new ItemStack(MEMORY_CRYSTAL.get()))
                    .displayItems((parameters, output) -> TAB_ITEMS.stream()
                            .map(DeferredHolder::get)
                            .filter(item -> !(item instanceof MusicCardItem))
                            .forEach(output::accept))
                    .build()
    );

    /**
     * Rarity is applied through Item.Properties while utility is handed to the item class; the
     * supplier defers construction until the item registry fires.
     */
    private static DeferredItem<DaltevelUtilityItem> utilityItem(
            String id,
            Rarity rarity,
            DaltevelUtilityItem.Utility utility
    ) {
        // Properties are created inside the supplier, so each item gets its own instance.
        return ITEMS.register(id, () -> new DaltevelUtilityItem(utility, new Item.Properties().rarity(rarity)));
    }

    /**
     * Builds a plain Item whose FoodProperties carries the given nutrition and saturation modifier
     * and is always edible, so it can be eaten even with a full hunger bar.
     */
    private static DeferredItem<Item> food(String id, int nutrition, float saturation) {
        // registerSimpleItem takes ready-made Properties, so these FoodProperties are built at
        // class load rather than inside a supplier.
        return ITEMS.registerSimpleItem(
                id,
                new Item.Properties().food(
                        new FoodProperties.Builder()
                                .nutrition(nutrition)
                                .saturationModifier(saturation)
                                .alwaysEdible()
                                .build()
                )
        );
    }

    /**
     * Same food settings as food, but the item is a DaltevelBoostItem carrying the boost constant.
     * The return type is widened to DeferredItem<Item>, so a caller that needs DaltevelBoostItem
     * members must cast the result of get().
     */
    private static DeferredItem<Item> boostFood(
            String id,
            int nutrition,
            float saturation,
            DaltevelBoostItem.Boost boost
    ) {
        // Unlike food, the FoodProperties here are built inside the supplier, at registry time.
        return ITEMS.register(id, () -> new DaltevelBoostItem(
                boost,
                new Item.Properties().food(
                        new FoodProperties.Builder()
                                .nutrition(nutrition)
                                .saturationModifier(saturation)
                                .alwaysEdible()
                                .build()
                )
        ));
    }

    /**
     * Kits get default Item.Properties; only the Furniture constant differs between them.
     */
    private static DeferredItem<FurnitureKitItem> furniture(
            String id,
            FurnitureKitItem.Furniture furniture
    ) {
        return ITEMS.register(id, () -> new FurnitureKitItem(furniture, new Item.Properties()));
    }

    /**
     * Shared properties for the first furniture family: strength 1.2 sets both hardness and blast
     * resistance, the sound comes from the caller, and noOcclusion stops the block from hiding
     * neighbouring faces, which models smaller than a full cube need.
     */
    private static DeferredBlock<Block> furnitureBlock(
            String id,
            DaltevelFurnitureBlock.Shape shape,
            SoundType sound
    ) {
        return BLOCKS.register(id, () -> new DaltevelFurnitureBlock(
                shape,
                BlockBehaviour.Properties.of()
                        .strength(1.2f)
                        .sound(sound)
                        .noOcclusion()
        ));
    }

    /**
     * Second furniture family: strength 1.4 and a light level read from each block state, 12 while
     * LIT is true and 0 otherwise.
     */
    private static DeferredBlock<Block> v9FurnitureBlock(
            String id,
            DaltevelV9FurnitureBlock.Style style,
            SoundType sound
    ) {
        // The lightLevel lambda is evaluated for each state, so every state of
        // DaltevelV9FurnitureBlock must carry the LIT property or getValue throws.
        return BLOCKS.register(id, () -> new DaltevelV9FurnitureBlock(
                style,
                BlockBehaviour.Properties.of()
                        .strength(1.4f)
                        .sound(sound)
                        .lightLevel(state -> state.getValue(DaltevelV9FurnitureBlock.LIT) ? 12 : 0)
                        .noOcclusion()
        ));
    }

    /**
     * The block is fetched inside the supplier, so it must already be registered when the item
     * registry fires, and the DeferredBlock passed in must not be null, which is why block fields
     * come first.
     */
    private static DeferredItem<BlockItem> blockItem(String id, DeferredBlock<Block> block) {
        return ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Builds one CollectionCardItem per catalog entry in catalog order and returns an unmodifiable
     * copy.
     */
    private static List<DeferredItem<CollectionCardItem>> registerCollectionCards() {
        // Sized to the catalog so the list never grows while filling.
        List<DeferredItem<CollectionCardItem>> cards = new ArrayList<>(DaltevelCardCatalog.ALL.size());
        for (DaltevelCardCatalog.CardEntry card : DaltevelCardCatalog.ALL) {
            // Catalog rarity 2, 3 and 4 map to UNCOMMON, RARE and EPIC; 1 and any other value fall
            // back to COMMON, e.g. a rarity of 5 gives COMMON.
            Rarity rarity = switch (card.rarity()) {
                case 2 -> Rarity.UNCOMMON;
                case 3 -> Rarity.RARE;
                case 4 -> Rarity.EPIC;
                default -> Rarity.COMMON;
            };
            // Copied out so the supplier captures a plain int; rarity is already resolved above,
            // so the lambda needs nothing else from the entry.
            int index = card.index();
            // The registry name is skill_card_ plus the catalog id, so two entries with the same
            // id would give a duplicate name, which DeferredRegister rejects.
            cards.add(ITEMS.register(
                    "skill_card_" + card.id(),
                    () -> new CollectionCardItem(index, new Item.Properties().rarity(rarity))
            ));
        }
        // List.copyOf yields an unmodifiable list, so the public field cannot be altered by
        // callers.
        return List.copyOf(cards);
    }

    /**
     * Registers one item for each old index 0 to 103, each built with the catalog index that
     * migrateLegacyIndex returns for it.
     */
    private static List<DeferredItem<CollectionCardItem>> registerLegacyCollectionCards() {
        List<DeferredItem<CollectionCardItem>> cards = new ArrayList<>(104);
        for (int oldIndex = 0; oldIndex < 104; oldIndex++) {
            // Resolved now, at class load, so the supplier holds only the migrated int.
            int index = DaltevelCardCatalog.migrateLegacyIndex(oldIndex);
            // Legacy cards cycled through rarities 1 to 4 by their old index
            int rarityValue = (oldIndex % 4) + 1;
            // Worked case: old index 6 gives 6 % 4 = 2, plus one is 3, so RARE; index 103 gives 3
            // + 1 = 4, so EPIC; indices 0, 4, 8 and so on give 1, which takes the COMMON default.
            Rarity rarity = switch (rarityValue) {
                case 2 -> Rarity.UNCOMMON;
                case 3 -> Rarity.RARE;
                case 4 -> Rarity.EPIC;
                default -> Rarity.COMMON;
            };
            // The name is derived from the old index, not the migrated one, so two old indices
            // that map to one catalog index still register separately, provided
            // legacyCollectionItemId returns distinct strings.
            String id = DaltevelCardCatalog.legacyCollectionItemId(oldIndex);
            cards.add(ITEMS.register(
                    "skill_card_" + id,
                    () -> new CollectionCardItem(index, new Item.Properties().rarity(rarity))
            ));
        }
        // Unmodifiable, like the catalog list.
        return List.copyOf(cards);
    }

    /**
     * Overload for the top tier: forwards to the full version with CardRarity.FOUR_STAR.
     */
    private static DeferredItem<MusicCardItem> card(
            String id,
            Holder<MobEffect> effect,
            int duration,
            int amplifier
    ) {
        return card(id, CardRarity.FOUR_STAR, effect, duration, amplifier);
    }

    /**
     * Builds a MusicCardItem with default Item.Properties; the CardRarity goes to the item's
     * constructor, not into a vanilla Rarity as the collection cards do.
     */
    private static DeferredItem<MusicCardItem> card(
            String id,
            CardRarity rarity,
            Holder<MobEffect> effect,
            int duration,
            int amplifier
    ) {
        return ITEMS.register(
                id,
                () -> new MusicCardItem(rarity, effect, duration, amplifier, new Item.Properties())
        );
    }

    /**
     * Builds the jukebox song key eagerly from the daltevel namespace and songId. Creating a
     * ResourceKey performs no lookup, so a song absent from the registry is not detected here.
     */
    private static DeferredItem<MovieDiscItem> movieDisc(String id, String songId) {
        // songId must be a valid resource path (lowercase letters, digits and _ - . /), otherwise
        // fromNamespaceAndPath throws while the class is loading.
        ResourceKey<JukeboxSong> song = ResourceKey.create(
                Registries.JUKEBOX_SONG,
                ResourceLocation.fromNamespaceAndPath("daltevel", songId)
        );
        // The same key object is captured by the supplier and handed to the item at registry time.
        return ITEMS.register(id, () -> new MovieDiscItem(song, new Item.Properties()));
    }

    /**
     * The wildcard bound restricts the holder to entity types of Mob subclasses, which
     * SpawnEggItem requires.
     */
    private static DeferredItem<SpawnEggItem> spawnEgg(
            String id,
            DeferredHolder<EntityType<?>, ? extends EntityType<? extends Mob>> type,
            int primaryColor,
            int secondaryColor
    ) {
        // type.get() runs only inside the supplier, so the entity type must be bound by the time
        // items register.
        return ITEMS.register(
                id,
                () -> new SpawnEggItem(
                        type.get(),
                        primaryColor,
                        secondaryColor,
                        new Item.Properties()
                )
        );
    }

    /**
     * Attaches the three registers to the mod event bus. Calling this loads DaltevelContent first,
     * so every static field above has queued its entry before the registers start listening. Each
     * DeferredRegister can be attached to a bus only once, so this must run a single time.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
        ITEMS.register(eventBus);
        TABS.register(eventBus);
    }
}
