/*
 * Shows the licensing server's summary in the management console and flags recent request activity
 * with a badge on the screen's large icon. On build it adds a statistics dashboard and a details
 * dashboard. Each refresh compares the statistics dashboard's counters with the previous snapshot
 * and passes success or failure to setActivity, which shows the matching badge and restarts the
 * delayed invoker. When the invoker fires, actionPerformed clears the badge. While the screen is
 * active, its orientation actions sit in the frame's View menu.
 */
package com.jp.app.protection.mconsole;

import dev.gui.DecoratedImageIcon;
import dev.gui.DelayedInvoker;
import dev.kit.appshell.AppFrame;
import dev.kit.appshell.actions.ActionGroup;
import dev.kit.appshell.mconsole.gui.Dashboard;
import dev.kit.appshell.mconsole.gui.ServerConnectionDashboard;
import dev.kit.appshell.mconsole.gui.SummaryManagementScreen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;

/**
 * Implements ActionListener so the delayed invoker can call back into actionPerformed.
 */
public class LicensingServerSummaryScreen extends SummaryManagementScreen implements ActionListener
{
	/**
	 * Set only in build, and refresh reads it without a null check, so build must run before the
	 * first refresh.
	 */
	protected StatisticsDashboard fStatisticsDashboard;
	
	/**
	 * Built once in the constructor, added to the View menu in onActivate and removed again in
	 * onDeactivate.
	 */
	protected ActionGroup fDashboardsOrientationActionGroup;
	
	protected DecoratedImageIcon fLargeIcon = new DecoratedImageIcon( MConsoleResources.LARGE_ICON.getImage() );
	protected DecoratedImageIcon fLargeRolloverIcon = new DecoratedImageIcon( MConsoleResources.LARGE_ROLLOVER_ICON.getImage() );
	
	public static final int ACTIVITY_NONE = 0;
	public static final int ACTIVITY_SUCCESS = 1;
	public static final int ACTIVITY_FAILURE = 2;
	
	/**
	 * Last seen counters, starting at zero: if the server already reports 3 succeeded requests,
	 * the first refresh sees 3 against 0 and flags success.
	 */
	protected int fRequestSucceededCount = 0;
	protected int fRequestFailedCount = 0;
	protected int fRequestErrorsCount = 0;
	protected int fActiveLicenseSessionCount = 0;
	
	protected int fActivity = ACTIVITY_NONE;
	
	// Resets the activity indicator after 5 seconds without new activity
	protected DelayedInvoker fActivityDelayedInvoker = new DelayedInvoker( 5000, this );
	
	static final long serialVersionUID = -2496181164361844838L;

	public LicensingServerSummaryScreen()
	{
		fDashboardsOrientationActionGroup = new ActionGroup( getScreenName() );
		addDashboardsOrientationActions( fDashboardsOrientationActionGroup );
		
		// Both icons get the same position so the badge does not move on rollover.
		fLargeIcon.setDecorationPosition( 3 );
		fLargeRolloverIcon.setDecorationPosition( 3 );
	}
	
	@Override
	public void build( AppFrame appFrame )
	{
		fStatisticsDashboard = new StatisticsDashboard();
		fStatisticsDashboard.setExpanded( true );
		addDashboard( fStatisticsDashboard );
		
		Dashboard dashboard = new DetailsDashboard();
		dashboard.setExpanded( true );
		addDashboard( dashboard );
		
		super.build(appFrame);
		
		getServerConnectionDashboard().setServerIcon( MConsoleResources.SERVER_ICON );
		
		// A static call, so it applies to the class rather than to this screen's dashboard only.
		ServerConnectionDashboard.setSharedMode( true );
	}

	@Override
	public void onActivate()
	{
		// The cast below expects fAppFrame to be a ManagementConsoleFrame and throws
		// ClassCastException otherwise.
		super.onActivate();
		
		( (ManagementConsoleFrame)fAppFrame ).MENU_VIEW_ACTION_GROUP.add( fDashboardsOrientationActionGroup );
	}
	
	@Override
	public void onDeactivate()
	{
		( (ManagementConsoleFrame)fAppFrame ).MENU_VIEW_ACTION_GROUP.remove( fDashboardsOrientationActionGroup );

		super.onDeactivate();
	}
	
	@Override
	public Icon getLargeIcon()
	{
		return fLargeIcon;
	}
	
	@Override
	public Icon getLargeRolloverIcon()
	{
		return fLargeRolloverIcon;
	}
	
	public int getActivity()
	{
		return fActivity;
	}
	
	/**
	 * A repeated success only restarts the invoker, with no repaint. A positive value other than
	 * the two known ones shows the badge with whatever decoration it already had.
	 */
	public void setActivity( int value )
	{
		boolean dirty;
		
		dirty = false;
		
		fActivity = value;

		// Negative values take the else branch and reset just like ACTIVITY_NONE.
		if ( value > ACTIVITY_NONE )
		{
			fActivityDelayedInvoker.start();
			
			if ( fLargeIcon.isDecorationVisible() == false )
			{
				dirty = true;
				
				// We will reset it when the activity delayed invoker fires again so we just turn it on
				fLargeIcon.setDecorationVisible( true );
				fLargeRolloverIcon.setDecorationVisible( true );
			}
			
			if ( value == ACTIVITY_SUCCESS )
			{
				if ( fLargeIcon.getDecoration() != MConsoleResources.ACTIVITY_SUCCESS_ICON )
				{
					dirty = true;
				}
				
				fLargeIcon.setDecoration( MConsoleResources.ACTIVITY_SUCCESS_ICON );
				fLargeRolloverIcon.setDecoration( MConsoleResources.ACTIVITY_SUCCESS_ICON );
			}
			else if ( value == ACTIVITY_FAILURE )
			{
				if ( fLargeIcon.getDecoration() != MConsoleResources.ACTIVITY_FAILURE_ICON )
				{
					dirty = true;
				}
				
				fLargeIcon.setDecoration( MConsoleResources.ACTIVITY_FAILURE_ICON );
				fLargeRolloverIcon.setDecoration( MConsoleResources.ACTIVITY_FAILURE_ICON );
			}
		}
		else
		{
			// A reset always repaints, even when the badge was already hidden.
			dirty = true;
			
			fActivityDelayedInvoker.stop();

			fLargeIcon.setDecorationVisible( false );
			fLargeRolloverIcon.setDecorationVisible( false );
		}
		
		if ( dirty )
		{
			fAppFrame.getFrame().repaint();
		}
	}

	@Override
	public void refresh()
	{
		super.refresh();
		
		int requestSucceededCount;
		int requestFailedCount;
		int requestErrorsCount;
		int activeLicenseSessionCount;
		
		boolean requestSucceededHasChanged;
		boolean requestFailedHasChanged;
		int activitySnapshot;
		
		requestSucceededCount = fStatisticsDashboard.getRequestSucceededCount();
		requestFailedCount = fStatisticsDashboard.getRequestFailedCount();
		requestErrorsCount = fStatisticsDashboard.getRequestErrorsCount();
		activeLicenseSessionCount = fStatisticsDashboard.getActiveLicenseSessionCount();
		
		// A change in active sessions counts as success, and a change in errors counts as failure.
		requestSucceededHasChanged = requestSucceededCount != fRequestSucceededCount 
										|| activeLicenseSessionCount != fActiveLicenseSessionCount;
		requestFailedHasChanged = requestFailedCount != fRequestFailedCount 
							|| requestErrorsCount != fRequestErrorsCount;
		
		activitySnapshot = 0;
		
		if ( requestSucceededHasChanged )
		{
			activitySnapshot = ACTIVITY_SUCCESS;
		}
		
		// Checked after success, so failure wins when both change: succeeded 10 to 12 and failed 1
		// to 2 gives ACTIVITY_FAILURE.
		if ( requestFailedHasChanged )
		{
			activitySnapshot = ACTIVITY_FAILURE;
		}
		
		if ( activitySnapshot > ACTIVITY_NONE ) // also the same activity again: the indicator stays 5 seconds after the last
		{
			setActivity( activitySnapshot );
		}
		
		// The snapshot is updated on every refresh, so each change is flagged once.
		fRequestSucceededCount = requestSucceededCount;
		fRequestFailedCount = requestFailedCount;
		fRequestErrorsCount = requestErrorsCount;
		fActiveLicenseSessionCount = activeLicenseSessionCount;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// Events from any other source are ignored.
		if ( e.getSource() == fActivityDelayedInvoker )
		{
			setActivity( ACTIVITY_NONE );
		}
	}
}
