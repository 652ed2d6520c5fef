/*
 * Stand-in for the INCORS Alloy font theme (see AlloyLookAndFeel): the first of the given font families that
 * this machine has, in a normal and a small size.
 */
package com.incors.plaf.alloy.themes;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;

import javax.swing.plaf.FontUIResource;

public class CustomFontTheme {

	private final FontUIResource fNormalFont;

	private final FontUIResource fSmallFont;

	public CustomFontTheme(String[] fontNames, int normalSize, int smallSize) {
		String family = Font.DIALOG;
		List<String> installed = Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		for (String name : fontNames) {
			if (installed.contains(name)) {
				family = name;
				break;
			}
		}
		fNormalFont = new FontUIResource(family, Font.PLAIN, normalSize);
		fSmallFont = new FontUIResource(family, Font.PLAIN, smallSize);
	}

	public FontUIResource getNormalFont() {
		return fNormalFont;
	}

	public FontUIResource getSmallFont() {
		return fSmallFont;
	}
}
