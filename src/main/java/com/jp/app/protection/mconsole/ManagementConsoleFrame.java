package com.jp.app.protection.mconsole;

import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;

/**
 * The console's main window: File, View (the actions of the active screen) and Help menus.
 */
public class ManagementConsoleFrame extends AppFrame
{
	/**
	 * The menu holds the look-and-feel group from addMenus, plus the orientation actions of
	 * whichever summary screen is active.
	 */
	public final ActionGroup MENU_VIEW_ACTION_GROUP = new ActionGroup( "View", 'V' );

	public ManagementConsoleFrame( ManagementConsoleMain console )
	{
		super( console, ManagementConsoleMain.productName );
		fFrame.setIconImage( MConsoleResources.LARGE_ICON.getImage() );
	}

	@Override
	protected void addMenus()
	{
		fMenuBarActionGroup.add( MENU_FILE_ACTION_GROUP );
		fMenuBarActionGroup.add( MENU_VIEW_ACTION_GROUP );
		MENU_VIEW_ACTION_GROUP.add( createLookAndFeelActionGroup() );
		fMenuBarActionGroup.add( MENU_HELP_ACTION_GROUP );
	}
}
