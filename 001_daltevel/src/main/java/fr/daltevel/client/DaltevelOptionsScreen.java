/*
 * Lists each client option as a card that toggles when left-clicked, inside a panel that is scaled
 * about the screen centre by an opening animation. age counts ticks and, with partialTick, feeds
 * DaltevelUi.openScale; the transform applies only to drawing. mouseClicked recomputes the row
 * geometry with the same formulas and tests it without the transform.
 */
package fr.daltevel.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class DaltevelOptionsScreen extends Screen {
	private final Screen parent;
	/**
	 * Ticks since the screen opened, used only for the opening scale.
	 */
	private int age;

	public DaltevelOptionsScreen(Screen parent) {
		super(Component.literal("DALTEVEL Options"));
		this.parent = parent;
	}

	@Override
	public void tick() { this.age++; }

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		DaltevelUi.backdrop(g, this.width, this.height);
		float scale = DaltevelUi.openScale(this.age + partialTick);
		g.pose().pushPose();
		// Shifts by half the space the scale frees, so the centre stays put; e.g. scale 0.9 on
		// width 400 shifts by 20, and x = 200 maps to 20 + 180 = 200.
		g.pose().translate(this.width * (1.0F - scale) / 2.0F, this.height * (1.0F - scale) / 2.0F, 0.0F);
		g.pose().scale(scale, scale, 1.0F);
		int width = Math.min(560, this.width - 18);
		int height = Math.min(390, this.height - 18);
		int left = (this.width - width) / 2;
		int top = (this.height - height) / 2;
		DaltevelUi.softPanel(g, left, top, width, height);
		g.drawString(this.font, "DALTEVEL OPTIONS", left + 20, top + 18, DaltevelUi.TEXT, false);
		g.drawString(this.font, "QUALITY, COMFORT AND ACCESSIBILITY  /  NO CHEATS", left + 20, top + 35, 0xFF39C5BB, false);
		DaltevelClientOptions.Option[] options = DaltevelClientOptions.Option.values();
		int gap = 7;
		// Rows share the height left under the header but stay between 36 and 48 px; e.g. with
		// four options and height 390, (390 - 96 - 21) / 4 = 68 becomes 48.
		int rowHeight = Math.max(36, Math.min(48, (height - 96 - gap * (options.length - 1)) / options.length));
		int rowY = top + 62;
		for (int index = 0; index < options.length; index++) {
			DaltevelClientOptions.Option option = options[index];
			int y = rowY + index * (rowHeight + gap);
			// Enabled options get the teal accent and disabled ones grey, for both the card and
			// its state pill.
			int accent = option.enabled() ? 0xFF39C5BB : 0xFF9BACBF;
			DaltevelUi.roundedCard(g, left + 18, y, width - 36, rowHeight, accent);
			g.drawString(this.font, DaltevelUi.fit(this.font, option.label(), width - 170), left + 31, y + 9, DaltevelUi.TEXT, false);
			g.drawString(this.font, DaltevelUi.fit(this.font, option.description(), width - 170), left + 31, y + 23,
				DaltevelUi.MUTED, false);
			// The 22 px pill is centred vertically in the row.
			DaltevelUi.pill(g, this.font, option.stateLabel(), left + width - 92, y + (rowHeight - 22) / 2, 56, 22, accent);
		}
		// Undoes the push above so the scale does not reach later drawing.
		g.pose().popPose();
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (button != 0) return super.mouseClicked(mouseX, mouseY, button);
		int width = Math.min(560, this.width - 18);
		int height = Math.min(390, this.height - 18);
		int left = (this.width - width) / 2;
		int top = (this.height - height) / 2;
		DaltevelClientOptions.Option[] options = DaltevelClientOptions.Option.values();
		int gap = 7;
		int rowHeight = Math.max(36, Math.min(48, (height - 96 - gap * (options.length - 1)) / options.length));
		int rowY = top + 62;
		for (int index = 0; index < options.length; index++) {
			int y = rowY + index * (rowHeight + gap);
			if (DaltevelUi.inside(mouseX, mouseY, left + 18, y, width - 36, rowHeight)) {
				// render reads enabled() every frame, so the new state appears on the next draw.
				DaltevelClientOptions.toggle(options[index]);
				DaltevelMenuAudio.click();
				return true;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public void onClose() { this.minecraft.setScreen(this.parent); }

	@Override
	public boolean isPauseScreen() { return false; }
}
