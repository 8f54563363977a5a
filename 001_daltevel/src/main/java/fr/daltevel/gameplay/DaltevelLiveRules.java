/*
 * Pure rules for a five-lane rhythm show. chart builds a fixed note list from a unit name and a
 * difficulty, and judge turns an averaged timing error into a judgement. score, feverGain and
 * healthLoss then turn that judgement into points and meter changes. Nothing here keeps state, so
 * the same unit and difficulty always yield the same chart.
 */
package fr.daltevel.gameplay;

import java.util.ArrayList;
import java.util.List;

/** Rules for the lane based live-show flow. */
public final class DaltevelLiveRules {
    public static final int MAX_HEALTH = 100;
    public static final int MAX_FEVER = 200;
    public static final int FIRST_NOTE_TICK = 50;

    private DaltevelLiveRules() {}

    public enum NoteKind { TAP, HOLD, FLICK }
    public enum Judgement {
        PERFECT, GREAT, GOOD, MISS;
        public static Judgement parse(String raw) {
            // Unknown names count as a miss rather than failing.
            try { return Judgement.valueOf(raw.toUpperCase()); } catch (IllegalArgumentException ignored) { return MISS; }
        }
    }

    public record Note(int index, int lane, NoteKind kind, int targetTick, int duration) {
        public int endTick() { return targetTick + duration; }
    }

    public static List<Note> chart(String unit, String difficulty) {
        int notes = noteCount(difficulty);
        int spacing = noteGap(difficulty);
        // The unit name fixes a seed from 0 to 96, which shifts note kinds and lanes between
        // units.
        int seed = Math.floorMod(unit.hashCode(), 97);
        int tick = FIRST_NOTE_TICK;
        List<Note> chart = new ArrayList<>(notes);
        for (int i = 0; i < notes; i++) {
            NoteKind kind = noteKind(i, seed, difficulty);
            // Lanes run from 0 to 4 and step by two, with one extra step every third note.
            int lane = Math.floorMod(i * 2 + i / 3 + seed, 5);
            int duration = kind == NoteKind.HOLD ? Math.max(9, spacing) : 0;
            chart.add(new Note(i, lane, kind, tick, duration));
            // A hold pushes the next note back by its own length. On "easy" a hold at tick 50
            // lasts 18, so the next note lands at 86.
            tick += spacing + duration;
        }
        return List.copyOf(chart);
    }

    public static int noteCount(String difficulty) {
        // Unrecognised difficulties fall back to 42 notes, a 14-tick gap and multiplier 1.
        return switch (difficulty) { case "easy" -> 32; case "hard" -> 56; case "expert" -> 70; case "master" -> 84; default -> 42; };
    }

    public static int difficultyMultiplier(String difficulty) {
        return switch (difficulty) { case "hard" -> 2; case "expert" -> 3; case "master" -> 4; default -> 1; };
    }

    public static int feverGain(Judgement judgement) {
        return switch (judgement) { case PERFECT -> 8; case GREAT -> 6; case GOOD -> 3; case MISS -> 0; };
    }

    public static int healthLoss(Judgement judgement) { return judgement == Judgement.MISS ? 10 : 0; }

    public static int score(Judgement judgement, NoteKind kind, String difficulty, int talent, int fever,
                            int skillLevel, int noteIndex) {
        // Integer maths throughout. A PERFECT hold on "hard" with talent 25000, fever 150, skill 2
        // and index 9 gives 2000, then 2500, plus 25% is 3125, times 120% is 3750, plus 500 is
        // 4250. The talent bonus stops growing at 40% from talent 40000.
        int score = switch (judgement) {
            case PERFECT -> 1000; case GREAT -> 700; case GOOD -> 350; case MISS -> 0;
        };
        score *= difficultyMultiplier(difficulty);
        score = score * switch (kind) { case TAP -> 100; case HOLD -> 125; case FLICK -> 110; } / 100;
        score += score * Math.min(40, talent / 1000) / 100;
        // Fever from 100 adds 20%, and a full meter of 200 adds 40%.
        if (fever >= 100) score = score * (fever >= MAX_FEVER ? 140 : 120) / 100;
        // Every fifth note triggers the skill bonus
        if (score > 0 && noteIndex % 5 == 4) score += skillLevel * 250;
        return score;
    }

    public static Judgement judge(int averageTickError) {
        // Errors up to 2 ticks are PERFECT, up to 4 GREAT and up to 7 GOOD, and anything larger is
        // a MISS.
        if (averageTickError <= 2) return Judgement.PERFECT;
        if (averageTickError <= 4) return Judgement.GREAT;
        if (averageTickError <= 7) return Judgement.GOOD;
        return Judgement.MISS;
    }

    private static int noteGap(String difficulty) {
        return switch (difficulty) { case "easy" -> 18; case "hard" -> 11; case "expert" -> 9; case "master" -> 7; default -> 14; };
    }

    private static NoteKind noteKind(int index, int seed, String difficulty) {
        // Holds are checked first and never fall on the first two notes, and flicks never appear
        // on "easy".
        if (index > 1 && Math.floorMod(index + seed, 9) == 4) return NoteKind.HOLD;
        if (!difficulty.equals("easy") && Math.floorMod(index * 3 + seed, 7) == 2) return NoteKind.FLICK;
        return NoteKind.TAP;
    }
}
