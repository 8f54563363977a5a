// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent: a literal or translatable text, resolved through Language.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    @Override public String toString() { return getString(); }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String literal) { return append(Component.literal(literal)); }
    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }
    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    @Override
    public <T> Optional<T> visitSelf(StyledContentConsumer<T> consumer, Style style) {
        if (text != null) return consumer.accept(style, text);
        String pattern = Language.getInstance().getOrDefault(key);
        Matcher m = FORMAT.matcher(pattern);
        int last = 0, next = 0;
        while (m.find()) {
            if (m.start() > last) {
                Optional<T> r = consumer.accept(style, pattern.substring(last, m.start()));
                if (r.isPresent()) return r;
            }
            last = m.end();
            String type = m.group(2);
            if (type.equals("%")) {
                Optional<T> r = consumer.accept(style, "%");
                if (r.isPresent()) return r;
                continue;
            }
            // Any letter is accepted as a type and a missing index gives an empty string, where
            // the game accepts only s and shows the raw key on such errors; for "%2$s and %s" with
            // args a and b, index 1 gives b, then next 0 gives a.
            int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object arg = index >= 0 && index < args.length ? args[index] : "";
            Optional<T> r = arg instanceof Component c ? c.visit(consumer, style) : consumer.accept(style, String.valueOf(arg));
            if (r.isPresent()) return r;
        }
        return last < pattern.length() ? consumer.accept(style, pattern.substring(last)) : Optional.empty();
    }
}
