// Stand-in for Minecraft's net.minecraft.network.chat.Component: styled chat text (literal or translated) with siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.FormattedCharSequence;

/**
 * getVisualOrderText here always walks the parts in storage order, whereas the game asks the
 * current language for the visual order, which can reorder right-to-left text.
 */
public interface Component extends Message, FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** The text of this component alone, without siblings, visited with its resolved style. */
    <T> Optional<T> visitSelf(StyledContentConsumer<T> consumer, Style style);

    @Override
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        Optional<T> r = visitSelf(consumer, style);
        if (r.isPresent()) return r;
        for (Component sibling : getSiblings()) {
            r = sibling.visit(consumer, style);
            if (r.isPresent()) return r;
        }
        return Optional.empty();
    }

    @Override
    default String getString() { return FormattedText.super.getString(); }

    default FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence> parts = new ArrayList<>();
        visit((style, text) -> {
            parts.add(FormattedCharSequence.forward(text, style));
            return Optional.empty();
        }, Style.EMPTY);
        return FormattedCharSequence.composite(parts);
    }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }
}
