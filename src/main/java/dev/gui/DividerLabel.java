package dev.gui;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * A label followed (or underlined) by a divider line. Styles: 0 etched line,
 * 1 solid line (in the line colour), 2 underline (in the line colour),
 * 3 etched underline, 4 etched underline with a gradient accent.
 */
public class DividerLabel extends JLabel {

	private int style;

	private Color lineColor;

	public DividerLabel(final String text) {
		super(text);
	}

	@Override
	public void updateUI() {
		// Installs DividerLabelUI on every look-and-feel change, so the divider keeps painting.
		setUI(new DividerLabelUI());
	}

	public int getStyle() {
		return this.style;
	}

	public void setStyle(final int style) {
		this.style = style;
		// Repaint so a new style or line colour shows at once.
		repaint();
	}

	public Color getLineColor() {
		return this.lineColor;
	}

	public void setLineColor(final Color lineColor) {
		this.lineColor = lineColor;
		repaint();
	}

}
