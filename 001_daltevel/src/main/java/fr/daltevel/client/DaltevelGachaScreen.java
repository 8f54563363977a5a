/*
 * A client screen that runs a gacha pull and plays out the results. On init it records the
 * player's pull counter and which cards are owned, then sends one chat command chosen by the mode.
 * Each tick it polls the synced profile until the counter has grown by the number of pulls, then
 * reads that many history slots into rewards. After that, age drives an intro sphere, then one
 * reveal per fixed interval with a sound each time, ending in a continue button. render and
 * mouseClicked each compute the same layout, so their button rectangles must match.
 */
package fr.daltevel.client;

import fr.daltevel.gameplay.DaltevelCardCollection;
import fr.daltevel.gameplay.DaltevelProfile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelGachaScreen extends Screen {

  /**
   * PAID sends a draw command with the banner id and pull count; FREE and TICKET send fixed
   * commands that carry neither.
   */
  public enum Mode { PAID, FREE, TICKET }

  /**
   * Tick durations: the sphere shows for INTRO_TICKS after results load, then each card holds the
   * centre for REVEAL_TICKS.
   */
  private static final int INTRO_TICKS = 48;
  private static final int REVEAL_TICKS = 32;

  private final Screen parent;
  private final int pulls;
  private final String banner;
  private final DaltevelBannerCatalog.BannerEntry bannerEntry;
  private final Mode mode;
  /**
   * Owned flags captured before the command is sent, indexed by card index, so cards that arrive
   * with this pull can be told apart from ones owned before.
   */
  private final boolean[] ownedBefore = new boolean[DaltevelCardCatalog.ALL.size()];
  private final List<DaltevelCardCatalog.CardEntry> rewards = new ArrayList<>();
  private final List<Boolean> newCards = new ArrayList<>();
  private int pullsBefore;
  private int age;
  private boolean commandSent;
  private boolean resultsLoaded;
  /**
   * -2 means the opening rarity sound has not played, -1 means it has and no card reveal has
   * sounded yet, and 0 or more is the last reveal index that played a sound.
   */
  private int lastRevealSound = -2;

  public DaltevelGachaScreen(Screen parent, int pulls, String banner, Mode mode) {
    super(Component.translatable(pulls == 1 ? "screen.daltevel.gacha.single" : "screen.daltevel.gacha.ten"));
    this.parent = parent;
    this.pulls = pulls;
    this.banner = banner;
    this.bannerEntry = DaltevelBannerCatalog.byId(banner);
    this.mode = mode;
  }

  @Override
  protected void init() {
    // Minecraft can run init again on the same screen, for example after a resize; the commandSent
    // guard stops a second pull command and keeps the earlier snapshot.
    if (commandSent || minecraft.player == null) return;
    // The snapshot must come before sendCommand, so that tick can detect completion as the counter
    // reaching pullsBefore + pulls.
    pullsBefore = DaltevelProfile.get(minecraft.player, "daltevel_pulls_v8");
    for (DaltevelCardCatalog.CardEntry card : DaltevelCardCatalog.ALL) {
      ownedBefore[card.index()] = DaltevelCardCollection.get(minecraft.player, card.index()).owned();
    }
    String command = switch (this.mode) {
      case PAID -> "daltevel gacha draw " + banner + " " + pulls;
      case FREE -> "daltevel gacha free";
      case TICKET -> "daltevel gacha ticket";
    };
    DaltevelUi.sendCommand(command);
    commandSent = true;
  }

  @Override
  public void tick() {
    age++;
    // age keeps counting while waiting, which is what renderConnecting's 140-tick timeout reads;
    // loading the results then resets it to 0.
    if (!resultsLoaded && commandSent && minecraft.player != null && DaltevelProfile.get(minecraft.player, "daltevel_pulls_v8") >= pullsBefore + pulls) loadResultsFromHistory();
    if (resultsLoaded) {
      // Because loadResultsFromHistory sets age to 0 and the next tick raises it to 1, this plays
      // once with the highest rarity of the batch, or 1 when empty.
      if (age == 1 && lastRevealSound == -2) {
        int highest = rewards.stream().mapToInt(DaltevelCardCatalog.CardEntry::rarity).max().orElse(1);
        DaltevelMenuAudio.gachaReveal(highest);
        lastRevealSound = -1;
      }
      // Example: at age 48 + 2*32 = 112 reveal is 2, so the third card's sound plays once and
      // lastRevealSound blocks repeats until age 144.
      int reveal = (age - INTRO_TICKS) / REVEAL_TICKS;
      if (age >= INTRO_TICKS && reveal >= 0 && reveal < rewards.size() && reveal != lastRevealSound) {
        DaltevelMenuAudio.gachaReveal(rewards.get(reveal).rarity());
        lastRevealSound = reveal;
      }
    }
  }

  /**
   * Builds the lists in locals and only publishes them once every slot holds a valid card index;
   * an out-of-range slot returns early with resultsLoaded still false, so the next tick tries
   * again.
   */
  private void loadResultsFromHistory() {
    List<DaltevelCardCatalog.CardEntry> synchronizedRewards = new ArrayList<>();
    List<Boolean> synchronizedNewCards = new ArrayList<>();
    Set<Integer> newlyRevealed = new HashSet<>();
    // Slots are read from pulls - 1 down to 0, so rewards[0] comes from the highest slot in this
    // batch.
    for (int slot = pulls - 1; slot >= 0; slot--) {
      int index = DaltevelProfile.historyCard(minecraft.player, slot);
      if (index < 0 || index >= DaltevelCardCatalog.ALL.size()) return;
      synchronizedRewards.add(DaltevelCardCatalog.byIndex(index));
      // A card counts as new only if it was unowned before and this is its first appearance in the
      // batch: two copies of an unowned card give true, then false, because the set add fails the
      // second time.
      synchronizedNewCards.add(!ownedBefore[index] && newlyRevealed.add(index));
    }
    rewards.clear();
    rewards.addAll(synchronizedRewards);
    newCards.clear();
    newCards.addAll(synchronizedNewCards);
    resultsLoaded = true;
    age = 0;
  }

  @Override
  public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    DaltevelUi.backdrop(graphics, width, height);
    // The panel is at most 800x460 with a 10-pixel margin; compact layout kicks in below 620 wide
    // or 340 tall, e.g. a 600-pixel window gives w = 580 and compact.
    int w = Math.min(800, width - 20);
    int h = Math.min(460, height - 20);
    int left = (width - w) / 2;
    int top = (height - h) / 2;
    boolean compact = w < 620 || h < 340;
    DaltevelUi.lightPanel(graphics, left, top, w, h);
    int headerHeight = compact ? 42 : 50;
    graphics.fill(left, top, left + w, top + headerHeight, DaltevelUi.HEADER_SURFACE);
    graphics.fill(left, top + headerHeight - 2, left + w, top + headerHeight, 0xFF39C5BB);
    graphics.fill(left + w - (compact ? 76 : 120), top + headerHeight - 2, left + w, top + headerHeight, 0xFFFF6FAF);
    graphics.drawString(font, Component.literal("GACHA REVEAL"), left + (compact ? 12 : 20), top + (compact ? 9 : 17), DaltevelUi.TEXT, false);
    int counterWidth = compact ? 122 : 152;
    int counterX = left + w - counterWidth - (compact ? 8 : 20);
    String drawLabel = this.mode == Mode.FREE ? "FREE DAILY" : this.mode == Mode.TICKET ? "GACHA TICKET" : bannerEntry.name();
    int labelX = left + (compact ? 12 : 132), labelY = top + (compact ? 24 : 17), labelWidth = counterX - labelX - 8;
    graphics.drawString(font, Component.literal(DaltevelUi.fit(font, drawLabel, Math.max(40, labelWidth))), labelX, labelY, 0xFFFF6FAF, false);
    DaltevelUi.crystalCounter(graphics, font, counterX, top + (compact ? 8 : 13), counterWidth);
    graphics.fillGradient(left + 5, top + headerHeight, left + w - 5, top + h - (compact ? 29 : 48), 0xFFE9FBFC, 0xFFFFE8F3);

    for (int ray = 0; ray < 16; ray++) {
      // Each of the 16 rays starts 61 pixels apart and slides 4 pixels per tick, wrapping inside w
      // - 20; the max guards floorMod against a zero or negative modulus on tiny windows.
      int rayX = left + 5 + Math.floorMod(ray * 61 + age * 4, Math.max(1, w - 20));
      graphics.fill(rayX, top + headerHeight, rayX + 7, top + h - (compact ? 29 : 48), (ray & 1) == 0 ? 0x2439C5BB : 0x24FF6FAF);
    }

    if (!resultsLoaded) {
      renderConnecting(graphics, left, top, w, h, mouseX, mouseY);
      return;
    }

    if (age < INTRO_TICKS) {
      int highest = rewards.stream().mapToInt(DaltevelCardCatalog.CardEntry::rarity).max().orElse(1);
      renderSphere(graphics, left, top, w, h, highest);
    } else {
      // The index is clamped to the last card, so after all reveals, or after SKIP jumps age to
      // the end, the final card stays on screen.
      int revealIndex = Math.min(rewards.size() - 1, Math.max(0, (age - INTRO_TICKS) / REVEAL_TICKS));
      renderReward(graphics, left, top, w, h, rewards.get(revealIndex), revealIndex, newCards.get(revealIndex));
      renderRewardStrip(graphics, left, top, w, h, revealIndex);
    }

    // End of the reveal sequence: for 10 pulls, 48 + 10*32 = 368 ticks; before then a SKIP button
    // shows, afterwards CONTINUE.
    int endAge = INTRO_TICKS + rewards.size() * REVEAL_TICKS;
    if (age < endAge) DaltevelUi.button(graphics, font, Component.literal("SKIP"), left + w - (compact ? 68 : 88), top + h - (compact ? 24 : 37), compact ? 56 : 68, compact ? 19 : 24, 0xFF39C5BB, mouseX, mouseY);
    else DaltevelUi.button(graphics, font, Component.literal("CONTINUE"), left + w / 2 - (compact ? 58 : 76), top + h - (compact ? 25 : 38), compact ? 116 : 152, compact ? 20 : 26, 0xFFFF6FAF, mouseX, mouseY);
  }

  private void renderConnecting(GuiGraphics graphics, int left, int top, int w, int h, int mouseX, int mouseY) {
    int centerX = left + w / 2, centerY = top + h / 2;
    boolean compact = w < 620 || h < 340;
    // The diamonds pulse by growing one pixel per tick and snapping back every 16 ticks (10 when
    // compact).
    int pulse = (compact ? 24 : 34) + Math.floorMod(age, compact ? 10 : 16);
    drawDiamond(graphics, centerX, centerY - 14, pulse + 12, 0x4439C5BB);
    drawDiamond(graphics, centerX, centerY - 14, pulse, 0x66FF76C7);
    drawDiamond(graphics, centerX, centerY - 14, Math.max(8, pulse - 13), 0xCCFFFFFF);
    DaltevelUi.centered(graphics, font, Component.translatable("screen.daltevel.gacha.connecting"), centerX, centerY + (compact ? 37 : 53), DaltevelUi.TEXT);
    // After 140 ticks without results a notice and a BACK button appear; mouseClicked checks the
    // same age threshold and rectangle.
    if (age > 140) {
      DaltevelUi.centered(graphics, font, Component.literal(DaltevelUi.fit(font, "No result received. The pull may have been unavailable.", w - 40)), centerX, centerY + (compact ? 51 : 70), DaltevelUi.MUTED);
      DaltevelUi.button(graphics, font, Component.literal("BACK"), centerX - (compact ? 50 : 60), top + h - (compact ? 25 : 38), compact ? 100 : 120, compact ? 20 : 26, 0xFFFF6FAF, mouseX, mouseY);
    }
  }

  private void renderSphere(GuiGraphics graphics, int left, int top, int w, int h, int rarity) {
    boolean compact = w < 620 || h < 340;
    // Portrait size shrinks with panel height, e.g. compact at h = 300 gives min(78, 170) = 78
    // pixels.
    int cardSize = compact ? Math.min(78, h - 130) : Math.min(176, h - 170);
    int portraitX = left + (compact ? 34 : 54), portraitY = top + (compact ? 63 : 88);
    graphics.fill(portraitX - 5, portraitY - 5, portraitX + cardSize + 5, portraitY + cardSize + 5, -1);
    DaltevelCardCatalog.CardEntry miku = DaltevelCardCatalog.firstForCharacter("miku", 4);
    DaltevelCardArt.blit(graphics, miku, true, portraitX, portraitY, cardSize, cardSize);
    DaltevelUi.centered(graphics, font, Component.literal("HATSUNE MIKU"), portraitX + cardSize / 2, portraitY + cardSize + (compact ? 7 : 14), 0xFF39C5BB);
    int sphereX = left + w * 2 / 3, sphereY = top + h / 2 - (compact ? 2 : 10);
    // Colour picks by highest rarity: 4 and above pink, 3 gold, 2 green, otherwise teal; the same
    // thresholds choose the caption below.
    int base = rarity >= 4 ? 0xFFFF6FAF : rarity == 3 ? 0xFFFFC857 : rarity == 2 ? 0xFF62D58A : 0xFF39C5BB;
    int radius = (compact ? 31 : 52) + Math.floorMod(age * 2, compact ? 6 : 12);
    drawDiamond(graphics, sphereX, sphereY, radius + (compact ? 10 : 18), 0x33FFFFFF);
    // Masking with 0x77FFFFFF keeps the RGB but lowers alpha to 0x77 for a translucent ring.
    drawDiamond(graphics, sphereX, sphereY, radius + (compact ? 5 : 8), base & 0x77FFFFFF);
    drawDiamond(graphics, sphereX, sphereY, radius, base);
    drawDiamond(graphics, sphereX, sphereY, radius - 17, 0x99FFFFFF);
    graphics.fill(sphereX - radius - (compact ? 12 : 24), sphereY - 2, sphereX + radius + (compact ? 12 : 24), sphereY + 2, 0xAAFFFFFF);
    graphics.fill(sphereX - 2, sphereY - radius - (compact ? 12 : 24), sphereX + 2, sphereY + radius + (compact ? 12 : 24), 0xAAFFFFFF);
    DaltevelUi.centered(graphics, font, Component.literal(rarity >= 4 ? "A RAINBOW LIGHT APPEARS!" : rarity == 3 ? "A GOLDEN LIGHT APPEARS!" : "A NEW MEMORY"), sphereX, sphereY + radius + (compact ? 17 : 32), DaltevelUi.TEXT);
  }

  /**
   * Draws a filled diamond as 2-pixel-high horizontal strips whose half-width is radius minus the
   * distance from centre: radius 4 gives offsets -4, -2, 0, 2, 4 with half-widths 0, 2, 4, 2, 0.
   */
  private void drawDiamond(GuiGraphics graphics, int x, int y, int radius, int color) {
    for (int offset = -radius; offset <= radius; offset += 2) {
      int half = radius - Math.abs(offset);
      graphics.fill(x - half, y + offset, x + half + 1, y + offset + 2, color);
    }
  }

  private void renderReward(GuiGraphics graphics, int left, int top, int w, int h, DaltevelCardCatalog.CardEntry card, int revealIndex, boolean isNew) {
    boolean compact = w < 620 || h < 340;
    // The card is 4:3 tall; the top square holds the art and the rest holds stars and name, e.g.
    // compact at h = 300 gives width 108 and height 144.
    int cardWidth = compact ? Math.min(108, h - 150) : Math.min(190, h - 230), cardHeight = cardWidth * 4 / 3;
    int cardX = left + w / 2 - cardWidth / 2, cardY = top + (compact ? 56 : 68);
    // pulse cycles 0..13 every few ticks, so the glow border grows by up to 4 pixels on each side.
    int pulse = Math.floorMod(age * 3, 14);
    graphics.fill(cardX - 10 - pulse / 3, cardY - 10 - pulse / 3, cardX + cardWidth + 10 + pulse / 3, cardY + cardHeight + 10 + pulse / 3, card.color() & 0x77FFFFFF);
    graphics.fill(cardX - 7, cardY - 7, cardX + cardWidth + 7, cardY + cardHeight + 7, -1);
    graphics.fill(cardX - 4, cardY - 4, cardX + cardWidth + 4, cardY + cardHeight + 4, card.color());
    DaltevelCardArt.blit(graphics, card, card.initialTrained(), cardX, cardY, cardWidth, cardWidth);
    graphics.fill(cardX, cardY + cardWidth, cardX + cardWidth, cardY + cardHeight, 0xEE172033);
    graphics.fill(cardX, cardY + cardWidth, cardX + cardWidth, cardY + cardWidth + 3, card.color());
    DaltevelUi.centered(graphics, font, card.stars(), left + w / 2, cardY + cardWidth + (compact ? 8 : 14), card.color());
    DaltevelUi.centered(graphics, font, DaltevelUi.fit(font, card.name().getString(), cardWidth - 18), left + w / 2, cardY + cardWidth + (compact ? 20 : 31), -1);
    // Birthday takes precedence over limited for new cards; anything not new is labelled as a
    // duplicate.
    String type = isNew ? (card.birthday() ? "NEW BIRTHDAY MEMBER" : card.limited() ? "NEW LIMITED MEMBER" : "NEW MEMBER") : "DUPLICATE  /  WISH REWARD";
    DaltevelUi.centered(graphics, font, Component.literal(type), left + w / 2, cardY - (compact ? 13 : 25), isNew ? 0xFFFF6FAF : 0xFFFFC857);
    DaltevelUi.centered(graphics, font, Component.literal("REVEAL " + (revealIndex + 1) + " / " + pulls), left + w / 2, top + h - (compact ? 58 : 91), DaltevelUi.MUTED);
  }

  private void renderRewardStrip(GuiGraphics graphics, int left, int top, int w, int h, int revealIndex) {
    boolean compact = w < 620 || h < 340;
    // Only cards revealed so far are tiled, centred by their total width including gaps; single
    // pulls get larger tiles outside compact mode.
    int visible = Math.min(rewards.size(), revealIndex + 1), tile = compact ? 18 : pulls == 1 ? 32 : 28, tileGap = compact ? 3 : 5;
    int totalWidth = visible * tile + Math.max(0, visible - 1) * tileGap, x = left + (w - totalWidth) / 2, y = top + h - (compact ? 44 : 76);
    for (int index = 0; index < visible; index++) {
      DaltevelCardCatalog.CardEntry card = rewards.get(index);
      graphics.fill(x - 2, y - 2, x + tile + 2, y + tile + 2, card.color());
      DaltevelCardArt.blit(graphics, card, card.initialTrained(), x, y, tile, tile);
      x += tile + tileGap;
    }
  }

  @Override
  public boolean mouseClicked(double mouseX, double mouseY, int button) {
    if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
    // Layout is recomputed here exactly as in render, so any change to sizes or button positions
    // must be made in both places.
    int w = Math.min(800, width - 20), h = Math.min(460, height - 20), left = (width - w) / 2, top = (height - h) / 2;
    boolean compact = w < 620 || h < 340;
    if (!resultsLoaded && age > 140 && DaltevelUi.inside(mouseX, mouseY, left + w / 2 - (compact ? 50 : 60), top + h - (compact ? 25 : 38), compact ? 100 : 120, compact ? 20 : 26)) { onClose(); DaltevelMenuAudio.click(); return true; }
    if (!resultsLoaded) return super.mouseClicked(mouseX, mouseY, button);
    int endAge = INTRO_TICKS + rewards.size() * REVEAL_TICKS;
    // SKIP jumps age to the end so all cards show and the CONTINUE button appears; tick plays no
    // further reveal sound because the index is past the last card.
    if (age < endAge && DaltevelUi.inside(mouseX, mouseY, left + w - (compact ? 68 : 88), top + h - (compact ? 24 : 37), compact ? 56 : 68, compact ? 19 : 24)) { age = endAge; DaltevelMenuAudio.click(); return true; }
    if (age >= endAge && DaltevelUi.inside(mouseX, mouseY, left + w / 2 - (compact ? 58 : 76), top + h - (compact ? 25 : 38), compact ? 116 : 152, compact ? 20 : 26)) { onClose(); DaltevelMenuAudio.click(); return true; }
    return super.mouseClicked(mouseX, mouseY, button);
  }

  @Override
  public void onClose() { minecraft.setScreen(parent); }

  @Override
  public boolean isPauseScreen() { return false; }
}
