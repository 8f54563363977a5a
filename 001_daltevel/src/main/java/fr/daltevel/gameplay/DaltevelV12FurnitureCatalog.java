/*
 * Defines the fixed furniture list as immutable Furniture records, built through two helpers that
 * differ only in the outdoor flag. Each record carries an id, a display name, a price, a Shape
 * category and that flag. emitsLight derives lighting from the shape alone.
 */
package fr.daltevel.gameplay;

import java.util.List;

/** Static V12 furniture catalog. */
public final class DaltevelV12FurnitureCatalog {
    /**
     * Holds 50 entries in declaration order: the first 25 are made with indoor and the last 25
     * with outdoor. Prices run from 360 to 1500. List.of makes the list unmodifiable, so entries
     * cannot be added or removed at runtime.
     */
    public static final List<Furniture> ALL = List.of(
            indoor("miku_lounge_chair", "Miku Lounge Chair", 520, Shape.SEAT),
            indoor("rin_dining_chair", "Rin Dining Chair", 430, Shape.SEAT),
            indoor("len_gaming_chair", "Len Gaming Chair", 650, Shape.SEAT),
            indoor("luka_velvet_sofa", "Luka Velvet Sofa", 880, Shape.SEAT),
            indoor("meiko_bar_stool", "MEIKO Bar Stool", 420, Shape.SEAT),
            indoor("kaito_reading_bench", "KAITO Reading Bench", 580, Shape.SEAT),
            indoor("leo_rehearsal_table", "Leo/need Rehearsal Table", 720, Shape.TABLE),
            indoor("mmj_vanity_table", "MORE MORE JUMP! Vanity", 760, Shape.TABLE),
            indoor("vbs_cafe_counter", "Vivid BAD SQUAD Cafe Counter", 940, Shape.TABLE),
            indoor("wxs_prop_chest", "Wonderlands Prop Chest", 680, Shape.DISPLAY),
            indoor("nightcord_work_desk", "Nightcord Work Desk", 790, Shape.TABLE),
            indoor("vocal_synth_bookshelf", "Virtual Singer Bookshelf", 740, Shape.TALL),
            indoor("card_display_wall", "Card Display Wall", 820, Shape.TALL),
            indoor("costume_mirror", "Costume Mirror", 630, Shape.TALL),
            indoor("pastel_room_divider", "Pastel Room Divider", 570, Shape.TALL),
            indoor("melody_floor_lamp", "Melody Floor Lamp", 480, Shape.LIGHT),
            indoor("crystal_ceiling_lamp", "Crystal Ceiling Lamp", 620, Shape.LIGHT),
            indoor("unit_record_shelf", "Unit Record Shelf", 690, Shape.TALL),
            indoor("plushie_cabinet", "Plushie Cabinet", 770, Shape.TALL),
            indoor("music_note_rug", "Music Note Rug", 360, Shape.RUG),
            indoor("starry_daltevel_bed", "Starry DALTEVEL Bed", 980, Shape.BED),
            indoor("daltevel_closet", "DALTEVEL Closet", 840, Shape.TALL),
            indoor("desktop_music_station", "Desktop Music Station", 890, Shape.DISPLAY),
            indoor("photo_memory_board", "Photo Memory Board", 610, Shape.TALL),
            indoor("live_stream_monitor", "Live Stream Monitor", 860, Shape.DISPLAY),
            outdoor("cherry_picnic_table", "Cherry Picnic Table", 720, Shape.TABLE),
            outdoor("school_rooftop_bench", "School Rooftop Bench", 590, Shape.SEAT),
            outdoor("idol_garden_arch", "Idol Garden Arch", 920, Shape.TALL),
            outdoor("street_food_stall", "Street Food Stall", 1050, Shape.TALL),
            outdoor("wonderland_ticket_booth", "Wonderland Ticket Booth", 1100, Shape.TALL),
            outdoor("nightcord_street_lamp", "Nightcord Street Lamp", 640, Shape.LIGHT),
            outdoor("miku_daltevel_fountain", "Miku DALTEVEL Fountain", 1250, Shape.DISPLAY),
            outdoor("rin_len_swing", "Rin & Len Swing", 900, Shape.SEAT),
            outdoor("luka_garden_chair", "Luka Garden Chair", 470, Shape.SEAT),
            outdoor("meiko_cafe_parasol", "MEIKO Cafe Parasol", 760, Shape.TALL),
            outdoor("kaito_ice_cream_cart", "KAITO Ice Cream Cart", 980, Shape.TABLE),
            outdoor("colorful_flower_box", "Colorful Flower Box", 390, Shape.PLANT),
            outdoor("unit_banner_pole", "Unit Banner Pole", 570, Shape.TALL),
            outdoor("glowstick_garden_light", "Glowstick Garden Light", 430, Shape.LIGHT),
            outdoor("daltevel_bus_stop", "DALTEVEL Bus Stop", 1080, Shape.TALL),
            outdoor("memory_mailbox", "Memory Mailbox", 450, Shape.DISPLAY),
            outdoor("outdoor_stage_speaker", "Outdoor Stage Speaker", 780, Shape.DISPLAY),
            outdoor("mini_live_stage", "Mini Live Stage", 1400, Shape.TABLE),
            outdoor("rooftop_air_unit", "Rooftop Air Unit", 620, Shape.DISPLAY),
            outdoor("practice_target_board", "Practice Target Board", 540, Shape.TALL),
            outdoor("festival_lantern", "Festival Lantern", 410, Shape.LIGHT),
            outdoor("park_notice_board", "Park Notice Board", 560, Shape.TALL),
            outdoor("crystal_path_light", "Crystal Path Light", 390, Shape.LIGHT),
            outdoor("melody_bird_bath", "Melody Bird Bath", 520, Shape.DISPLAY),
            outdoor("mysekai_welcome_gate", "My DALTEVEL Welcome Gate", 1500, Shape.TALL)
    );

    /**
     * The private constructor leaves the class as a holder of static data only.
     */
    private DaltevelV12FurnitureCatalog() {}

    /**
     * Sets outdoor to false. The outdoor helper below is the same except that it passes true, so
     * adding an entry means choosing the helper rather than writing the flag.
     */
    private static Furniture indoor(String id, String name, int price, Shape shape) {
        return new Furniture(id, name, price, shape, false);
    }

    private static Furniture outdoor(String id, String name, int price, Shape shape) {
        return new Furniture(id, name, price, shape, true);
    }

    /**
     * Broad footprint category for each piece. LIGHT is the only value that changes behaviour in
     * this code, through emitsLight.
     */
    public enum Shape { SEAT, TABLE, TALL, DISPLAY, LIGHT, RUG, BED, PLANT }

    /**
     * price is a plain int, and no unit or bounds are checked here. The outdoor flag comes from
     * whichever helper built the record.
     */
    public record Furniture(String id, String name, int price, Shape shape, boolean outdoor) {
        /**
         * True only for the LIGHT shape, which here covers six entries, such as the floor lamp and
         * the festival lantern. A new lamp gives light only if it is given that shape.
         */
        public boolean emitsLight() { return shape == Shape.LIGHT; }
    }
}
