/*
 * Loads each image once, while the class initialises, and the console then shares the same icon
 * objects through these constants.
 */
package com.jp.app.protection.mconsole;

import javax.swing.ImageIcon;

/**
 * The console's images (blank placeholders; the activity marks are plain green and red).
 */
public class MConsoleResources
{
	public static final ImageIcon LARGE_ICON = load( "images/large.png" );

	public static final ImageIcon LARGE_ROLLOVER_ICON = load( "images/large_rollover.png" );

	public static final ImageIcon SERVER_ICON = load( "images/server.png" );

	public static final ImageIcon ACTIVITY_SUCCESS_ICON = load( "images/activity_success.png" );

	public static final ImageIcon ACTIVITY_FAILURE_ICON = load( "images/activity_failure.png" );

	protected static ImageIcon load( String name )
	{
		// The name has no leading slash, so Class.getResource looks it up relative to this class's
		// package.
		return new ImageIcon( MConsoleResources.class.getResource( name ) );
	}
}
