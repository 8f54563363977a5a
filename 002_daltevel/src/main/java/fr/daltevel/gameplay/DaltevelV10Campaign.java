/*
 * Tracks each player's campaign progress on the server as integer values in DaltevelProfile
 * (chapter, memory and quest bitmasks, album, bond, ending, accessibility bit and base-3 choices),
 * together with player tags. Event handlers for restored memories, character talks and story
 * choices update these values. advance checks the requirements of the current chapter, then moves
 * the chapter forward and pays currency; on the last chapter it also fixes the ending and grants
 * the final title tag. initialize and recover first fold tags into the masks, then rebuild the
 * chapter, album, ending and title from the stored values. Chapter 0 means not started, 1 to 6 are
 * in play, and 7 means finished.
 */
package fr.daltevel.gameplay;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;

/** One server-authoritative progress contract for the v10 campaign. */
public final class DaltevelV10Campaign {
    /**
     * Chapters 1 to 6 can be played; the value STORY_CHAPTERS + 1 (7) marks a finished campaign,
     * as used by finished and by the clamp in repairState.
     */
    public static final int STORY_CHAPTERS = 6;
    /**
     * Whether this tag is present is the only thing finalTitleUnlocked checks; unlockFinalTitle
     * adds it.
     */
    public static final String FINAL_TITLE_TAG = "daltevel.title.voice_that_remembers";

    /**
     * addTag returns true only the first time, which limits the start message and the jump to
     * chapter 1 to a single run.
     */
    private static final String PROFILE_TAG = "daltevel.v10.campaign";
    /**
     * Once this tag is present, later talks check the quest condition instead of announcing the
     * quest again.
     */
    private static final String QUEST_STARTED_PREFIX = "daltevel.v10.quest.started.";
    /**
     * Written together with the mask bit, so migrate can later restore the bit from the tag.
     */
    private static final String QUEST_COMPLETE_PREFIX = "daltevel.v10.quest.complete.";
    /**
     * Each name is checked as a "daltevel.live.<unit>" tag by allGroupLives; UNIT_LIVE quests use
     * the same names as their detail.
     */
    private static final List<String> GROUP_LIVES = List.of(
            "leo_need", "more_more_jump", "vivid_bad_squad", "wonderlands_showtime", "nightcord"
    );
    // One quest per character; the list index is the bit in the quest mask.
    private static final List<CharacterQuest> CHARACTER_QUESTS = List.of(
            quest("miku", Condition.MEMORIES, "", 5, 250),
            quest("rin", Condition.LIVE_CLEARS, "", 2, 150),
            quest("len", Condition.BEST_SCORE, "", 10000, 150),
            quest("luka", Condition.CARDS, "", 10, 150),
            quest("meiko", Condition.PLAYER_RANK, "", 3, 150),
            quest("kaito", Condition.MEMORIES, "", 3, 175),
            quest("ichika", Condition.UNIT_LIVE, "leo_need", 1, 200),
            quest("saki", Condition.CARDS, "", 12, 150),
            quest("honami", Condition.MEMORIES, "", 2, 150),
            quest("shiho", Condition.FULL_COMBOS, "", 1, 200),
            quest("minori", Condition.UNIT_LIVE, "more_more_jump", 1, 200),
            quest("haruka", Condition.PLAYER_RANK, "", 4, 150),
            quest("airi", Condition.LIVE_CLEARS, "", 4, 175),
            quest("shizuku", Condition.CARDS, "", 15, 175),
            quest("kohane", Condition.UNIT_LIVE, "vivid_bad_squad", 1, 200),
            quest("an", Condition.BEST_SCORE, "", 20000, 175),
            quest("akito", Condition.LIVE_CLEARS, "", 6, 200),
            quest("toya", Condition.FULL_COMBOS, "", 1, 200),
            quest("tsukasa", Condition.UNIT_LIVE, "wonderlands_showtime", 1, 200),
            quest("emu", Condition.MEMORIES, "", 4, 150),
            quest("nene", Condition.FULL_COMBOS, "", 1, 200),
            quest("rui", Condition.CARDS, "", 20, 200),
            quest("kanade", Condition.UNIT_LIVE, "nightcord", 1, 200),
            quest("mafuyu", Condition.MEMORIES, "", 5, 175),
            quest("ena", Condition.CARDS, "", 18, 175),
            quest("mizuki", Condition.PLAYER_RANK, "", 5, 200)
    );

    /**
     * Only static helpers; the class is never instantiated.
     */
    private DaltevelV10Campaign() {}

    /**
     * A new player gets the profile tag and chapter 1. Players who already have the tag skip that
     * block, but every call still runs migrate and repairState.
     */
    public static void initialize(ServerPlayer player) {
        if (player.addTag(PROFILE_TAG) && chapter(player) == 0) {
            DaltevelProfile.set(player, "daltevel_v10_ch", 1);
            player.sendSystemMessage(Component.translatable("v10.campaign.started")
                    .withStyle(ChatFormatting.AQUA));
        }
        migrate(player);
        repairState(player);
    }

    /**
     * Reads 0 before initialize has run and 7 after the last chapter is completed.
     */
    public static int chapter(Player player) { return DaltevelProfile.get(player, "daltevel_v10_ch"); }
    public static boolean finished(Player player) { return chapter(player) > STORY_CHAPTERS; }
    /**
     * Counts set bits in the quest mask, where each of the 26 quests owns one bit.
     */
    public static int completedQuestCount(Player player) {
        return Integer.bitCount(DaltevelProfile.get(player, "daltevel_v10_chars"));
    }
    /**
     * The bounds check keeps the shift inside the quest list; any index outside it reads as not
     * complete.
     */
    public static boolean questComplete(Player player, int index) {
        return index >= 0 && index < CHARACTER_QUESTS.size()
                && (DaltevelProfile.get(player, "daltevel_v10_chars") & (1 << index)) != 0;
    }

    /**
     * The memory mask uses bits 0 to 6, one per zone in memoryIndex.
     */
    public static int memoryCount(Player player) { return Integer.bitCount(DaltevelProfile.get(player, "daltevel_v10_mem")); }
    public static int mikuBond(Player player) { return DaltevelProfile.get(player, "daltevel_v10_bond"); }
    public static int ending(Player player) { return DaltevelProfile.get(player, "daltevel_v10_end"); }
    public static boolean finalTitleUnlocked(Player player) { return player.getTags().contains(FINAL_TITLE_TAG); }
    /**
     * Only bit 0 of the access value is read; toggleReducedEffects flips that bit and leaves the
     * others unchanged.
     */
    public static boolean reducedEffects(Player player) {
        return (DaltevelProfile.get(player, "daltevel_v10_access") & 1) != 0;
    }

    /**
     * XOR with 1 flips only bit 0. The message reads the flag back after the write, so it reports
     * the new state.
     */
    public static void toggleReducedEffects(ServerPlayer player) {
        int settings = DaltevelProfile.get(player, "daltevel_v10_access");
        DaltevelProfile.set(player, "daltevel_v10_access", settings ^ 1);
        player.sendSystemMessage(Component.translatable(reducedEffects(player)
                ? "v10.accessibility.reduced" : "v10.accessibility.full"));
    }

    /**
     * Seven zones, indices 0 to 6, in the same order as memoryIndex.
     */
    public static boolean memoryUnlocked(Player player, int index) {
        return index >= 0 && index < 7
                && (DaltevelProfile.get(player, "daltevel_v10_mem") & (1 << index)) != 0;
    }

    /**
     * Album bit n is set once chapter n + 1 is completed, either by advance or by repairState.
     */
    public static boolean chapterMemoryUnlocked(Player player, int index) {
        return index >= 0 && index < STORY_CHAPTERS
                && (DaltevelProfile.get(player, "daltevel_v10_album") & (1 << index)) != 0;
    }

    /**
     * Reads one bit of the photo mask; only indices 0 to 25 are accepted.
     */
    public static boolean photoUnlocked(Player player, int index) {
        return index >= 0 && index < 26
                && (DaltevelProfile.get(player, "daltevel_v10_photo") & (1 << index)) != 0;
    }

    // Each choice slot is stored as one base-3 digit (0 = not chosen yet).
    public static int choice(Player player, int slot) {
        // Digit weights are 1, 3 and 9 for slots 0, 1 and 2. Example: a stored value of 14 gives
        // slot 0 = 14 % 3 = 2, slot 1 = 4 % 3 = 1 and slot 2 = 1 % 3 = 1.
        int choices = DaltevelProfile.get(player, "daltevel_v10_choice");
        for (int index = 0; index < slot; index++) choices /= 3;
        return choices % 3;
    }

    /**
     * Unknown zones and zones that are already restored return early, so each zone gives its bond
     * only once.
     */
    public static void onMemoryRestored(ServerPlayer player, String zone) {
        int index = memoryIndex(zone);
        if (index < 0) return;
        int mask = DaltevelProfile.get(player, "daltevel_v10_mem");
        if ((mask & (1 << index)) != 0) return;
        DaltevelProfile.set(player, "daltevel_v10_mem", mask | (1 << index));
        // The five group zones give a larger bond boost than the later zones.
        DaltevelProfile.add(player, "daltevel_v10_bond", index < 5 ? 2 : 1);
        // The total of 7 is fixed and matches the number of zones.
        player.sendSystemMessage(Component.translatable(
                "v10.campaign.memory_progress", memoryCount(player), 7
        ));
        // Chapter 1 only needs one group memory, so this action-bar hint appears as soon as that
        // requirement is met.
        if (chapter(player) == 1 && groupMemoryCount(player) >= 1) {
            player.displayClientMessage(Component.translatable("v10.campaign.ready")
                    .withStyle(ChatFormatting.GOLD), true);
        }
    }

    /**
     * Works in three stages: the first talk starts the quest and returns even if the condition is
     * already met, later talks repeat the objective until the condition holds, and the talk after
     * that completes the quest. Completed quests and unknown ids are ignored.
     */
    public static void onTalk(ServerPlayer player, String characterId) {
        int index = questIndex(characterId);
        if (index < 0 || questComplete(player, index)) return;
        CharacterQuest quest = CHARACTER_QUESTS.get(index);
        // addTag is true only on the first talk.
        if (player.addTag(QUEST_STARTED_PREFIX + characterId)) {
            player.sendSystemMessage(Component.translatable(
                    "v10.quest.started", Component.translatable("v10.quest." + characterId + ".title")
            ).withStyle(ChatFormatting.AQUA));
            player.sendSystemMessage(Component.translatable(
                    "v10.quest." + characterId + ".objective"
            ).withStyle(ChatFormatting.GRAY));
            return;
        }
        if (!conditionMet(player, quest)) {
            player.sendSystemMessage(Component.translatable("v10.quest." + characterId + ".objective")
                    .withStyle(ChatFormatting.GRAY));
            return;
        }
        // Sets the mask bit first, then the completion tag so migrate can rebuild the bit. The
        // rewards follow: the quest's crystals, 50 character experience, and bond of 3 for miku or
        // 1 for anyone else.
        int mask = DaltevelProfile.get(player, "daltevel_v10_chars");
        DaltevelProfile.set(player, "daltevel_v10_chars", mask | (1 << index));
        player.addTag(QUEST_COMPLETE_PREFIX + characterId);
        DaltevelCurrency.add(player, quest.crystals());
        DaltevelProfile.addCharacterExp(player, characterId, 50);
        DaltevelProfile.add(player, "daltevel_v10_bond", characterId.equals("miku") ? 3 : 1);
        player.playSound(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 0.7F, 1.25F);
        player.sendSystemMessage(Component.translatable(
                "v10.quest.completed", Component.translatable("v10.quest." + characterId + ".title"),
                quest.crystals()).withStyle(ChatFormatting.GREEN));
        player.sendSystemMessage(Component.translatable(
                "v10.quest.letter_unlocked", Component.translatable("entity.daltevel." + characterId)
        ).withStyle(ChatFormatting.LIGHT_PURPLE));
    }

    /**
     * Chapters 2, 4 and 6 each own one choice slot. A choice is rejected when the chapter has no
     * slot, when the id does not belong to that slot, or when the slot is already filled, so each
     * choice can be made only once.
     */
    public static boolean choose(ServerPlayer player, String choiceId) {
        int slot = switch (chapter(player)) {
            case 2 -> 0;
            case 4 -> 1;
            case 6 -> 2;
            default -> -1;
        };
        int value = choiceValue(slot, choiceId);
        if (slot < 0 || value == 0 || choice(player, slot) != 0) {
            player.sendSystemMessage(Component.translatable("v10.choice.unavailable"));
            return false;
        }
        int choices = DaltevelProfile.get(player, "daltevel_v10_choice");
        // power is 3 to the slot. Adding is safe because the digit was just checked to be 0.
        // Example: stored 2 plus "preserve" (value 1) in chapter 4 gives 2 + 1 * 3 = 5.
        int power = slot == 0 ? 1 : slot == 1 ? 3 : 9;
        DaltevelProfile.set(player, "daltevel_v10_choice", choices + value * power);
        // The first option (value 1) gives 2 bond and the second gives 1.
        DaltevelProfile.add(player, "daltevel_v10_bond", value == 1 ? 2 : 1);
        player.addTag("daltevel.v10.choice." + choiceId);
        player.playSound(SoundEvents.AMETHYST_BLOCK_RESONATE, 0.8F, value == 1 ? 1.25F : 0.85F);
        player.sendSystemMessage(Component.translatable("v10.choice.confirmed." + choiceId)
                .withStyle(ChatFormatting.AQUA));
        return true;
    }

    /**
     * Returns true only when the chapter actually moved forward.
     */
    public static boolean advance(ServerPlayer player) {
        int current = chapter(player);
        // Chapter 0 (not initialized) or 7 (finished) cannot advance; the player is shown their
        // status instead.
        if (current < 1 || current > STORY_CHAPTERS) {
            status(player);
            return false;
        }
        if (!requirementsMet(player, current)) {
            objective(player);
            return false;
        }
        int album = DaltevelProfile.get(player, "daltevel_v10_album");
        // Completing chapter n sets album bit n - 1, which is the same layout repairState expects.
        DaltevelProfile.set(player, "daltevel_v10_album", album | (1 << (current - 1)));
        DaltevelProfile.set(player, "daltevel_v10_ch", current + 1);
        DaltevelProfile.add(player, "daltevel_v10_bond", 2);
        // Example: chapter 3 pays 300 + 3 * 100 = 600, and chapter 6 pays a flat 1500.
        int reward = current == STORY_CHAPTERS ? 1500 : 300 + current * 100;
        DaltevelCurrency.add(player, reward);
        if (current == STORY_CHAPTERS) {
            // All three choices must already be filled to pass chapter 6, so the ending computed
            // here is final. The title is unlocked with the full on-screen celebration.
            DaltevelProfile.set(player, "daltevel_v10_end", determineEnding(player));
            unlockFinalTitle(player, true);
        }
        player.playSound(current == STORY_CHAPTERS ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE
                : SoundEvents.PLAYER_LEVELUP, 0.9F, 1.25F);
        // ending(player) reads back the value just stored for the last chapter.
        MutableComponent completion = current == STORY_CHAPTERS
                ? Component.translatable("v10.campaign.epilogue_unlocked",
                Component.translatable("v10.ending." + ending(player) + ".title"), reward)
                : Component.translatable("v10.campaign.chapter_complete", current, reward);
        player.sendSystemMessage(completion.withStyle(ChatFormatting.GOLD));
        // After chapter 6 the stored chapter is 7, so the objective prompt is skipped.
        if (!finished(player)) objective(player);
        return true;
    }

    /** Rebuilds derived v10 state from authoritative profile values. */
    public static void recover(ServerPlayer player) {
        // Runs migrate first so the masks are restored from tags before repairState counts its
        // fixes; that count is shown in the message.
        migrate(player);
        int repairs = repairState(player);
        DaltevelMemories.recover(player);
        player.sendSystemMessage(Component.translatable(
                "v10.support.recovery.complete", repairs
        ).withStyle(ChatFormatting.GREEN));
        status(player);
    }

    public static void status(ServerPlayer player) {
        // The chapter is capped at 6 for display, so a finished campaign shows 6 of 6.
        player.sendSystemMessage(Component.translatable("v10.campaign.status",
                Math.min(chapter(player), STORY_CHAPTERS), STORY_CHAPTERS,
                memoryCount(player), completedQuestCount(player)));
        objective(player);
    }

    /**
     * Math.max maps chapter 0 to the chapter 1 objective.
     */
    public static void objective(ServerPlayer player) {
        int current = chapter(player);
        if (current > STORY_CHAPTERS) {
            player.sendSystemMessage(Component.translatable("v10.campaign.objective.epilogue"));
        } else {
            player.sendSystemMessage(Component.translatable("v10.campaign.objective." + Math.max(1, current)));
        }
    }

    /**
     * True from chapter 5 onward, including a finished campaign.
     */
    public static boolean canEnterBrokenDaltevel(ServerPlayer player) {
        return chapter(player) >= 5;
    }

    /**
     * Each of chapters 2, 4 and 6 also needs its own choice slot filled, and choose only accepts
     * that slot while the player is in that chapter. Example: chapter 4 needs the "my" memory
     * (index 5), 10 quests and slot 1.
     */
    private static boolean requirementsMet(ServerPlayer player, int storyChapter) {
        return switch (storyChapter) {
            case 1 -> groupMemoryCount(player) >= 1;
            case 2 -> groupMemoryCount(player) >= 5 && choice(player, 0) != 0;
            case 3 -> completedQuestCount(player) >= 5;
            case 4 -> memoryUnlocked(player, memoryIndex("my"))
                    && completedQuestCount(player) >= 10 && choice(player, 1) != 0;
            case 5 -> memoryUnlocked(player, memoryIndex("broken"))
                    && completedQuestCount(player) >= 20;
            // 26 is every quest in CHARACTER_QUESTS.
            case 6 -> completedQuestCount(player) >= 26
                    && allGroupLives(player)
                    && player.getTags().contains("daltevel.live.memories_finale")
                    && choice(player, 2) != 0;
            default -> false;
        };
    }

    /**
     * Every unit in GROUP_LIVES must have its live tag.
     */
    private static boolean allGroupLives(ServerPlayer player) {
        for (String unit : GROUP_LIVES) {
            if (!player.getTags().contains("daltevel.live." + unit)) return false;
        }
        return true;
    }

    /**
     * The mask 0b11111 keeps zones 0 to 4 (the group zones), which leaves out "my" and "broken".
     */
    private static int groupMemoryCount(Player player) {
        return Integer.bitCount(DaltevelProfile.get(player, "daltevel_v10_mem") & 0b11111);
    }

    /**
     * UNIT_LIVE checks the tag named by detail and ignores target; every other condition compares
     * a count or score with target using >=.
     */
    private static boolean conditionMet(ServerPlayer player, CharacterQuest quest) {
        return switch (quest.condition()) {
            case MEMORIES -> groupMemoryCount(player) >= quest.target();
            case LIVE_CLEARS -> DaltevelProfile.get(player, "daltevel_live_v8") >= quest.target();
            case BEST_SCORE -> DaltevelProfile.get(player, "daltevel_best_v9") >= quest.target();
            case CARDS -> DaltevelCardCollection.ownedCount(player) >= quest.target();
            case PLAYER_RANK -> DaltevelProfile.playerRank(player) >= quest.target();
            case FULL_COMBOS -> DaltevelProfile.get(player, "daltevel_fc_v9") >= quest.target();
            case UNIT_LIVE -> player.getTags().contains("daltevel.live." + quest.detail());
        };
    }

    /**
     * Returns 0 for ids from another slot and for slot -1; choose treats 0 as a rejection.
     */
    private static int choiceValue(int slot, String choiceId) {
        if (slot == 0) {
            if (choiceId.equals("listen")) return 1;
            if (choiceId.equals("reach")) return 2;
        } else if (slot == 1) {
            if (choiceId.equals("preserve")) return 1;
            if (choiceId.equals("rebuild")) return 2;
        } else if (slot == 2) {
            if (choiceId.equals("stay")) return 1;
            if (choiceId.equals("journey")) return 2;
        }
        return 0;
    }

    /**
     * The finale choice comes first, then the middle choice, then the first choice. Example:
     * digits 1, 2, 2 for slots 0, 1, 2 give a finale of 2, so the first choice of 1 leads to
     * ending 3. The result is never 0, which lets repairState treat 0 as not yet set.
     */
    private static int determineEnding(ServerPlayer player) {
        int middle = choice(player, 1);
        int finale = choice(player, 2);
        if (finale == 1 && middle == 1) return 1;
        if (finale == 1) return 2;
        if (choice(player, 0) == 1) return 3;
        return 4;
    }

    /**
     * Returns how many separate fixes were written.
     */
    private static int repairState(ServerPlayer player) {
        int repairs = 0;
        int storyChapter = chapter(player);
        // Clamps the chapter to the range 1 to 7; for example, 0 becomes 1 and 9 becomes 7.
        int normalizedChapter = Math.max(1, Math.min(STORY_CHAPTERS + 1, storyChapter));
        if (storyChapter != normalizedChapter) {
            DaltevelProfile.set(player, "daltevel_v10_ch", normalizedChapter);
            repairs++;
        }

        // Example: chapter 4 means 3 completed chapters, so the expected album is 0b111. Missing
        // bits are added, and extra bits are never cleared.
        int completed = Math.min(STORY_CHAPTERS, normalizedChapter - 1);
        int expectedAlbum = completed == 0 ? 0 : (1 << completed) - 1;
        int currentAlbum = DaltevelProfile.get(player, "daltevel_v10_album");
        if ((currentAlbum & expectedAlbum) != expectedAlbum) {
            DaltevelProfile.set(player, "daltevel_v10_album", currentAlbum | expectedAlbum);
            repairs++;
        }

        // Fills in an ending for finished players who have none stored.
        if (normalizedChapter > STORY_CHAPTERS && DaltevelProfile.get(player, "daltevel_v10_end") == 0) {
            DaltevelProfile.set(player, "daltevel_v10_end", determineEnding(player));
            repairs++;
        }
        // Counts as a repair only when the title tag was missing; no celebration is shown.
        if (normalizedChapter > STORY_CHAPTERS && unlockFinalTitle(player, false)) repairs++;
        return repairs;
    }

    /**
     * Returns false without any effect when the tag is already present, so the celebration can
     * happen only once.
     */
    private static boolean unlockFinalTitle(ServerPlayer player, boolean celebrate) {
        if (!player.addTag(FINAL_TITLE_TAG)) return false;
        if (celebrate) {
            // Fade in 10 ticks, stay 70 ticks, fade out 20 ticks.
            player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 70, 20));
            player.connection.send(new ClientboundSetTitleTextPacket(
                    Component.translatable("v10.title.unlocked").withStyle(ChatFormatting.GOLD)
            ));
            player.connection.send(new ClientboundSetSubtitleTextPacket(
                    Component.translatable("v10.title.voice_that_remembers")
                            .withStyle(ChatFormatting.AQUA)
            ));
            player.sendSystemMessage(Component.translatable(
                    "v10.title.received", Component.translatable("v10.title.voice_that_remembers")
            ).withStyle(ChatFormatting.LIGHT_PURPLE));
        }
        return true;
    }

    /**
     * Must keep the same order as the zones array in migrate; indices 0 to 4 are the group zones
     * counted by groupMemoryCount.
     */
    private static int memoryIndex(String zone) {
        return switch (zone) {
            case "school" -> 0;
            case "stage" -> 1;
            case "street" -> 2;
            case "wonderland" -> 3;
            case "empty" -> 4;
            case "my" -> 5;
            case "broken" -> 6;
            default -> -1;
        };
    }

    /**
     * Linear search. Returns -1 for unknown ids, which onTalk ignores.
     */
    private static int questIndex(String characterId) {
        for (int index = 0; index < CHARACTER_QUESTS.size(); index++) {
            if (CHARACTER_QUESTS.get(index).characterId().equals(characterId)) return index;
        }
        return -1;
    }

    private static CharacterQuest quest(String id, Condition condition, String detail, int target, int crystals) {
        return new CharacterQuest(id, condition, detail, target, crystals);
    }

    /** Folds legacy arrival and quest-complete tags into the profile bitmasks. */
    private static void migrate(ServerPlayer player) {
        // Bits are only ever ORed in and never cleared; the mask is written back even when nothing
        // changed.
        int memoryMask = DaltevelProfile.get(player, "daltevel_v10_mem");
        String[] zones = {"school", "stage", "street", "wonderland", "empty", "my", "broken"};
        for (int index = 0; index < zones.length; index++) {
            if (player.getTags().contains("daltevel.v10.arrival." + zones[index])) {
                memoryMask |= 1 << index;
            }
        }
        DaltevelProfile.set(player, "daltevel_v10_mem", memoryMask);

        // Quest bits come from the completion tags, using each quest's list index as its bit.
        int questMask = DaltevelProfile.get(player, "daltevel_v10_chars");
        for (int index = 0; index < CHARACTER_QUESTS.size(); index++) {
            if (player.getTags().contains(QUEST_COMPLETE_PREFIX + CHARACTER_QUESTS.get(index).characterId())) {
                questMask |= 1 << index;
            }
        }
        DaltevelProfile.set(player, "daltevel_v10_chars", questMask);
    }

    /**
     * Each value selects one branch of conditionMet.
     */
    private enum Condition { MEMORIES, LIVE_CLEARS, BEST_SCORE, CARDS, PLAYER_RANK, FULL_COMBOS, UNIT_LIVE }
    /**
     * detail is used only by UNIT_LIVE, target is ignored for UNIT_LIVE, and crystals is the
     * currency paid when the quest is completed.
     */
    private record CharacterQuest(String characterId, Condition condition, String detail, int target, int crystals) {}
}
