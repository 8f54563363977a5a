/*
 * Builds a repeatable note chart for a unit and difficulty and scores hits against it. chart turns
 * the unit string's hash into a seed, then places notes one difficulty gap apart, choosing lane
 * and kind from the note index and the seed; a hold note also pushes every later note back by its
 * own duration. judge turns a timing deviation into a Judgement, and score, feverGain and
 * healthLoss turn that judgement into points, fever and health changes. In noteCount, noteGap and
 * difficultyMultiplier, an unknown difficulty string gets the "normal" value.
 */
package fr.daltevel.gameplay;

import java.util.ArrayList;
import java.util.List;

public final class DaltevelLiveRules {
    public static final int MAX_HEALTH = 100;
    public static final int MAX_FEVER = 200;
    public static final int FIRST_NOTE_TICK = 50;

    private DaltevelLiveRules() {
    }

    public static List<Note> chart(String unit, String difficulty) {
        int count = noteCount(difficulty);
        int spacing = noteGap(difficulty);
        // floorMod keeps the seed in 0..96 even when hashCode is negative, so the same unit always
        // yields the same chart.
        int seed = Math.floorMod(unit.hashCode(), 97);
        int tick = FIRST_NOTE_TICK;
        List<Note> notes = new ArrayList<>(count);

        for (int index = 0; index < count; index++) {
            NoteKind kind = noteKind(index, seed, difficulty);
            // The lane is always 0..4; for example, index 4 with seed 0 gives 8 + 1 + 0 = 9, and 9
            // mod 5 = 4.
            int lane = Math.floorMod(index * 2 + index / 3 + seed, 5);
            // A hold lasts at least 9 ticks, so on master (gap 7) it lasts 9 and on easy (gap 18)
            // it lasts 18.
            int duration = kind == NoteKind.HOLD ? Math.max(9, spacing) : 0;
            notes.add(new Note(index, lane, kind, tick, duration));
            // For example, on normal a tap at tick 50 puts the next note at 64, while a hold at 50
            // lasts 14 and puts it at 78.
            tick += spacing + duration;
        }
        return List.copyOf(notes);
    }

    public static int noteCount(String difficulty) {
        return switch (difficulty) {
            case "easy" -> 18;
            case "normal" -> 24;
            case "hard" -> 32;
            case "expert" -> 42;
            case "master" -> 52;
            default -> 24;
        };
    }

    public static int difficultyMultiplier(String difficulty) {
        return switch (difficulty) {
            case "normal" -> 1;
            case "hard" -> 2;
            case "expert" -> 3;
            case "master" -> 4;
            default -> 1;
        };
    }

    public static int feverGain(Judgement judgement) {
        return switch (judgement) {
            case PERFECT -> 8;
            case GREAT -> 6;
            case GOOD -> 3;
            case MISS -> 0;
        };
    }

    public static int healthLoss(Judgement judgement) {
        return judgement == Judgement.MISS ? 10 : 0;
    }

    public static int score(
        Judgement judgement,
        NoteKind kind,
        String difficulty,
        int talent,
        int fever,
        int skillLevel,
        int noteIndex
    ) {
        int base = switch (judgement) {
            case PERFECT -> 1_000;
            case GREAT -> 700;
            case GOOD -> 350;
            case MISS -> 0;
        };
        base *= difficultyMultiplier(difficulty);
        base = base * switch (kind) {
            case TAP -> 100;
            case HOLD -> 125;
            case FLICK -> 110;
        } / 100;
        // Talent adds 1% per full 1000 points, capped at 40%; talent 5500 gives 5500 / 1000 = 5,
        // so base grows by 5%.
        base += base * Math.min(40, talent / 1000) / 100;
        // At fever 100 to 199 the score is multiplied by 1.2, and at 200 or more by 1.4. Worked
        // case: PERFECT on a HOLD note on hard is 1000 * 2 = 2000, then 2000 * 125 / 100 = 2500.
        if (fever >= MAX_FEVER / 2) {
            base = base * (fever >= MAX_FEVER ? 140 : 120) / 100;
        }
        // Every fifth note (index 4, 9, 14…) adds 250 per skill level, but only when base is
        // positive, so a MISS stays at 0.
        if (base > 0 && noteIndex % 5 == 4) {
            base += 250 * skillLevel;
        }
        return base;
    }

    public static Judgement judge(int deviation) {
        // The limits are inclusive: 0–2 is PERFECT, 3–4 GREAT, 5–7 GOOD and anything above 7 is
        // MISS.
        if (deviation <= 2) {
            return Judgement.PERFECT;
        }
        if (deviation <= 4) {
            return Judgement.GREAT;
        }
        if (deviation <= 7) {
            return Judgement.GOOD;
        }
        return Judgement.MISS;
    }

    private static int noteGap(String difficulty) {
        return switch (difficulty) {
            case "easy" -> 18;
            case "normal" -> 14;
            case "hard" -> 11;
            case "expert" -> 9;
            case "master" -> 7;
            default -> 14;
        };
    }

    private static NoteKind noteKind(int index, int seed, String difficulty) {
        // The index > 1 test keeps the first two notes from ever being holds, and the hold test
        // runs before the flick test, so it wins when both match.
        if (index > 1 && Math.floorMod(index + seed, 9) == 4) {
            return NoteKind.HOLD;
        }
        // Easy charts never contain flicks.
        if (!difficulty.equals("easy") && Math.floorMod(index * 3 + seed, 7) == 2) {
            return NoteKind.FLICK;
        }
        return NoteKind.TAP;
    }

    public enum Judgement {
        PERFECT,
        GREAT,
        GOOD,
        MISS;

        public static Judgement parse(String value) {
            try {
                // Matching ignores case, and any name that isn't a constant becomes MISS instead
                // of throwing.
                return Judgement.valueOf(value.toUpperCase());
            } catch (IllegalArgumentException exception) {
                return MISS;
            }
        }
    }

    public enum NoteKind {
        TAP,
        HOLD,
        FLICK
    }

    public record Note(int index, int lane, NoteKind kind, int targetTick, int duration) {
        /**
         * For a tap or flick the duration is 0, so endTick equals targetTick.
         */
        public int endTick() {
            return targetTick + duration;
        }
    }
}
