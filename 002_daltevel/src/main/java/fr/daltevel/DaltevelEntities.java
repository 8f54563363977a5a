/*
 * Declares the mod's entity types: 26 NPC types built through registerNpc, each bound to one
 * DaltevelNpcProfile, plus one boss type built from DaltevelGlitchBoss. Every holder stays
 * unresolved until register(eventBus) attaches ENTITY_TYPES to the mod bus. That same call adds
 * createAttributes as a listener, which gives each NPC type in NPC_TYPES and the boss type its
 * attribute set. Static fields initialise in text order, so the register must come first, then the
 * holders, then the list that gathers them.
 */
package fr.daltevel;

import fr.daltevel.entity.DaltevelGlitchBoss;
import fr.daltevel.entity.DaltevelNpc;
import fr.daltevel.entity.DaltevelNpcProfile;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DaltevelEntities {
    private DaltevelEntities() {}

    /**
     * This must stay above every holder, because registerNpc and the boss entry call
     * ENTITY_TYPES.register during static initialisation and would hit a null register if it came
     * later.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, DaltevelMod.MOD_ID);

    /**
     * The first argument becomes the registry path, so this type's id is "daltevel:miku", and
     * registerNpc passes the same id to build().
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> MIKU = registerNpc("miku", DaltevelNpcProfile.MIKU);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> RIN = registerNpc("rin", DaltevelNpcProfile.RIN);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> LEN = registerNpc("len", DaltevelNpcProfile.LEN);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> LUKA = registerNpc("luka", DaltevelNpcProfile.LUKA);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> MEIKO = registerNpc("meiko", DaltevelNpcProfile.MEIKO);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> KAITO = registerNpc("kaito", DaltevelNpcProfile.KAITO);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> ICHIKA = registerNpc("ichika", DaltevelNpcProfile.ICHIKA);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> SAKI = registerNpc("saki", DaltevelNpcProfile.SAKI);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> HONAMI = registerNpc("honami", DaltevelNpcProfile.HONAMI);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> SHIHO = registerNpc("shiho", DaltevelNpcProfile.SHIHO);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> MINORI = registerNpc("minori", DaltevelNpcProfile.MINORI);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> HARUKA = registerNpc("haruka", DaltevelNpcProfile.HARUKA);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> AIRI = registerNpc("airi", DaltevelNpcProfile.AIRI);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> SHIZUKU = registerNpc("shizuku", DaltevelNpcProfile.SHIZUKU);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> KOHANE = registerNpc("kohane", DaltevelNpcProfile.KOHANE);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> AN = registerNpc("an", DaltevelNpcProfile.AN);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> AKITO = registerNpc("akito", DaltevelNpcProfile.AKITO);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> TOYA = registerNpc("toya", DaltevelNpcProfile.TOYA);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> TSUKASA = registerNpc("tsukasa", DaltevelNpcProfile.TSUKASA);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> EMU = registerNpc("emu", DaltevelNpcProfile.EMU);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> NENE = registerNpc("nene", DaltevelNpcProfile.NENE);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> RUI = registerNpc("rui", DaltevelNpcProfile.RUI);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> KANADE = registerNpc("kanade", DaltevelNpcProfile.KANADE);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> MAFUYU = registerNpc("mafuyu", DaltevelNpcProfile.MAFUYU);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> ENA = registerNpc("ena", DaltevelNpcProfile.ENA);
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> MIZUKI = registerNpc("mizuki", DaltevelNpcProfile.MIZUKI);

    /**
     * The boss uses its constructor reference directly and has a box of 0.7 by 2.05 rather than
     * the NPCs' 0.6 by 1.8. It is left out of NPC_TYPES, so createAttributes has to add its
     * attributes on a separate line.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<DaltevelGlitchBoss>> BROKEN_MIKU =
            ENTITY_TYPES.register("broken_miku", () -> EntityType.Builder.of(DaltevelGlitchBoss::new, MobCategory.CREATURE)
                    .sized(0.7F, 2.05F)
                    .clientTrackingRange(10)
                    .build(DaltevelMod.MOD_ID + ":broken_miku"));

    /**
     * List.of rejects nulls, so this must follow every holder field. A new NPC needs both a holder
     * and an entry here, or it gets no attribute set from createAttributes.
     */
    public static final List<DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>>> NPC_TYPES = List.of(
            MIKU, RIN, LEN, LUKA, MEIKO, KAITO, ICHIKA, SAKI, HONAMI, SHIHO, MINORI, HARUKA, AIRI, SHIZUKU, KOHANE,
            AN, AKITO, TOYA, TSUKASA, EMU, NENE, RUI, KANADE, MAFUYU, ENA, MIZUKI
    );

    /**
     * The builder lambda runs only when the register fires. It captures profile so that each
     * DaltevelNpc spawned from this type gets that profile. A client tracking range of 10 is
     * counted in chunks.
     */
    private static DeferredHolder<EntityType<?>, EntityType<DaltevelNpc>> registerNpc(String id, DaltevelNpcProfile profile) {
        return ENTITY_TYPES.register(id, () -> EntityType.Builder.<DaltevelNpc>of((type, level) -> new DaltevelNpc(type, level, profile),
                        MobCategory.CREATURE)
                .sized(0.6F, 1.8F)
                .clientTrackingRange(10)
                .build(DaltevelMod.MOD_ID + ":" + id));
    }

    /**
     * This must run while the mod is being constructed, before the registry events fire, or none
     * of the holders above would ever resolve.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
        eventBus.addListener(DaltevelEntities::createAttributes);
    }

    /**
     * This fires after entity types are registered, so type.get() can resolve here. A new
     * attribute supplier is built for each type, so no builder is shared between types.
     */
    private static void createAttributes(EntityAttributeCreationEvent event) {
        NPC_TYPES.forEach(type -> event.put(type.get(), DaltevelNpc.createAttributes().build()));
        event.put(BROKEN_MIKU.get(), DaltevelGlitchBoss.createAttributes().build());
    }
}
