// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.ToastComponent: keeps the toasts shown (they are not timed out).
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

public class ToastComponent {
    private final List<Toast> visible = new ArrayList<>();

    public <T extends Toast> T getToast(Class<? extends T> type, Object token) {
        for (Toast toast : visible) {
            if (type.isInstance(toast) && toast.getToken().equals(token)) return type.cast(toast);
        }
        return null;
    }

    public void addToast(Toast toast) { visible.add(toast); }
}
