package dev.gui;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * A colour derived from a UIManager colour: a negative factor darkens it to
 * that share of its brightness, a positive one brightens it by the inverse
 * share (1.0 keeps the colour).
 */
public class ShadedColor extends Color {

	public ShadedColor(final String key, final float factor) {
		// The key must name a colour in UIManager; a missing one fails inside shade.
		super(shade(UIManager.getColor(key), factor));
	}

	private static int shade(final Color base, final float factor) {
		final float[] hsb = Color.RGBtoHSB(base.getRed(), base.getGreen(), base.getBlue(), null);
		// Negative factors scale brightness, so 0.6 with -0.5 gives 0.3. Positive factors divide
		// it, capped at 1, so 0.6 with 0.8 gives 0.75.
		final float b = factor < 0 ? hsb[2] * -factor : Math.min(1f, hsb[2] / factor);
		return Color.HSBtoRGB(hsb[0], hsb[1], b);
	}

}
