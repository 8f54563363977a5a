/*
 * Shows the shop entries of one category at a time in a paged grid of tiles. A left click on a
 * tile sends a "daltevel shop buy <id>" command, so no price or balance logic runs in this class.
 * The selected category and page are the only mutable state. render and mouseClicked both rebuild
 * the same Layout from the window size and filter the same entry list, so drawn tiles and hit
 * areas line up. Switching tabs resets the page to zero, and the grid is 3x3 normally or 2x2 when
 * the panel is smaller than 620x350.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelShopCatalog;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Furniture and supply shop with pages; purchases are sent as a server command. */
public final class DaltevelShopScreen extends Screen {
    private final Screen parent;
    /**
     * FURNITURE is the category behind the INDOOR tab; page is a zero-based index into the
     * filtered list.
     */
    private DaltevelShopCatalog.Category category = DaltevelShopCatalog.Category.FURNITURE;
    private int page;

    public DaltevelShopScreen(Screen parent) {
        super(Component.literal("DALTEVEL Shop"));
        this.parent = parent;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        DaltevelUi.backdrop(graphics, width, height);
        Layout layout = layout();
        DaltevelUi.softPanel(graphics, layout.left, layout.top, layout.width, layout.height);
        graphics.drawString(font, category == DaltevelShopCatalog.Category.SUPPLIES ? "ITEM SHOP" : "FURNITURE SHOP", layout.left + 18, layout.top + 14, DaltevelUi.TEXT, false);
        graphics.drawString(font, "FURNISH YOUR WORLD, GROW YOUR TEAM", layout.left + 18, layout.top + 31, 0xFFFF6FAF, false);
        DaltevelUi.crystalCounter(graphics, font, layout.left + layout.width - (layout.compact ? 136 : 174), layout.top + 10, layout.compact ? 124 : 154);

        int tabY = layout.top + 53;
        // The three tabs are 8 pixels apart and at most 138 wide; a 400-wide panel gives (400 -
        // 58) / 3 = 114.
        int tabWidth = Math.min(138, (layout.width - 58) / 3);
        DaltevelUi.button(graphics, font, Component.literal("INDOOR"), layout.left + 14, tabY, tabWidth, 24, category == DaltevelShopCatalog.Category.FURNITURE ? 0xFF39C5BB : 0xFF9BACBF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("OUTDOOR"), layout.left + 22 + tabWidth, tabY, tabWidth, 24, category == DaltevelShopCatalog.Category.OUTDOOR ? 0xFFFF6FAF : 0xFF9BACBF, mouseX, mouseY);
        DaltevelUi.button(graphics, font, Component.literal("SUPPLIES"), layout.left + 30 + tabWidth * 2, tabY, tabWidth, 24, category == DaltevelShopCatalog.Category.SUPPLIES ? 0xFFFF6FAF : 0xFF9BACBF, mouseX, mouseY);

        List<DaltevelShopCatalog.Entry> values = entries();
        int perPage = layout.columns * layout.rows;
        // This is ceiling division, and an empty category still yields one page, so the label
        // reads "1 / 1" and floorMod in mouseClicked never gets zero. For example, 10 entries at 9
        // per page give 2 pages.
        int pages = Math.max(1, (values.size() + perPage - 1) / perPage);
        // Resizing can shrink perPage from 9 to 4 or grow it back, and render is the only place
        // that pulls an out-of-range page back to the last page.
        page = Math.min(page, pages - 1);
        int first = page * perPage;
        // The loop stops at the end of the list, so the last page may be only partly filled.
        for (int slot = 0; slot < perPage && first + slot < values.size(); slot++) {
            DaltevelShopCatalog.Entry entry = values.get(first + slot);
            int column = slot % layout.columns;
            int row = slot / layout.columns;
            int x = layout.gridX + column * (layout.tileWidth + layout.gap);
            int y = layout.gridY + row * (layout.tileHeight + layout.gap);
            renderEntry(graphics, entry, x, y, layout.tileWidth, layout.tileHeight, mouseX, mouseY);
        }

        int navY = layout.top + layout.height - 34;
        // The navigation buttons are placed from the screen centre, which is also the panel centre
        // because the panel is centred.
        DaltevelUi.button(graphics, font, Component.literal("<"), width / 2 - 92, navY, 42, 23, 0xFF39C5BB, mouseX, mouseY);
        DaltevelUi.centered(graphics, font, (page + 1) + " / " + pages, width / 2, navY + 7, DaltevelUi.MUTED);
        DaltevelUi.button(graphics, font, Component.literal(">"), width / 2 + 50, navY, 42, 23, 0xFFFF6FAF, mouseX, mouseY);
    }

    private void renderEntry(GuiGraphics graphics, DaltevelShopCatalog.Entry entry, int x, int y, int tileWidth, int tileHeight, int mouseX, int mouseY) {
        boolean hovered = DaltevelUi.inside(mouseX, mouseY, x, y, tileWidth, tileHeight);
        DaltevelUi.roundedCard(graphics, x, y, tileWidth, tileHeight, hovered ? 0xFFFF6FAF : 0xFF39C5BB);
        ItemStack icon = icon(entry);
        // The 16-pixel item icon sits 10 pixels inside the tile, and the name starts at x + 33,
        // trimmed to tileWidth - 42.
        graphics.renderItem(icon, x + 10, y + 10);
        graphics.drawString(font, DaltevelUi.fit(font, entry.name(), tileWidth - 42), x + 33, y + 9, DaltevelUi.TEXT, false);
        String type = switch (entry.category()) {
            case FURNITURE -> "INDOOR FURNITURE";
            case OUTDOOR -> "OUTDOOR FURNITURE";
            case SUPPLIES -> "SUPPLY";
        };
        graphics.drawString(font, type, x + 33, y + 23, DaltevelUi.MUTED, false);
        DaltevelUi.crystalIcon(graphics, x + 16, y + tileHeight - 15);
        graphics.drawString(font, Integer.toString(entry.price()), x + 29, y + tileHeight - 20, DaltevelUi.TEXT, false);
        // The BUY/VIEW label only reflects hover; clicking anywhere on the tile sends the
        // purchase.
        graphics.drawString(font, hovered ? "BUY" : "VIEW", x + tileWidth - 32, y + tileHeight - 20, hovered ? 0xFFFF6FAF : 0xFF39C5BB, false);
    }

    private ItemStack icon(DaltevelShopCatalog.Entry entry) {
        // Entries without an item id are pictured by their reward kind; any other reward kind gets
        // an empty stack, so the tile shows no icon.
        if (entry.itemId() == null) {
            return switch (entry.reward()) {
                case PRACTICE -> new ItemStack(Items.PAPER);
                case MIRACLE -> new ItemStack(Items.AMETHYST_SHARD);
                case TICKET -> new ItemStack(Items.NAME_TAG);
                default -> ItemStack.EMPTY;
            };
        }
        // Item ids are resolved in the "daltevel" namespace.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("daltevel", entry.itemId()));
        return new ItemStack(item);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        Layout layout = layout();
        int tabY = layout.top + 53;
        int tabWidth = Math.min(138, (layout.width - 58) / 3);
        // Each tab hit area mirrors its drawn button in render. Selecting a tab resets the page so
        // the view does not land beyond the new category's last page.
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + 14, tabY, tabWidth, 24)) { category = DaltevelShopCatalog.Category.FURNITURE; page = 0; DaltevelMenuAudio.click(); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + 22 + tabWidth, tabY, tabWidth, 24)) { category = DaltevelShopCatalog.Category.OUTDOOR; page = 0; DaltevelMenuAudio.click(); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, layout.left + 30 + tabWidth * 2, tabY, tabWidth, 24)) { category = DaltevelShopCatalog.Category.SUPPLIES; page = 0; DaltevelMenuAudio.click(); return true; }

        List<DaltevelShopCatalog.Entry> values = entries();
        int perPage = layout.columns * layout.rows;
        int first = page * perPage;
        // This uses the same slot arithmetic as render, so the clicked tile maps to the entry
        // drawn there; the first matching tile sends its id and consumes the click.
        for (int slot = 0; slot < perPage && first + slot < values.size(); slot++) {
            int x = layout.gridX + (slot % layout.columns) * (layout.tileWidth + layout.gap);
            int y = layout.gridY + (slot / layout.columns) * (layout.tileHeight + layout.gap);
            if (DaltevelUi.inside(mouseX, mouseY, x, y, layout.tileWidth, layout.tileHeight)) {
                DaltevelUi.sendCommand("daltevel shop buy " + values.get(first + slot).id());
                DaltevelMenuAudio.confirm();
                return true;
            }
        }
        int navY = layout.top + layout.height - 34;
        int pages = Math.max(1, (values.size() + perPage - 1) / perPage);
        // floorMod wraps around both ways: with 3 pages, "<" on page 0 gives floorMod(-1, 3) = 2,
        // and ">" on page 2 gives 0.
        if (DaltevelUi.inside(mouseX, mouseY, width / 2 - 92, navY, 42, 23)) { page = Math.floorMod(page - 1, pages); DaltevelMenuAudio.click(); return true; }
        if (DaltevelUi.inside(mouseX, mouseY, width / 2 + 50, navY, 42, 23)) { page = Math.floorMod(page + 1, pages); DaltevelMenuAudio.click(); return true; }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private List<DaltevelShopCatalog.Entry> entries() {
        return DaltevelShopCatalog.ALL.stream().filter(entry -> entry.category() == category).toList();
    }

    /**
     * The panel is capped at 800x450 with 7-pixel margins. The grid starts 86 pixels below the top
     * and 46 pixels are kept for navigation. At 800x450, tiles are (800 - 28 - 16) / 3 = 252 wide
     * and (318 - 16) / 3 = 100 tall.
     */
    private Layout layout() {
        int panelWidth = Math.min(800, width - 14);
        int panelHeight = Math.min(450, height - 14);
        int left = (width - panelWidth) / 2;
        int top = (height - panelHeight) / 2;
        boolean compact = panelWidth < 620 || panelHeight < 350;
        int columns = compact ? 2 : 3;
        int rows = compact ? 2 : 3;
        int gap = compact ? 5 : 8;
        int gridX = left + 14;
        int gridY = top + 86;
        int tileWidth = (panelWidth - 28 - gap * (columns - 1)) / columns;
        int availableHeight = panelHeight - 86 - 46;
        int tileHeight = (availableHeight - gap * (rows - 1)) / rows;
        return new Layout(left, top, panelWidth, panelHeight, compact, columns, rows, gap, gridX, gridY, tileWidth, tileHeight);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * width and height here are the panel size, not the screen size that Screen's own fields hold.
     */
    private record Layout(int left, int top, int width, int height, boolean compact, int columns, int rows, int gap, int gridX, int gridY, int tileWidth, int tileHeight) {}
}
