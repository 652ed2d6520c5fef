/*
 * Stand-in for the INCORS Alloy look and feel (commercial, not served by any registry). It is the JDK's Metal look
 * and feel painted with the fonts of the given Alloy theme; only the members the console calls.
 */
package com.incors.plaf.alloy;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel {

	private final DefaultAlloyTheme fTheme;

	public AlloyLookAndFeel(DefaultAlloyTheme theme) {
		fTheme = theme;
	}

	/** Sets a look and feel property, such as the real Alloy's licence code; the stand-in has none. */
	public static void setProperty(String key, String value) {
	}

	@Override
	public String getName() {
		return "Alloy";
	}

	@Override
	public String getID() {
		return "Alloy";
	}

	@Override
	public String getDescription() {
		return "Stand-in for the INCORS Alloy look and feel, built on Metal";
	}

	@Override
	public UIDefaults getDefaults() {
		setCurrentTheme(fTheme);
		return super.getDefaults();
	}
}
