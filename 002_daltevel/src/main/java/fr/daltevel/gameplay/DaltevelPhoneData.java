/*
 * Holds the phone's fixed inbox and quest tables and works out, per player, which entries are
 * unlocked, complete, claimed or unread. Each Message and Quest names a Metric and a target, and
 * value turns that metric into a number read from DaltevelProfile counters or counted by the card,
 * memory and campaign classes. Tagged messages ignore the metric and unlock only when the player
 * carries the named tag. Read state and quest claims are bits indexed by entry id in two separate
 * profile bit sets, so two entries sharing an id in the same list would share one bit.
 */
package fr.daltevel.gameplay;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public final class DaltevelPhoneData {
    /**
     * Every constant needs its own case in value, because that switch expression has no default
     * and the compiler rejects it unless all constants are covered.
     */
    public enum Metric {LOGIN_DAYS, LIVE_CLEARS, FULL_COMBOS, ALL_PERFECTS, BEST_SCORE, GACHA_PULLS, PLAYER_RANK, CARDS, MEMORIES, CHARACTER_QUESTS, V10_EPILOGUE}
    /**
     * When requiredTag is non-null it alone decides unlocking and metric and target are ignored;
     * when it is null, metric and target decide it.
     */
    public record Message(int id, String sender, String subject, String body, Metric metric, int target, String requiredTag, int accent) {
        /**
         * Builds a metric-driven message by passing null for requiredTag, which sends unlocked
         * down the metric comparison branch.
         */
        public Message(int id, String sender, String subject, String body, Metric metric, int target, int accent) {
            this(id, sender, subject, body, metric, target, null, accent);
        }

        /**
         * Leaves metric null and target 0; this only works because unlocked checks requiredTag
         * first, since value would throw a NullPointerException when switching on a null metric.
         */
        public static Message tagged(int id, String sender, String subject, String body, String requiredTag, int accent) {
            return new Message(id, sender, subject, body, null, 0, requiredTag, accent);
        }

        /**
         * For message 2 (LIVE_CLEARS, target 3), two clears gives 2 >= 3, false, and the third
         * clear makes it true; a tagged message unlocks the moment the tag is added, whatever the
         * counters hold.
         */
        public boolean unlocked(Player player) {
            return this.requiredTag == null ? value(player, this.metric) >= this.target : player.getTags().contains(this.requiredTag);
        }
    }

    /**
     * crystals is stored with each quest but nothing in this class reads it.
     */
    public record Quest(int id, String title, String description, Metric metric, int target, int crystals) {
        /**
         * Caps progress at the target, so 7 clears against a target of 5 reports 5 while 3 clears
         * reports 3.
         */
        public int progress(Player player) { return Math.min(this.target, value(player, this.metric)); }
        /**
         * Completion and claiming are tracked separately, so a quest can be complete yet unclaimed
         * until its claim bit is set.
         */
        public boolean complete(Player player) { return value(player, this.metric) >= this.target; }
        /**
         * Reads the bit at this quest's id in the daltevel_quest_v9 bit set, so ids must stay
         * unique within QUESTS.
         */
        public boolean claimed(Player player) { return DaltevelProfile.hasBit(player, "daltevel_quest_v9", this.id); }
    }

    /**
     * Ids here run 0 to 21 in list order; each id doubles as the index of that message's read bit,
     * so changing an existing id would move its read state to another message.
     */
    public static final List<Message> MESSAGES = List.of(
        // ── Opening arc ─────────────────────────────────────────────
        new Message(0, "Miku", "A new connection", "I can hear your world again. If the signal becomes weak, open this phone. We will find a way forward together.", Metric.LOGIN_DAYS, 1, 0xFF39C5BB),
        new Message(1, "Ichika", "About your first Live", "Your rhythm reached the School DALTEVEL. Next time, try following each lane instead of watching only the score.", Metric.LIVE_CLEARS, 1, 0xFF4C6FE7),
        new Message(2, "Minori", "One more step!", "Every clear counts, even when it is not perfect. Keep going and your team will grow with you!", Metric.LIVE_CLEARS, 3, 0xFF5BD690),
        new Message(3, "Kohane", "Practice together?", "The five-lane chart looked scary at first, but short practice sessions really help. I will practice too.", Metric.PLAYER_RANK, 3, 0xFFEF6A72),
        new Message(4, "Tsukasa", "A magnificent invitation", "The Wonderland DALTEVEL requires a star worthy of its stage. Naturally, I volunteer! Bring your best team.", Metric.LIVE_CLEARS, 5, 0xFFFFB84D),
        new Message(5, "Kanade", "The notes between sounds", "A Full Combo is not only accuracy. It means you kept listening until the final note. That matters.", Metric.FULL_COMBOS, 1, 0xFF9A77E8),
        new Message(6, "Rin & Len", "Your collection!", "Ten memories already! Some cards hide stronger skills after training, so do not forget to check them.", Metric.CARDS, 10, 0xFFFFD45C),
        new Message(7, "Miku", "The song continues", "You have restored many connections. This is not the end of our story; it is where your DALTEVEL begins.", Metric.PLAYER_RANK, 10, 0xFFFF6EB5),

        // ── v10 arrival notes ───────────────────────────────────────
        Message.tagged(8, "Ichika", "A melody in the classroom", "That sound you heard was real. The School DALTEVEL remembers songs even before someone finds the courage to play them.", "daltevel.v10.arrival.school", 0xFF4C6FE7),
        Message.tagged(9, "Minori", "The lights came on!", "The Stage DALTEVEL welcomed you before we could! Let us fill those empty seats with hope, one step at a time.", "daltevel.v10.arrival.stage", 0xFF5BD690),
        Message.tagged(10, "Kohane", "Footsteps at Weekend Garage", "I heard the same echo. It did not feel dangerous, just lonely. Maybe another memory is trying to reach us.", "daltevel.v10.arrival.street", 0xFFEF6A72),
        Message.tagged(11, "Tsukasa", "The curtain chose you", "A stage raising its own curtain can only mean one thing: the DALTEVEL demands a spectacular new performance!", "daltevel.v10.arrival.wonderland", 0xFFFFB84D),
        Message.tagged(12, "Kanade", "Silence is a sound too", "The Empty DALTEVEL changed when you arrived. Listen to the pauses. Miku may be hiding a message between them.", "daltevel.v10.arrival.empty", 0xFF9A77E8),
        Message.tagged(13, "Miku", "Your own DALTEVEL", "Every block you place here becomes part of a memory only you can make. I want to see what this world becomes.", "daltevel.v10.arrival.my", 0xFF39C5BB),
        Message.tagged(14, "Lost Miku", "Do not forget my voice", "The broken world is not empty. I am still here, somewhere behind the noise. Please keep listening.", "daltevel.v10.arrival.broken", 0xFFFF6EB5),

        // ── v10 campaign progress ───────────────────────────────────
        new Message(15, "Miku", "The first letters", "Five people trusted you with feelings they could not finish alone. Your Memory Album is becoming a place where voices can rest.", Metric.CHARACTER_QUESTS, 5, 0xFF39C5BB),
        new Message(16, "Luka", "Halfway through the album", "Thirteen letters now answer one another across the pages. Read them slowly; progress is not the only thing they contain.", Metric.CHARACTER_QUESTS, 13, 0xFF9A77E8),
        new Message(17, "MEIKO", "Twenty promises", "You have carried twenty personal promises. Stop by the counter before entering the Broken DALTEVEL. Even heroes should rest.", Metric.CHARACTER_QUESTS, 20, 0xFFF05A67),
        new Message(18, "Everyone", "26 voices connected", "Every letter is here. Every voice has a place in the album. We are ready to stand together for the final Live.", Metric.CHARACTER_QUESTS, 26, 0xFFFFB84D),
        new Message(19, "Miku", "After the final note", "Whatever ending you choose, I will remember that you stayed until the song became ours.", Metric.V10_EPILOGUE, 1, 0xFFFF6EB5),

        // ── Keepsake and title messages ──────────────────────────────
        Message.tagged(20, "Miku", "A letter between worlds", "I do not know how long this letter travelled before it reached you. The first fragment carries the moment I recognized your voice. Keep it somewhere that feels like home. If our connection disappears again, I will follow that memory back to you.", "daltevel.v10.prologue.keepsake", 0xFF39C5BB),
        Message.tagged(21, "Miku", "The voice that remembers", "You listened when every world was speaking at once, and you remembered us without deciding what we had to become. That is why this title belongs to you. Wherever the next song begins, your voice is already part of it.", "daltevel.title.voice_that_remembers", 0xFFFF6EB5)
    );

    /**
     * Ids run 0 to 11 in list order and index the claim bits, so reusing or renumbering an id
     * would move its claimed state to another quest.
     */
    public static final List<Quest> QUESTS = List.of(
        new Quest(0, "First performance", "Clear one Live.", Metric.LIVE_CLEARS, 1, 150),
        new Quest(1, "Five voices", "Clear five Lives.", Metric.LIVE_CLEARS, 5, 250),
        new Quest(2, "Unbroken song", "Earn one Full Combo.", Metric.FULL_COMBOS, 1, 300),
        new Quest(3, "Memory album", "Collect ten cards.", Metric.CARDS, 10, 300),
        new Quest(4, "Growing feelings", "Reach Player Rank 5.", Metric.PLAYER_RANK, 5, 400),
        new Quest(5, "Rising score", "Reach a Live score of 30,000.", Metric.BEST_SCORE, 30_000, 350),
        new Quest(6, "Perfect resonance", "Earn one All Perfect.", Metric.ALL_PERFECTS, 1, 500),
        new Quest(7, "New possibilities", "Perform twenty gacha pulls.", Metric.GACHA_PULLS, 20, 300),
        new Quest(8, "Memories Across the DALTEVEL", "Awaken a memory in all five group DALTEVEL.", Metric.MEMORIES, 5, 500),
        new Quest(9, "Five trusted voices", "Complete five personal character quests.", Metric.CHARACTER_QUESTS, 5, 300),
        new Quest(10, "Half of every heart", "Complete thirteen personal character quests.", Metric.CHARACTER_QUESTS, 13, 500),
        new Quest(11, "Letters Across the DALTEVEL", "Complete all 26 personal character quests.", Metric.CHARACTER_QUESTS, 26, 1_000)
    );

    /**
     * Private constructor keeps this class as a static holder that is never instantiated.
     */
    private DaltevelPhoneData() {}

    /**
     * Most metrics are raw profile counters looked up by key; rank, cards, memories and campaign
     * quests are computed by other classes on every call, so each unlocked, progress or complete
     * call recomputes them.
     */
    public static int value(Player player, Metric metric) {
        return switch (metric) {
            case LOGIN_DAYS -> DaltevelProfile.get(player, "daltevel_login_v8");
            case LIVE_CLEARS -> DaltevelProfile.get(player, "daltevel_live_v8");
            case FULL_COMBOS -> DaltevelProfile.get(player, "daltevel_fc_v9");
            case ALL_PERFECTS -> DaltevelProfile.get(player, "daltevel_ap_v9");
            case BEST_SCORE -> DaltevelProfile.get(player, "daltevel_best_v9");
            case GACHA_PULLS -> DaltevelProfile.get(player, "daltevel_pulls_v8");
            case PLAYER_RANK -> DaltevelProfile.playerRank(player);
            case CARDS -> DaltevelCardCollection.ownedCount(player);
            case MEMORIES -> DaltevelMemories.restoredMemories(player);
            case CHARACTER_QUESTS -> DaltevelV10Campaign.completedQuestCount(player);
            // Turns the finished flag into 0 or 1, so a target of 1 means the campaign has been
            // finished.
            case V10_EPILOGUE -> DaltevelV10Campaign.finished(player) ? 1 : 0;
        };
    }

    /**
     * Counts by scanning every message on each call, so the result always matches the player's
     * current counters, tags and read bits.
     */
    public static int unreadCount(Player player) {
        int count = 0;
        // A message counts only when it is unlocked and its read bit is clear; a locked message is
        // never counted even with its bit clear, so 3 unlocked messages with 1 already read gives
        // 2.
        for (Message message : MESSAGES) if (message.unlocked(player) && !DaltevelProfile.hasBit(player, "daltevel_phone_v9", message.id())) count++;
        return count;
    }
}
