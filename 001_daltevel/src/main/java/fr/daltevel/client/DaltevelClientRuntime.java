/*
 * Per-tick client logic tied to the current player: it opens a welcome screen once when the
 * player's profile flags it and raises a toast when the phone's unread count grows. All state is
 * static and starts over whenever the player is absent or a different player UUID appears.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelPhoneData;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;

public final class DaltevelClientRuntime {
    /**
     * One shared toast id, so addOrUpdate refreshes an existing phone toast instead of stacking
     * another.
     */
    private static final SystemToast.SystemToastId PHONE_TOAST = new SystemToast.SystemToastId(6500L);

    private static UUID playerId;
    /**
     * -1 means no count has been taken yet, so messages already unread when play starts never
     * raise a toast.
     */
    private static int lastUnread = -1;
    private static int ticks;
    private static boolean welcomeOpened;

    private DaltevelClientRuntime() {
    }

    public static void tick(final Minecraft minecraft) {
        if (minecraft.player == null) {
            reset();
            return;
        }
        final UUID current = minecraft.player.getUUID();
        if (!current.equals(playerId)) {
            playerId = current;
            lastUnread = -1;
            ticks = 0;
            welcomeOpened = false;
        }
        ticks++;
        // Waits past 18 ticks and for no open screen; opening the screen returns before the poll,
        // which delays the first unread check.
        if (!welcomeOpened && ticks > 18 && minecraft.screen == null
                && DaltevelProfile.get(minecraft.player, "daltevel_v11_welcome") == 1) {
            welcomeOpened = true;
            minecraft.setScreen(new DaltevelWelcomeScreen());
            return;
        }
        // Unread messages are polled every 10 ticks
        if (ticks % 10 != 0) {
            return;
        }
        final int unread = DaltevelPhoneData.unreadCount(minecraft.player);
        // Example: lastUnread 2 and unread 5 give "3 new messages". A count that falls after
        // reading only lowers the baseline.
        if (lastUnread >= 0 && unread > lastUnread && DaltevelClientOptions.phoneToasts()) {
            final int newMessages = unread - lastUnread;
            SystemToast.addOrUpdate(minecraft.getToasts(), PHONE_TOAST, Component.literal("DALTEVEL PHONE"),
                    Component.literal(newMessages == 1
                            ? "New message received. Press J to read it."
                            : newMessages + " new messages received. Press J to read them."));
            DaltevelMenuAudio.confirm();
        }
        lastUnread = unread;
    }

    private static void reset() {
        playerId = null;
        lastUnread = -1;
        ticks = 0;
        welcomeOpened = false;
    }
}
