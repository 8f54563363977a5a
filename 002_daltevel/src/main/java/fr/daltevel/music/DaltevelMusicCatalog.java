/*
 * Holds a fixed, ordered catalog of music tracks and finds entries by id. Each entry derives its
 * texture location and disc id from its id string. Prices are scaled by ten when entries are
 * built, so callers only ever see the scaled value.
 */
package fr.daltevel.music;

import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class DaltevelMusicCatalog {
    /**
     * price holds the scaled value and lengthSeconds is a duration in seconds. minecraftTrack is a
     * plain text label, and several entries share the same one.
     */
    public record Track(String id, String title, String unit, int price, float lengthSeconds,
                        String minecraftTrack) {
        /**
         * For id glow this resolves to daltevel:textures/music/glow.png.
         */
        public ResourceLocation jacket() { return ResourceLocation.fromNamespaceAndPath("daltevel", "textures/music/" + id + ".png"); }
        /**
         * For id glow this gives disc_glow.
         */
        public String discId() { return "disc_" + id; }
    }

    /**
     * List.of gives an unmodifiable list, and its order is the order find scans. All ids in the
     * list are distinct, so each lookup can match at most one entry.
     */
    public static final List<Track> TRACKS = List.of(track("glow", "glow", "Leo/need", 45, 345,
                    "C418 - Blocks"),
            track("needle", "needLe", "Leo/need", 30, 188, "C418 - Strad"),
            track("fun", "FUN!!", "MORE MORE JUMP!", 45, 185, "C418 - Chirp"),
            track("idol_shineitai", "Newly Edgy Idols", "MORE MORE JUMP!", 30, 185, "C418 - Cat"),
            track("killer", "Killer", "MORE MORE JUMP!", 30, 238, "C418 - Wait"),
            track("fire_dance", "Fire Dance", "Vivid BAD SQUAD", 45, 149, "Lena Raine - Pigstep"),
            track("ready_steady", "Ready Steady", "Vivid BAD SQUAD", 30, 149, "Lena Raine - Pigstep"),
            track("smile_symphony", "Smile Symphony", "Wonderlands x Showtime", 45, 176, "Lena Raine - Creator"),
            track("daltevel_wa_mada", "Daltevel wa Mada Hajimatte sura Inai", "Wonderlands x Showtime", 30, 73, "Lena Raine - Creator (Music Box)"),
            track("kuyamu_to_kaite_mirai", "Kuyamu to Kaite Mirai", "Nightcord at 25:00", 30, 96, "C418 - Mellohi"),
            track("gunjou_sanka", "Gunjou Sanka", "All Units", 60, 174, "C418 - Far"),
            track("hajimari_no_mirai", "Hajimari no Mirai", "VIRTUAL SINGER", 60, 218, "Aaron Cherof - Relic"),
            track("hatsune_miku_no_gekishou", "Hatsune Miku no Gekishou", "VIRTUAL SINGER", 60, 178, "C418 - 13"),
            track("hello_daltevel", "Hello, DALTEVEL", "VIRTUAL SINGER", 45, 197, "C418 - Mall"),
            track("hiasobi", "Hiasobi", "VIRTUAL SINGER", 30, 178, "Samuel Aberg - 5"),
            track("marbleblue", "MarbleBlue.", "VIRTUAL SINGER", 30, 197, "C418 - Mall"),
            track("miku_anamanaguchi", "Miku", "VIRTUAL SINGER", 30, 185, "C418 - Cat"),
            track("sage", "Sage", "VIRTUAL SINGER", 30, 251, "C418 - Ward"),
            track("snowmix", "SnowMix", "VIRTUAL SINGER", 30, 218, "Aaron Cherof - Relic"),
            track("sweety_glitch", "Sweety glitch", "VIRTUAL SINGER", 30, 176, "Lena Raine - Creator"),
            track("worlders", "Worlders", "Project DALTEVEL Movie", 60, 299, "Aaron Cherof - Precipice"));

    /**
     * The class has no instances, and all access goes through its static members.
     */
    private DaltevelMusicCatalog() {}

    /**
     * Scans the list in order and returns the first entry whose id matches. An unknown or null id
     * gives an empty Optional, because equals returns false for every entry.
     */
    public static Optional<Track> find(String id) { return TRACKS.stream().filter(track -> track.id().equals(id)).findFirst(); }

    // Listed prices are in the old unit; the stored price is ten times that.
    private static Track track(String id, String title, String unit, int price, float length, String minecraftTrack) {
        // For example glow is listed at 45 and stored as 450, while every other argument passes
        // through unchanged.
        return new Track(id, title, unit, price * 10, length, minecraftTrack);
    }
}
