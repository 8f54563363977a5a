/*
 * Runs a five-lane timing game on the client and reports each result to the server as a command.
 * The chart is loaded once, in the constructor. tick advances age and marks notes missed once they
 * are too late, and key or mouse input judges the note at noteIndex by how many ticks it lands
 * from its target. Notes are cleared strictly in chart order, and while a hold is in progress no
 * other note is judged. resolve is the only place that changes score, combo, health, fever and the
 * judgement counts. The run finishes when the chart is exhausted or health hits zero, and a
 * results panel then replaces the notes.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelLiveRules;
import fr.daltevel.gameplay.DaltevelLiveRules.Judgement;
import fr.daltevel.gameplay.DaltevelLiveRules.Note;
import fr.daltevel.gameplay.DaltevelLiveRules.NoteKind;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import org.lwjgl.glfw.GLFW;

public final class DaltevelLiveScreen extends Screen {
    /**
     * Lane index is the position in these three arrays, left to right. They must stay parallel and
     * five long, since lane geometry divides by a literal 5.
     */
    private static final int[] LANE_KEYS = {GLFW.GLFW_KEY_D, GLFW.GLFW_KEY_F,
            GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_J, GLFW.GLFW_KEY_K};
    private static final String[] LANE_LABELS = {"D", "F", "SPACE", "J", "K"};
    private static final int[] LANE_COLORS = {
            0xFF4ED7E5, 0xFF62D58A, 0xFFFFD15C, 0xFFFF6EB5, 0xFF7C8CFF
    };
    private final Screen parent;
    private final String unitCommand;
    private final String unitName;
    private final int accent;
    private final String difficulty;
    private final List<Note> chart;
    /**
     * Indexed by Judgement ordinal.
     */
    private final int[] judgementCounts = new int[Judgement.values().length];
    /**
     * Client ticks since the live began; all note timing compares against it, and it stops once
     * finished.
     */
    private int age;
    /**
     * Next unresolved note; every earlier note has been judged.
     */
    private int noteIndex;
    private int score;
    private int combo;
    private int maxCombo;
    private String judgement = "READY";
    private int judgementTicks;
    private boolean started;
    private boolean finished;
    private int health = DaltevelLiveRules.MAX_HEALTH;
    private int fever;
    /**
     * Hold accepted on press and not yet released. While set, presses are ignored and later notes
     * are not auto-missed.
     */
    private Note heldNote;
    /**
     * Timing error at the press, later combined with the release error.
     */
    private int holdStartDifference;

    public DaltevelLiveScreen(Screen parent, String unitCommand, String unitName, int accent, String difficulty) {
        super(Component.literal(unitName + " Live"));
        this.parent = parent;
        this.unitCommand = unitCommand;
        this.unitName = unitName;
        this.accent = accent;
        this.difficulty = difficulty;
        this.chart = DaltevelLiveRules.chart(unitCommand, difficulty);
    }

    @Override
    protected void init() {
        // init runs again on resize, so the flag keeps the start command from being sent twice.
        if (!started) {
            DaltevelUi.sendCommand("daltevel live start " + unitCommand + " " + difficulty);
            started = true;
        }
    }

    @Override
    public void tick() {
        // Keep the vanilla background music silent during the live.
        this.minecraft.getMusicManager().stopPlaying();
        if (finished) {
            return;
        }
        age++;
        if (judgementTicks > 0) {
            judgementTicks--;
        }
        // A hold not released within 7 ticks of its end tick counts as a miss.
        if (heldNote != null && age - heldNote.endTick() > 7) {
            finishHold(Judgement.MISS);
        }
        // A note is missed once it is more than 7 ticks late; for example, a note targeted at tick
        // 100 is missed at age 108. Several notes can be missed in one tick.
        while (heldNote == null && noteIndex < chart.size()
                && age - chart.get(noteIndex).targetTick() > 7) {
            resolve(chart.get(noteIndex), Judgement.MISS);
        }
    }

    private void pressLane(int lane) {
        if (finished || heldNote != null || noteIndex >= chart.size()) {
            return;
        }
        Note note = chart.get(noteIndex);
        // A wrong lane only shows the expected lane; the note stays pending and nothing is scored.
        if (lane != note.lane()) {
            judgement = "LANE " + LANE_LABELS[note.lane()];
            judgementTicks = 8;
            return;
        }
        int difference = Math.abs(age - note.targetTick());
        Judgement result = DaltevelLiveRules.judge(difference);
        // A MISS after the target is still resolved, so late presses cost combo and health.
        if (result == Judgement.MISS && age < note.targetTick()) {
            // Too early for the note: the press is ignored.
            return;
        }
        // A hold hit in time is not scored until release, and its HOLD label stays up for the
        // note's duration. A hold missed on press falls through and is resolved at once.
        if (note.kind() == NoteKind.HOLD && result != Judgement.MISS) {
            heldNote = note;
            holdStartDifference = difference;
            judgement = "HOLD";
            judgementTicks = note.duration();
            playHitSound(NoteKind.HOLD, result);
            return;
        }
        // Taps and flicks are resolved on press; a flick needs no separate gesture.
        resolve(note, result);
    }

    private void releaseLane(int lane) {
        if (heldNote == null || heldNote.lane() != lane) {
            return;
        }
        int endDifference = Math.abs(age - heldNote.endTick());
        // Judged by the worse of the press and release errors: a press 1 tick off and a release 4
        // ticks off gives judge(4).
        finishHold(DaltevelLiveRules.judge(Math.max(holdStartDifference, endDifference)));
    }

    private void finishHold(Judgement result) {
        // Clearing heldNote first lets the next tick resume missing late notes.
        Note note = heldNote;
        heldNote = null;
        resolve(note, result);
    }

    private void resolve(Note note, Judgement result) {
        // Talent and skill come from team 0 and the card in its slot 0. A negative leader index
        // gives skill 0.
        int talent = DaltevelProfile.teamTalent(this.minecraft.player, 0);
        int leader = DaltevelProfile.teamCard(this.minecraft.player, 0, 0);
        int skill = leader < 0 ? 0 : DaltevelCardCollection.get(this.minecraft.player, leader).skillLevel();
        // Fever is raised and capped before scoring, so this result's gain already affects its
        // points.
        fever = Math.min(DaltevelLiveRules.MAX_FEVER, fever + DaltevelLiveRules.feverGain(result));
        int points = DaltevelLiveRules.score(result, note.kind(), difficulty, talent, fever, skill, note.index());
        // Only a miss resets combo and costs health, which is clamped at zero.
        if (result == Judgement.MISS) {
            combo = 0;
            health = Math.max(0, health - DaltevelLiveRules.healthLoss(result));
        } else {
            combo++;
        }
        score += points;
        maxCombo = Math.max(maxCombo, combo);
        judgement = result.name();
        judgementCounts[result.ordinal()]++;
        judgementTicks = 11;
        noteIndex++;
        // Every resolved note, hit or missed, is reported by chart index and lower-case judgement
        // name.
        DaltevelUi.sendCommand("daltevel live hit " + note.index() + " " + result.name().toLowerCase(Locale.ROOT));
        playHitSound(note.kind(), result);
        // Zero health ends the run early and leaves the remaining notes unresolved.
        if (noteIndex >= chart.size() || health <= 0) {
            finished = true;
        }
    }

    private void playHitSound(NoteKind kind, Judgement result) {
        if (this.minecraft.player == null) {
            return;
        }
        if (result == Judgement.MISS) {
            this.minecraft.player.playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 0.35F, 0.55F);
        } else if (kind == NoteKind.FLICK) {
            this.minecraft.player.playSound(SoundEvents.NOTE_BLOCK_CHIME.value(), 0.3F, 1.65F);
        } else {
            this.minecraft.player.playSound(SoundEvents.NOTE_BLOCK_HAT.value(), 0.28F, 1.25F);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, this.width, this.height);
        // Lanes span at most 500 pixels. The judgement line sits 66 pixels above the bottom, but
        // never less than 90 below the top of the lanes.
        int laneWidth = Math.min(500, this.width - 28);
        int laneX = (this.width - laneWidth) / 2;
        int top = 64;
        int judgementY = Math.max(top + 90, this.height - 66);
        graphics.fill(laneX, top, laneX + laneWidth, judgementY + 18, 0xD00A1120);
        for (int lane = 0; lane < 5; lane++) {
            // Multiplying before dividing makes the five lanes tile the full width; renderNotes
            // and mouseClicked split it the same way.
            int left = laneX + laneWidth * lane / 5;
            int right = laneX + laneWidth * (lane + 1) / 5;
            if (heldNote != null && heldNote.lane() == lane) {
                graphics.fill(left + 1, top, right - 1, judgementY, 0x334ED7E5);
            }
            if (lane > 0) {
                graphics.fill(left, top, left + 1, judgementY + 18, 0x3358A7D9);
            }
            DaltevelUi.centered(graphics, this.font, LANE_LABELS[lane], (left + right) / 2,
                    judgementY + 7, LANE_COLORS[lane]);
        }
        graphics.fill(laneX, judgementY, laneX + laneWidth, judgementY + 3, accent);
        graphics.fill(laneX, judgementY + 3, laneX + laneWidth, judgementY + 6, 0x88ffffff);
        if (!finished) {
            renderNotes(graphics, laneX, laneWidth, top, judgementY);
        }
        renderHeader(graphics, laneX, laneWidth);
        renderJudgement(graphics, judgementY);
        if (finished) {
            renderResults(graphics, mouseX, mouseY);
        }
    }

    private void renderNotes(GuiGraphics graphics, int laneX, int laneWidth, int top, int judgementY) {
        int end = Math.min(chart.size(), noteIndex + 12);
        for (int index = noteIndex; index < end; index++) {
            Note note = chart.get(index);
            int delta = note.targetTick() - age;
            // Notes scroll 5 pixels per tick: a note 20 ticks away is drawn 100 pixels above the
            // line.
            int y = judgementY - delta * 5;
            // Skips notes well above the lanes or more than 3 ticks past the line.
            if (y < top - 30 || y > judgementY + 15) {
                continue;
            }
            int laneLeft = laneX + laneWidth * note.lane() / 5 + 7;
            int laneRight = laneX + laneWidth * (note.lane() + 1) / 5 - 7;
            int color = LANE_COLORS[note.lane()];
            if (note.kind() == NoteKind.HOLD) {
                // The tail runs from the end tick's height down to the head, so it shortens as the
                // end approaches.
                int endY = judgementY - (note.endTick() - age) * 5;
                graphics.fill(laneLeft + 5, endY, laneRight - 5, y + 6, 0x9953D7E5);
            }
            graphics.fill(laneLeft - 2, y - 2, laneRight + 2, y + 8, 0x99000000);
            graphics.fill(laneLeft, y, laneRight, y + 6, color);
            graphics.fill(laneLeft + 4, y + 1, laneRight - 4, y + 2, 0xddffffff);
            if (note.kind() == NoteKind.FLICK) {
                DaltevelUi.centered(graphics, this.font, "^", (laneLeft + laneRight) / 2, y - 10, 0xffffffff);
            }
        }
    }

    private void renderHeader(GuiGraphics graphics, int laneX, int laneWidth) {
        graphics.fill(0, 0, this.width, 57, 0xEA070C16);
        graphics.drawString(this.font, unitName, laneX, 10, accent, false);
        DaltevelUi.centered(graphics, this.font, "SCORE " + score, this.width / 2, 10, 0xffffffff);
        String comboLabel = "COMBO " + combo;
        graphics.drawString(this.font, comboLabel, laneX + laneWidth - this.font.width(comboLabel), 10, 0xFFFFD45C, false);
        int progress = laneWidth * noteIndex / chart.size();
        progressBar(graphics, laneX, 28, laneWidth, progress, accent);
        progressBar(graphics, laneX, 36, laneWidth, laneWidth * health / DaltevelLiveRules.MAX_HEALTH,
                health > 30 ? 0xFF62D58A : 0xFFF05A67);
        progressBar(graphics, laneX, 44, laneWidth, laneWidth * fever / DaltevelLiveRules.MAX_FEVER,
                fever >= DaltevelLiveRules.MAX_FEVER ? 0xFFFF76C7 : 0xFFFFC857);
        graphics.drawString(this.font, difficulty.toUpperCase(), laneX, 54, accent, false);
        // FEVER shows from 100 and becomes SUPER FEVER at the cap.
        if (fever >= 100) {
            DaltevelUi.centered(graphics, this.font, fever >= DaltevelLiveRules.MAX_FEVER ? "SUPER FEVER" : "FEVER",
                    this.width / 2, 54, 0xFFFFD166);
        }
    }

    private void progressBar(GuiGraphics graphics, int x, int y, int width, int progress, int color) {
        graphics.fill(x, y, x + width, y + 4, 0x55364A68);
        graphics.fill(x, y, x + progress, y + 4, color);
    }

    private void renderJudgement(GuiGraphics graphics, int judgementY) {
        if (age < DaltevelLiveRules.FIRST_NOTE_TICK) {
            // Seconds at 20 ticks each, rounded up and never below 1: 45 ticks left shows 3.
            int countdown = Math.max(1, (DaltevelLiveRules.FIRST_NOTE_TICK - age + 19) / 20);
            DaltevelUi.centered(graphics, this.font, Integer.toString(countdown), this.width / 2, judgementY - 40, 0xffffffff);
        } else if (judgementTicks > 0) {
            // Cases match Judgement names plus HOLD; LANE hints and MISS get the grey default.
            int color = switch (judgement) {
                case "PERFECT" -> 0xFFFF76C7;
                case "GREAT" -> 0xFFFFC857;
                case "GOOD", "HOLD" -> 0xFF62D58A;
                default -> 0xFF8B97A8;
            };
            DaltevelUi.centered(graphics, this.font, judgement, this.width / 2,
                    judgementY - 28, color);
        }
    }

    private void renderResults(GuiGraphics graphics, int mouseX, int mouseY) {
        String rank = rank();
        int boxWidth = Math.min(360, this.width - 24);
        int boxHeight = Math.min(224, this.height - 18);
        int x = (this.width - boxWidth) / 2;
        int y = (this.height - boxHeight) / 2;
        DaltevelUi.panel(graphics, x, y, boxWidth, boxHeight);
        DaltevelUi.centered(graphics, this.font, Component.translatable(health <= 0 ? "screen.daltevel.live.failed" : "screen.daltevel.live.complete"),
                this.width / 2, y + 14, accent);
        DaltevelUi.centered(graphics, this.font, rank, this.width / 2, y + 35,
                rank.equals("S") ? 0xFFFF76C7 : 0xFFFFC857);
        graphics.drawString(this.font, "SCORE  " + score, x + 26, y + 61, 0xffffffff, false);
        graphics.drawString(this.font, "MAX COMBO  " + maxCombo, x + 26, y + 78, 0xFFB9C7DA, false);
        int rightX = x + boxWidth / 2 + 12;
        resultLine(graphics, "PERFECT", Judgement.PERFECT, rightX, y + 56, 0xFFFF76C7);
        resultLine(graphics, "GREAT", Judgement.GREAT, rightX, y + 70, 0xFFFFC857);
        resultLine(graphics, "GOOD", Judgement.GOOD, rightX, y + 84, 0xFF62D58A);
        resultLine(graphics, "MISS", Judgement.MISS, rightX, y + 98, 0xFF8B97A8);
        // Failure takes precedence. With no misses the label is FULL COMBO, or ALL PERFECT if
        // there was also no GREAT or GOOD. Any miss gives LIVE CLEAR.
        String clear = health <= 0 ? "LIVE FAILED" : judgementCounts[Judgement.MISS.ordinal()] == 0
                ? (judgementCounts[Judgement.GREAT.ordinal()] == 0
                && judgementCounts[Judgement.GOOD.ordinal()] == 0 ? "ALL PERFECT" : "FULL COMBO")
                : "LIVE CLEAR";
        DaltevelUi.centered(graphics, this.font, clear, this.width / 2, y + 124,
                clear.equals("ALL PERFECT") ? 0xFFFF76C7 : 0xFF4ED7E5);
        // The finish button's rectangle is repeated in mouseClicked.
        int buttonY = y + boxHeight - 36;
        DaltevelUi.button(graphics, this.font, Component.translatable("screen.daltevel.live.finish"),
                this.width / 2 - 70, buttonY, 140, 24, accent, mouseX, mouseY);
    }

    private void resultLine(GuiGraphics graphics, String label, Judgement result, int x, int y, int color) {
        graphics.drawString(this.font, label, x, y, color, false);
        String value = Integer.toString(judgementCounts[result.ordinal()]);
        // Right-aligns the count to end 104 pixels after the label's start.
        graphics.drawString(this.font, value, x + 104 - this.font.width(value), y, 0xffffffff, false);
    }

    private String rank() {
        // Best case is 1000 points per note times the difficulty multiplier. With 100 notes and a
        // multiplier of 2, a score of 160000 gives a ratio of 0.8, which is an A. An empty chart
        // ranks C.
        int possible = chart.size() * 1000 * DaltevelLiveRules.difficultyMultiplier(difficulty);
        double ratio = possible == 0 ? 0 : (double) score / possible;
        if (ratio >= 0.92) {
            return "S";
        }
        if (ratio >= 0.78) {
            return "A";
        }
        if (ratio >= 0.60) {
            return "B";
        }
        return "C";
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Lane keys are consumed even when the press is ignored. Other keys, Escape included, go
        // to the default handling.
        for (int lane = 0; lane < LANE_KEYS.length; lane++) {
            if (keyCode == LANE_KEYS[lane]) {
                pressLane(lane);
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        for (int lane = 0; lane < LANE_KEYS.length; lane++) {
            if (keyCode == LANE_KEYS[lane]) {
                releaseLane(lane);
                return true;
            }
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (finished) {
            int boxHeight = Math.min(224, this.height - 18);
            int y = (this.height - boxHeight) / 2;
            int buttonY = y + boxHeight - 36;
            // Once finished, only the finish button reacts.
            if (button == 0 && DaltevelUi.inside(mouseX, mouseY, this.width / 2 - 70, buttonY, 140, 24)) {
                this.onClose();
                return true;
            }
        } else if (button == 0) {
            int laneWidth = Math.min(500, this.width - 28);
            int laneX = (this.width - laneWidth) / 2;
            if (mouseX >= laneX && mouseX < laneX + laneWidth) {
                // A left click anywhere in the lanes' horizontal span, at any height, presses the
                // lane under it.
                int lane = Math.min(4, (int) ((mouseX - laneX) * 5 / laneWidth));
                pressLane(lane);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing the left button ends the active hold, even one started from the keyboard.
        if (!finished && button == 0 && heldNote != null) {
            releaseLane(heldNote.lane());
            return true;
        }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Leaving mid-run sends the cancel command; a finished run sends nothing.
        if (!finished) {
            DaltevelUi.sendCommand("daltevel live cancel");
        }
        this.minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
