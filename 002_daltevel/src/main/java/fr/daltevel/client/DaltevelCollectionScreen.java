/*
 * Shows a paged, non-pausing list of the mod's items by registry id, each row with its icon and
 * hover name, plus a tooltip for the row under the cursor. Wide panels also show the player's two
 * wish counters read from the profile. render and mouseClicked each work out panel size, column
 * and row counts, and page count from the current screen size. The arrows are drawn only when
 * there is more than one page, but clicks on their area are still handled, where the clamps hold
 * the page at 0.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelProfile;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class DaltevelCollectionScreen extends Screen
{
    /**
     * List order is display order. Each string is a path in the daltevel namespace that is looked
     * up in the item registry on every frame.
     */
    private static final List<String> ITEMS = List.of(
            "memory_fragment", "memory_crystal", "miracle_gem", "music_card", "wish_piece", "wish_jewel",
            "practice_score", "resonance_core", "glow_stick_cyan", "glow_stick_green", "glow_stick_red",
            "glow_stick_yellow", "glow_stick_purple", "daltevel_soda", "rainbow_apple", "live_cupcake",
            "taiyaki", "cheesecake", "energy_drink", "round_table", "dining_chair", "daltevel_bed",
            "costume_wardrobe", "makeup_vanity", "music_bookshelf", "floor_lamp", "studio_speaker",
            "daltevel_tv", "flower_planter", "cafe_counter", "arcade_cabinet");
    private final Screen parent;
    /**
     * Zero-based page index, clamped in render and moved one step at a time by mouseClicked.
     */
    private int page;

    public DaltevelCollectionScreen(Screen parent)
    {
        super(Component.translatable("screen.daltevel.collection"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick)
    {
        DaltevelUi.backdrop(graphics, width, height);

        int panelWidth = Math.min(720, width - 20);
        int panelHeight = Math.min(360, height - 20);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        boolean compact = panelHeight < 300;
        DaltevelUi.lightPanel(graphics, left, top, panelWidth, panelHeight);

        graphics.drawString(font, Component.literal("DALTEVEL COLLECTION"), left + 20, top + 16, 0xFF62D58A, false);
        graphics.drawString(font, Component.translatable("screen.daltevel.collection.subtitle"), left + 20, top + 34, 0xFF66758A, false);
        // The counters need a player and a panel at least 520 px wide, because they start 190 px
        // left of the panel's right edge.
        if (minecraft.player != null && panelWidth >= 520)
        {
            graphics.drawString(font, Component.literal("Wish " + DaltevelProfile.get(minecraft.player, "daltevel_wish_p")
                            + "  |  Jewels " + DaltevelProfile.get(minecraft.player, "daltevel_wish_j")),
                    left + panelWidth - 190, top + 18, 0xFFFFC857, false);
        }

        // The full layout is 3x6, or 18 per page, so the 31 listed ids fill 2 pages. A compact
        // panel is 3x3, or 9 per page, which makes 4 pages.
        int columns = panelWidth >= 340 ? 3 : 2;
        int rows = compact ? 3 : 6;
        int pageSize = columns * rows;
        int rowStep = compact ? 36 : 42;
        int rowWidth = (panelWidth - 40) / columns;
        // Ceiling division, with Math.max keeping at least one page so the clamp below never
        // yields -1, even for an empty list.
        int pages = Math.max(1, (ITEMS.size() + pageSize - 1) / pageSize);
        page = Math.min(page, pages - 1);
        int start = page * pageSize;
        int end = Math.min(ITEMS.size(), start + pageSize);
        // Stays EMPTY unless the cursor is over a row. The tooltip is drawn after the rows and
        // buttons so that it appears on top.
        ItemStack hovered = ItemStack.EMPTY;
        for (int index = start; index < end; index++)
        {
            int local = index - start;
            // Cells are rowWidth apart while each background is drawn 8 px narrower, which leaves
            // a gap between columns.
            int x = left + 20 + (local % columns) * rowWidth;
            int y = top + (compact ? 53 : 60) + (local / columns) * rowStep;
            ItemStack stack = stack(ITEMS.get(index));
            graphics.fill(x, y, x + rowWidth - 8, y + 34, 0xAA222D42);
            graphics.fill(x, y, x + 3, y + 34, 0xFF39C5BB);
            graphics.renderItem(stack, x + 9, y + 9);
            graphics.drawString(font, stack.getHoverName(), x + 31, y + 13, 0xFFF5FAFF, false);
            // The hover box is the same rectangle as the row background drawn above.
            if (DaltevelUi.inside(mouseX, mouseY, x, y, rowWidth - 8, 34))
            {
                hovered = stack;
            }
        }
        if (pages > 1)
        {
            int navY = top + panelHeight - 30;
            DaltevelUi.button(graphics, font, Component.literal("<"), left + panelWidth / 2 - 65, navY, 26, 19, 0xFF446DDB, mouseX, mouseY);
            DaltevelUi.centered(graphics, font, Component.literal((page + 1) + " / " + pages), left + panelWidth / 2, navY + 5, 0xFF172033);
            DaltevelUi.button(graphics, font, Component.literal(">"), left + panelWidth / 2 + 39, navY, 26, 19, 0xFF446DDB, mouseX, mouseY);
        }
        if (!hovered.isEmpty())
        {
            graphics.renderTooltip(font, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button)
    {
        if (button == 0)
        {
            int panelWidth = Math.min(720, width - 20);
            int panelHeight = Math.min(360, height - 20);
            int left = (width - panelWidth) / 2;
            int top = (height - panelHeight) / 2;
            int navY = top + panelHeight - 30;
            int columns = panelWidth >= 340 ? 3 : 2;
            int rows = panelHeight < 300 ? 3 : 6;
            int pageSize = columns * rows;
            int pages = Math.max(1, (ITEMS.size() + pageSize - 1) / pageSize);
            // These hit boxes must match the arrow positions in render, offset -65 and +39 from
            // the centre at 26x19.
            if (DaltevelUi.inside(mouseX, mouseY, left + panelWidth / 2 - 65, navY, 26, 19))
            {
                page = Math.max(0, page - 1);
                return true;
            }
            if (DaltevelUi.inside(mouseX, mouseY, left + panelWidth / 2 + 39, navY, 26, 19))
            {
                page = Math.min(pages - 1, page + 1);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private static ItemStack stack(String id)
    {
        // A new stack is built on every call, so render creates one per visible row each frame.
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("daltevel", id)));
    }

    @Override
    public void onClose()
    {
        // Returns to the screen that opened the collection instead of closing all screens.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen()
    {
        return false;
    }
}
