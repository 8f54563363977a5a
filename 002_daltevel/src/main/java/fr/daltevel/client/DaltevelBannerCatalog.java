/*
 * Loads a fixed list of banners from a bundled JSON resource once, at class initialization. From
 * that list it builds an id index, the set of cards found in any pool, and a fallback permanent
 * banner. Each BannerEntry draws a card of a requested rarity, either weighted over its pool or
 * uniformly among its featured cards.
 */
package fr.daltevel.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.RandomSource;

public final class DaltevelBannerCatalog {
    private static final Gson GSON = new Gson();
    private static final String DATA =
            "/assets/daltevel/data/v95_banners.json";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern(
            "dd MMM yyyy").withZone(ZoneOffset.UTC);

    /**
     * Declared first because indexById, poolCards and findLatestPermanent all read ALL during
     * static initialization.
     */
    public static final List<BannerEntry> ALL = load();
    private static final Map<String, BannerEntry> BY_ID = indexById();
    private static final Set<Integer> POOL_CARDS = poolCards();
    private static final BannerEntry PERMANENT = findLatestPermanent();

    private DaltevelBannerCatalog() {}

    /**
     * Wraps any index, so -1 gives the last banner and ALL.size() gives the first.
     */
    public static BannerEntry byIndex(int index) {
        return ALL.get(Math.floorMod(index, ALL.size()));
    }

    public static BannerEntry byId(String id) {
        // An unknown id yields the permanent banner rather than null.
        return BY_ID.getOrDefault(id, PERMANENT);
    }

    public static BannerEntry permanent() {
        return PERMANENT;
    }

    public static boolean appearsInPool(int cardIndex) {
        return POOL_CARDS.contains(cardIndex);
    }

    private static List<BannerEntry> load() {
        Type type = new TypeToken<List<BannerEntry>>() {}.getType();
        try (InputStream input = DaltevelBannerCatalog.class
                .getResourceAsStream(DATA)) {
            if (input == null) {
                throw new IllegalStateException("Missing " + DATA);
            }
            List<BannerEntry> entries = GSON.fromJson(
                    new InputStreamReader(input, StandardCharsets.UTF_8),
                    type);
            // Exactly 103 banners are required. Any read, parse or count failure becomes
            // ExceptionInInitializerError, which leaves the class unusable.
            if (entries == null || entries.size() != 103) {
                throw new IllegalStateException(
                        "V9.5 banner catalog must contain 103 banners");
            }
            return List.copyOf(entries);
        } catch (Exception exception) {
            throw new ExceptionInInitializerError(exception);
        }
    }

    private static Map<String, BannerEntry> indexById() {
        Map<String, BannerEntry> result = new HashMap<>();
        // When two banners share an id, the later one in the file wins.
        for (BannerEntry banner : ALL) result.put(banner.id(), banner);
        return Map.copyOf(result);
    }

    private static BannerEntry findLatestPermanent() {
        // Scans backwards for the last banner that is not limited, birthday or colorFes; if none
        // qualifies, the last banner is used.
        for (int index = ALL.size() - 1; index >= 0; index--) {
            BannerEntry banner = ALL.get(index);
            if (!banner.limited() && !banner.birthday()
                    && !banner.colorFes()) return banner;
        }
        return ALL.get(ALL.size() - 1);
    }

    private static Set<Integer> poolCards() {
        Set<Integer> result = new HashSet<>();
        for (BannerEntry banner : ALL) {
            for (PoolEntry entry : banner.pool()) result.add(entry.card());
        }
        return Set.copyOf(result);
    }

    public record Rates(double one, double two,
                        double three, double four) {}

    public record PoolEntry(int card, int weight) {}

    public record BannerEntry(int index, String id, int masterId,
            String asset, String name, String nameJp, String subtitle,
            long startAt, long endAt, String type, boolean limited,
            boolean birthday, boolean colorFes, Rates rates,
            int[] featured, int[] introduced, List<PoolEntry> pool) {
        public String dateLabel() {
            return DATE.format(Instant.ofEpochMilli(startAt));
        }

        /**
         * Rarity 4 and any value outside 1 to 3 both use the four-star rate.
         */
        public double rate(int rarity) {
            return switch (rarity) {
                case 1 -> rates.one();
                case 2 -> rates.two();
                case 3 -> rates.three();
                default -> rates.four();
            };
        }

        public List<PoolEntry> poolForRarity(int rarity) {
            List<PoolEntry> result = new ArrayList<>();
            for (PoolEntry entry : pool) {
                if (DaltevelCardCatalog.byIndex(entry.card()).rarity()
                        == rarity) result.add(entry);
            }
            return result;
        }

        public DaltevelCardCatalog.CardEntry pick(RandomSource random,
                int rarity) {
            List<PoolEntry> candidates = poolForRarity(rarity);
            // When the pool has no card of this rarity, the whole pool is used instead.
            if (candidates.isEmpty()) candidates = pool;
            long total = 0;
            for (PoolEntry candidate : candidates) {
                // Weights below 1 count as 1, so every candidate can be drawn and a non-empty list
                // never totals zero.
                total += Math.max(1, candidate.weight());
            }
            // floorMod keeps the roll in 0 to total - 1 even for negative longs. Example with
            // weights 3 and 1: the total is 4, rolls 0 to 2 pick the first card and roll 3 picks
            // the second.
            long roll = Math.floorMod(random.nextLong(),
                    Math.max(1, total));
            for (PoolEntry candidate : candidates) {
                roll -= Math.max(1, candidate.weight());
                if (roll < 0) {
                    return DaltevelCardCatalog.byIndex(candidate.card());
                }
            }
            return DaltevelCardCatalog.byIndex(
                    candidates.get(candidates.size() - 1).card());
        }

        public DaltevelCardCatalog.CardEntry pickFeatured(RandomSource random,
                int rarity) {
            List<Integer> candidates = new ArrayList<>();
            for (int card : featured) {
                if (DaltevelCardCatalog.byIndex(card).rarity() == rarity) {
                    candidates.add(card);
                }
            }
            // Featured cards of the rarity are chosen uniformly; when there are none, this falls
            // back to the weighted pool pick.
            if (candidates.isEmpty()) return pick(random, rarity);
            return DaltevelCardCatalog.byIndex(
                    candidates.get(random.nextInt(candidates.size())));
        }
    }
}
