package com.jp.app.protection.mconsole;

import dev.gui.actions.BasicAction;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * The actions of the About box.
 */
public class AboutActions extends BasicAction
{
	/** Closes the window of the button it is pressed on. */
	public static final Action closeAction = new AboutActions( "Close" );

	protected AboutActions( String label )
	{
		setLabel( label );
	}

	@Override
	public void performAction( Object source, String event )
	{
		// The window is hidden, not disposed, so showAboutDialog can show the same dialog again. A
		// source outside any window is ignored.
		Window window = SwingUtilities.getWindowAncestor( (Component)source );
		if ( window != null )
		{
			window.setVisible( false );
		}
	}
}
