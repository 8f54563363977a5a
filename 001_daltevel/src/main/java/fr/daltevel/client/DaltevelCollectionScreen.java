/*
 * Shows a paged, read-only gallery of the mod's items, each looked up by registry id in the
 * "daltevel" namespace and drawn with its icon, name and hover tooltip. When there is a player and
 * the panel is wide enough, the header also shows the player's wish profile values. render works
 * out the layout from the screen size on every frame, clamps the page and draws one page of slots.
 * mouseClicked works out the same geometry again to hit-test the two arrow buttons and move the
 * page. The page index is the only state the two methods share, so any size or position change
 * must be made in both methods.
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

public final class DaltevelCollectionScreen extends Screen {
    /**
     * These are registry paths, drawn in this order. There are 54 of them, so the full layout of
     * 18 per page gives 3 pages and the compact layout of 9 per page gives 6.
     */
    private static final List<String> ITEMS = List.of(
            "memory_fragment","memory_crystal","miracle_gem","music_card","memory_camera",
            "first_memory_fragment","miku_first_letter","wish_piece","wish_jewel","practice_score","resonance_core",
            "glow_stick_cyan","glow_stick_green","glow_stick_red","glow_stick_yellow","glow_stick_purple",
            "daltevel_soda","rainbow_apple","live_cupcake","taiyaki","cheesecake","energy_drink","bonus_energy_s",
            "bonus_energy_l","feast_burger","slider","movie_popcorn","movie_soda","movie_melon_ice",
            "movie_hot_dog","movie_fries","movie_churritos","studio_grand_piano","daltevel_music_player",
            "colorful_stage_light","miku_plush_seat","weekend_cafe_table","costume_display_rack",
            "rhythm_arcade","memory_display_case","unit_logo_rug","card_photo_board",
            "round_table","dining_chair","daltevel_bed","costume_wardrobe","makeup_vanity","music_bookshelf",
            "floor_lamp","studio_speaker","daltevel_tv","flower_planter","cafe_counter","arcade_cabinet");
    private final Screen parent;
    /**
     * Zero-based page index. It is kept across frames and resizes, and render pulls it back into
     * range.
     */
    private int page;

    public DaltevelCollectionScreen(Screen parent) {
        super(Component.translatable("screen.daltevel.collection"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, this.width, this.height);
        // The panel is capped at 720 by 360 and otherwise leaves a 10 px margin on each side of
        // the screen.
        int w = Math.min(720, this.width - 20);
        int h = Math.min(360, this.height - 20);
        int x = (this.width - w) / 2;
        int y = (this.height - h) / 2;
        // A panel under 300 px tall uses three shorter rows instead of six.
        boolean compact = h < 300;
        DaltevelUi.lightPanel(graphics, x, y, w, h);
        graphics.drawString(font, Component.literal("DALTEVEL COLLECTION"), x + 20, y + 16, 0xFF62D58A, false);
        graphics.drawString(font, Component.translatable("screen.daltevel.collection.subtitle"), x + 20, y + 34, DaltevelUi.MUTED, false);
        // The balances are drawn 190 px in from the right edge, and only when the panel is at
        // least 520 px wide.
        if (minecraft.player != null && w >= 520) {
            graphics.drawString(
                    font,
                    Component.literal("Wish " + DaltevelProfile.get(minecraft.player, "daltevel_wish_p") + "  |  Jewels " + DaltevelProfile.get(minecraft.player, "daltevel_wish_j")),
                    x + w - 190,
                    y + 18,
                    0xFFFFC857,
                    false
            );
        }
        int columns = w >= 340 ? 3 : 2;
        int visibleRows = compact ? 3 : 6;
        int visibleItems = columns * visibleRows;
        int rowHeight = compact ? 36 : 42;
        int slotWidth = (w - 40) / columns;
        // This is ceiling division with a floor of one page. For example, (54 + 18 - 1) / 18 = 3,
        // and in compact mode (54 + 9 - 1) / 9 = 6.
        int pages = Math.max(1, (ITEMS.size() + visibleItems - 1) / visibleItems);
        // A resize can shrink the page count. For example, page 5 in compact mode becomes page 2
        // once the full layout returns 3 pages.
        page = Math.min(page, pages - 1);
        int start = page * visibleItems;
        int end = Math.min(ITEMS.size(), start + visibleItems);
        ItemStack hovered = ItemStack.EMPTY;
        // The column is local % columns and the row is local / columns. With 3 columns, the fifth
        // slot on a page (local 4) lands in column 1, row 1.
        for (int index = start; index < end; index++) {
            int local = index - start;
            int slotX = x + 20 + (local % columns) * slotWidth;
            int slotY = y + (compact ? 53 : 60) + (local / columns) * rowHeight;
            ItemStack stack = stack(ITEMS.get(index));
            graphics.fill(slotX, slotY, slotX + slotWidth - 8, slotY + 34, 0xAA222D42);
            graphics.fill(slotX, slotY, slotX + 3, slotY + 34, 0xFF39C5BB);
            graphics.renderItem(stack, slotX + 9, slotY + 9);
            graphics.drawString(font, stack.getHoverName(), slotX + 31, slotY + 13, 0xFFF5FAFF, false);
            // The hit box matches the drawn slot without its 8 px gap. The tooltip is drawn after
            // every slot so that it sits on top.
            if (DaltevelUi.inside(mouseX, mouseY, slotX, slotY, slotWidth - 8, 34)) {
                hovered = stack;
            }
        }
        if (pages > 1) {
            int buttonY = y + h - 30;
            DaltevelUi.button(graphics, font, Component.literal("<"), x + w / 2 - 65, buttonY, 26, 19, 0xFF446DDB, mouseX, mouseY);
            // Java evaluates this left to right, so page + 1 is added as numbers before the text
            // is joined. Page 0 of 3 reads "1 / 3".
            DaltevelUi.centered(graphics, font, Component.literal(page + 1 + " / " + pages), x + w / 2, buttonY + 5, DaltevelUi.TEXT);
            DaltevelUi.button(graphics, font, Component.literal(">"), x + w / 2 + 39, buttonY, 26, 19, 0xFF446DDB, mouseX, mouseY);
        }
        if (!hovered.isEmpty()) {
            graphics.renderTooltip(font, hovered, mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button can turn pages. The rectangles and page count below repeat the
        // values from render.
        if (button == 0) {
            int w = Math.min(720, this.width - 20);
            int h = Math.min(360, this.height - 20);
            int x = (this.width - w) / 2;
            int y = (this.height - h) / 2;
            int buttonY = y + h - 30;
            int columns = w >= 340 ? 3 : 2;
            int visibleRows = h < 300 ? 3 : 6;
            int pages = Math.max(1, (ITEMS.size() + columns * visibleRows - 1) / (columns * visibleRows));
            // This rectangle is tested even when the arrows are not drawn. With a single page the
            // clamps keep page at 0.
            if (DaltevelUi.inside(mouseX, mouseY, x + w / 2 - 65, buttonY, 26, 19)) {
                page = Math.max(0, page - 1);
                return true;
            }
            if (DaltevelUi.inside(mouseX, mouseY, x + w / 2 + 39, buttonY, 26, 19)) {
                page = Math.min(pages - 1, page + 1);
                return true;
            }
        }
        // Other clicks fall through to the base screen handling.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("daltevel", id)));
    }

    @Override
    public void onClose() {
        // Escape returns to the screen that opened this one instead of closing every screen.
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the screen is open.
        return false;
    }
}
