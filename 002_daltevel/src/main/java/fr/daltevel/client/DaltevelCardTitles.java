/*
 * Maps a zero-based card index to a fixed English display title and returns "Unknown Card" for any
 * index outside the list. The titles sit in one immutable list built when the class loads. The
 * only lookup is a bounds-checked read, so callers can pass any int, negatives included, without
 * an exception.
 */
package fr.daltevel.client;

import java.util.List;

public final class DaltevelCardTitles
{
    /**
     * An entry's position in this list is the card index that forIndex answers for. Inserting or
     * reordering entries changes the title of every later index, while appending keeps existing
     * indices unchanged. List.of builds an unmodifiable list that also rejects null elements.
     */
    private static final List<String> TITLES = List.of(
            "Legendary Songstress", "School DALTEVEL (Miku)", "Protective Gaze", "The Big Debut", "Bursting With Energy!",
            "Stage DALTEVEL (Rin)", "Sparkling Performance", "Heated Argument", "Bursting With Power!", "Street DALTEVEL (Len)",
            "Reluctant Reconciliation", "New Troupe Member!", "Cool Beauty", "School DALTEVEL (Luka)", "Guiding Hand",
            "Wiping Away Twilight Rain", "Red Melody", "Street DALTEVEL (MEIKO)", "A Quality Blend", "Tell Me About Your Christmas♪",
            "Cool Blue Melody", "Wonderland DALTEVEL (KAITO)", "Troupe Positions Open!", "A Chat With The Lost", "Distant Yet Caring",
            "Leo need (Ichika)", "Beyond The Sky", "Words Before Dawn", "The Ever Cheerful One", "Leo need (Saki)",
            "100 Things I Want To Do", "Rainy Distance", "The Kind Honor Student", "Leo need (Honami)", "Unchanging Flavor",
            "Rest Well", "Distant Loner", "Leo need (Shiho)", "Lingering Melody", "Recognizable Passion",
            "Aiming To Be An Idol!", "MORE MORE JUMP! (Minori)", "Pre-Show Prep", "Wh-Wh-Wh-What?!", "Former National Idol",
            "MORE MORE JUMP! (Haruka)", "The Non-Idol Me", "Blessings Abound", "Unyielding Idol Spirit", "MORE MORE JUMP! (Airi)",
            "Follow Your Dreams!", "Always Looking Ahead", "Beautiful Active Idol", "MORE MORE JUMP! (Shizuku)", "On A Flashy Stage",
            "What I Want To Become", "Tiny Timid Creature", "Vivid BAD SQUAD (Kohane)", "A Quick Breather",
            "Once More, Together", "Charismatic Singer", "Vivid BAD SQUAD (An)", "Top-Notch Server!",
            "Despite Being Partners", "Well-Known Big Shot", "Vivid BAD SQUAD (Akito)", "Bristling Irritation",
            "Because We're Partners", "Classical Prodigy", "Vivid BAD SQUAD (Toya)", "Broken Bonds",
            "Relaxing Cafe Break", "Headed For Stardom!", "Wonderlands x Showtime (Tsukasa)", "Mascot Greeting",
            "Zombies?! Time To Panic!", "Hyper★Positive", "Wonderlands x Showtime (Emu)", "Time For A Strategy Meeting!",
            "Panda Rider", "Sharp-Tongued And Unsociable", "Wonderlands x Showtime (Nene)", "Backstage Operator",
            "Animal Cotton Candy♪", "Carefree Prodigy", "Wonderlands x Showtime (Rui)", "Evasive Entertainer",
            "Unexpected Happenings", "Loved By Music", "25-ji, Nightcord de. (Kanade)", "Beyond The Screen...",
            "Lifelike", "The Honor Student", "25-ji, Nightcord de. (Mafuyu)", "The \"Good\" Me",
            "Captive Masquerade", "Social Media Obsessed Artist", "25-ji, Nightcord de. (Ena)", "The Best Angle",
            "New Year's At The Shinonomes", "Obsessed With Cuteness", "25-ji, Nightcord de. (Mizuki)",
            "Unyielding Obsession", "A Moment Of Jest");

    /**
     * The private constructor stops instances from being created, so the class is used only
     * through its static lookup.
     */
    private DaltevelCardTitles()
    {
    }

    public static String forIndex(int index)
    {
        // Both bounds are checked before get, so an index of -1, or one equal to the list size,
        // yields "Unknown Card" instead of an IndexOutOfBoundsException.
        return index >= 0 && index < TITLES.size() ? TITLES.get(index) : "Unknown Card";
    }
}
