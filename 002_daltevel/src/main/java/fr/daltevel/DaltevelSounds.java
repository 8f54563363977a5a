/*
 * Declares the mod's sound events as deferred holders under the "daltevel" namespace, 28 in total:
 * 23 named entries and five prefixed bgm_. SONG_IDS repeats the same 28 paths in the same order as
 * plain strings, so adding a sound means editing both places by hand. Nothing resolves until
 * register(eventBus) attaches SOUNDS to the mod bus.
 */
package fr.daltevel;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DaltevelSounds {
    private DaltevelSounds() {}

    /**
     * This must be declared before the holders below, since sound() registers into it while the
     * class initialises.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, DaltevelMod.MOD_ID);

    /**
     * The path "story" resolves to the sound event id "daltevel:story".
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> STORY = sound("story");
    public static final DeferredHolder<SoundEvent, SoundEvent> FUN = sound("fun");
    public static final DeferredHolder<SoundEvent, SoundEvent> FIRE_DANCE = sound("fire_dance");
    public static final DeferredHolder<SoundEvent, SoundEvent> SMILE_SYMPHONY = sound("smile_symphony");
    public static final DeferredHolder<SoundEvent, SoundEvent> SOKO_NI_ARU_HIKARI = sound("soko_ni_aru_hikari");
    public static final DeferredHolder<SoundEvent, SoundEvent> HELLO_DALTEVEL = sound("hello_daltevel");
    public static final DeferredHolder<SoundEvent, SoundEvent> HAJIMARI_NO_MIRAI = sound("hajimari_no_mirai");
    public static final DeferredHolder<SoundEvent, SoundEvent> WORLDERS = sound("worlders");
    public static final DeferredHolder<SoundEvent, SoundEvent> GLOW = sound("glow");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEEDLE = sound("needle");
    public static final DeferredHolder<SoundEvent, SoundEvent> IDOL_SHINEITAI = sound("idol_shineitai");
    public static final DeferredHolder<SoundEvent, SoundEvent> KILLER = sound("killer");
    public static final DeferredHolder<SoundEvent, SoundEvent> READY_STEADY = sound("ready_steady");
    public static final DeferredHolder<SoundEvent, SoundEvent> DALTEVEL_WA_MADA = sound("daltevel_wa_mada");
    public static final DeferredHolder<SoundEvent, SoundEvent> KUYAMU_TO_KAITE_MIRAI = sound("kuyamu_to_kaite_mirai");
    public static final DeferredHolder<SoundEvent, SoundEvent> GUNJOU_SANKA = sound("gunjou_sanka");
    public static final DeferredHolder<SoundEvent, SoundEvent> HATSUNE_MIKU_NO_GEKISHOU = sound("hatsune_miku_no_gekishou");
    public static final DeferredHolder<SoundEvent, SoundEvent> HIASOBI = sound("hiasobi");
    public static final DeferredHolder<SoundEvent, SoundEvent> MARBLEBLUE = sound("marbleblue");
    public static final DeferredHolder<SoundEvent, SoundEvent> MIKU_ANAMANAGUCHI = sound("miku_anamanaguchi");
    public static final DeferredHolder<SoundEvent, SoundEvent> SAGE = sound("sage");
    public static final DeferredHolder<SoundEvent, SoundEvent> SNOWMIX = sound("snowmix");
    public static final DeferredHolder<SoundEvent, SoundEvent> SWEETY_GLITCH = sound("sweety_glitch");
    public static final DeferredHolder<SoundEvent, SoundEvent> BGM_SCHOOL = sound("bgm_school");
    public static final DeferredHolder<SoundEvent, SoundEvent> BGM_STAGE = sound("bgm_stage");
    public static final DeferredHolder<SoundEvent, SoundEvent> BGM_STREET = sound("bgm_street");
    public static final DeferredHolder<SoundEvent, SoundEvent> BGM_WONDERLAND = sound("bgm_wonderland");
    public static final DeferredHolder<SoundEvent, SoundEvent> BGM_EMPTY = sound("bgm_empty");

    /**
     * These strings are not checked against the holders above. A path listed here without a
     * matching sound() call would name a sound event that does not exist in this register.
     */
    public static final List<String> SONG_IDS = List.of(
            "story", "fun", "fire_dance", "smile_symphony", "soko_ni_aru_hikari", "hello_daltevel", "hajimari_no_mirai",
            "worlders", "glow", "needle", "idol_shineitai", "killer", "ready_steady", "daltevel_wa_mada",
            "kuyamu_to_kaite_mirai", "gunjou_sanka", "hatsune_miku_no_gekishou", "hiasobi", "marbleblue",
            "miku_anamanaguchi", "sage", "snowmix", "sweety_glitch", "bgm_school", "bgm_stage", "bgm_street",
            "bgm_wonderland", "bgm_empty"
    );

    /**
     * The ResourceLocation is built right away, but the SoundEvent is created only when the
     * register fires. A variable-range event has an audible distance that grows with playback
     * volume rather than a fixed radius.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> sound(String id) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(DaltevelMod.MOD_ID, id);
        return SOUNDS.register(id, () -> SoundEvent.createVariableRangeEvent(location));
    }

    /**
     * This must be called during mod construction for any of the holders above to resolve.
     */
    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
