/*
 * Stand-in for the INCORS Alloy default theme (see AlloyLookAndFeel): a Metal theme whose fonts come from a
 * CustomFontTheme.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.alloy.themes.CustomFontTheme;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class DefaultAlloyTheme extends DefaultMetalTheme {

	private final CustomFontTheme fFontTheme;

	public DefaultAlloyTheme(CustomFontTheme fontTheme) {
		fFontTheme = fontTheme;
	}

	@Override
	public String getName() {
		return "Alloy";
	}

	@Override
	public FontUIResource getControlTextFont() {
		return fFontTheme.getNormalFont();
	}

	@Override
	public FontUIResource getSystemTextFont() {
		return fFontTheme.getNormalFont();
	}

	@Override
	public FontUIResource getUserTextFont() {
		return fFontTheme.getNormalFont();
	}

	@Override
	public FontUIResource getMenuTextFont() {
		return fFontTheme.getNormalFont();
	}

	@Override
	public FontUIResource getWindowTitleFont() {
		return fFontTheme.getNormalFont();
	}

	@Override
	public FontUIResource getSubTextFont() {
		return fFontTheme.getSmallFont();
	}
}
