// Stand-in host only (no Minecraft counterpart): what the player would see, in order, for the launcher to print.
package host;

import java.util.ArrayList;
import java.util.List;

public final class HostOutput {
    private static final List<String> LINES = new ArrayList<>();

    private HostOutput() {
    }

    /** Records one thing the player sees, e.g. add("chat", "Hello") or add("sound", "daltevel:ui.confirm"). */
    public static synchronized void add(String kind, String text) {
        LINES.add("[" + kind + "] " + text);
    }

    /** Returns and clears what was recorded since the last call. */
    public static synchronized List<String> drain() {
        List<String> out = new ArrayList<>(LINES);
        LINES.clear();
        return out;
    }
}
