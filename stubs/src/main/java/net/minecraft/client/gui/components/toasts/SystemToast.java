// Stand-in for Minecraft's net.minecraft.client.gui.components.toasts.SystemToast: showing or updating one records a "toast" line.
package net.minecraft.client.gui.components.toasts;

import host.HostOutput;
import net.minecraft.network.chat.Component;

public class SystemToast implements Toast {
    private final SystemToastId id;

    public SystemToast(SystemToastId id, Component title, Component message) {
        this.id = id;
        reset(title, message);
    }

    public static void addOrUpdate(ToastComponent toasts, SystemToastId id, Component title, Component message) {
        SystemToast toast = toasts.getToast(SystemToast.class, id);
        if (toast == null) toasts.addToast(new SystemToast(id, title, message));
        else toast.reset(title, message);
    }

    /**
     * Stores nothing and only records a "toast" line to HostOutput, unlike the game, which
     * replaces the title and message shown.
     */
    public void reset(Component title, Component message) {
        HostOutput.add("toast", title.getString() + (message == null ? "" : " | " + message.getString()));
    }

    @Override public Object getToken() { return id; }

    public static class SystemToastId {
        public SystemToastId(long displayTime) { }
    }
}
