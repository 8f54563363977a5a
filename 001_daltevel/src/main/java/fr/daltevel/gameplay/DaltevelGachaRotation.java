/*
 * Computes the banners on offer from the world's day number alone. It makes a seeded pick of three
 * daily banners, then picks two longer-running banners from the rest of the catalogue, reseeded
 * every three days. Because selection depends only on the day, every caller asking about the same
 * day gets the same list. Helpers derive from that list whether a banner is daily and how long its
 * slot lasts.
 */
package fr.daltevel.gameplay;

import fr.daltevel.client.DaltevelBannerCatalog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.world.level.Level;

/**
 * Active banner selection. The pools are deterministic so every player sees
 * the same DALTEVEL schedule.
 */
public final class DaltevelGachaRotation {
    public static final int DAILY_SLOTS = 3;
    public static final int LONG_SLOTS = 2;
    public static final int LONG_PERIOD_DAYS = 3;
    private static final long DAILY_SALT = 0x5345_4b41_4944_4149L;
    private static final long LONG_SALT = 0x5345_4b41_494c_4f4eL;

    private DaltevelGachaRotation() {}

    /**
     * Day time is clamped, so a negative value counts as day 0.
     */
    public static long day(Level level) { return Math.max(0L, level.getDayTime() / 24_000L); }

    public static List<DaltevelBannerCatalog.BannerEntry> active(Level level) { return active(day(level)); }

    /**
     * Daily picks are made first and removed from the long pool. The result therefore has no
     * duplicates and at most five entries, with the daily ones first.
     */
    public static List<DaltevelBannerCatalog.BannerEntry> active(long day) {
        if (DaltevelBannerCatalog.ALL.isEmpty()) return List.of();
        Set<DaltevelBannerCatalog.BannerEntry> selected = new LinkedHashSet<>();
        select(selected, DAILY_SLOTS, mix(day ^ DAILY_SALT));
        select(selected, LONG_SLOTS, mix((day / LONG_PERIOD_DAYS) ^ LONG_SALT));
        return List.copyOf(selected);
    }

    public static boolean isActive(Level level, DaltevelBannerCatalog.BannerEntry banner) {
        return active(level).stream().anyMatch(active -> active.id().equals(banner.id()));
    }

    public static boolean isDaily(long day, DaltevelBannerCatalog.BannerEntry banner) {
        Set<DaltevelBannerCatalog.BannerEntry> selected = new LinkedHashSet<>();
        select(selected, DAILY_SLOTS, mix(day ^ DAILY_SALT));
        return selected.contains(banner);
    }

    public static long ticksUntilRefresh(Level level, DaltevelBannerCatalog.BannerEntry banner) {
        long day = day(level);
        long timeOfDay = Math.floorMod(level.getDayTime(), 24_000L);
        long period = isDaily(day, banner) ? 1L : LONG_PERIOD_DAYS;
        // Gives the position inside the current period. For a three-day banner on day 7 at time of
        // day 6000 this is 1, which gives 72000 - 24000 - 6000 = 42000 ticks.
        long scheduledDay = Math.floorMod(day, period);
        return period * 24_000L - scheduledDay * 24_000L - timeOfDay;
    }

    public static String remainingLabel(Level level, DaltevelBannerCatalog.BannerEntry banner) {
        long ticks = Math.max(0L, ticksUntilRefresh(level, banner));
        // 42000 ticks become 2100 seconds, shown as "3-DAY  35:00". Minutes are not wrapped into
        // hours.
        long seconds = ticks / 20L;
        long minutes = seconds / 60L;
        seconds %= 60L;
        return isDaily(day(level), banner)
                ? String.format(Locale.ROOT, "DAILY  %02d:%02d", minutes, seconds)
                : String.format(Locale.ROOT, "%d-DAY  %02d:%02d", LONG_PERIOD_DAYS, minutes, seconds);
    }

    private static void select(Set<DaltevelBannerCatalog.BannerEntry> output, int wanted, long seed) {
        List<DaltevelBannerCatalog.BannerEntry> pool = new ArrayList<>(DaltevelBannerCatalog.ALL);
        pool.removeAll(output);
        // A catalogue with fewer entries than wanted simply yields fewer picks.
        int count = Math.min(wanted, pool.size());
        long state = seed;
        for (int index = 0; index < count && !pool.isEmpty(); index++) {
            // Each pick remixes the state with its index, and removing the pick from the pool
            // keeps later picks distinct.
            state = mix(state + index + 1L);
            int picked = Math.floorMod(state, pool.size());
            output.add(pool.remove(picked));
        }
    }

    /** SplitMix64 finalizer. */
    private static long mix(long value) {
        value ^= value >>> 30;
        value *= 0xbf58476d1ce4e5b9L;
        value ^= value >>> 27;
        value *= 0x94d049bb133111ebL;
        return value ^ (value >>> 31);
    }
}
