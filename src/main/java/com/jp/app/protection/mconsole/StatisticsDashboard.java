/*
 * Each refresh reads today's counters and the active session count from the statistics bean of the
 * given connection. It stores them in fields, which the getters return, and writes them into the
 * value labels. With a null connection, the labels are reset to dashes while the fields keep the
 * last values read.
 */
package com.jp.app.protection.mconsole;

import com.jp.protection.priv.pro.lserver.mx.ManagementSupport;
import com.jp.protection.priv.pro.lserver.mx.StatisticsMBean;

import dev.kit.appshell.mconsole.ServerConnection;
import dev.kit.appshell.mconsole.gui.Dashboard;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Today's request statistics of the connected licensing server: requests succeeded, failed, errors and the active
 * licence sessions. Without a connection it shows dashes and keeps the last counters.
 */
public class StatisticsDashboard extends Dashboard
{
	static final long serialVersionUID = 1L;

	/**
	 * Hold the values from the last refresh that had a connection; they stay 0 until the first
	 * one.
	 */
	protected int fRequestSucceededCount;
	protected int fRequestFailedCount;
	protected int fRequestErrorsCount;
	protected int fActiveLicenseSessionCount;

	protected JLabel fRequestSucceededLabel = new JLabel( "-" );
	protected JLabel fRequestFailedLabel = new JLabel( "-" );
	protected JLabel fRequestErrorsLabel = new JLabel( "-" );
	protected JLabel fActiveLicenseSessionLabel = new JLabel( "-" );

	public StatisticsDashboard()
	{
		// Uses two columns and as many rows as needed (12 px horizontal and 4 px vertical gaps),
		// so each caption sits beside its value.
		super( "Statistics (today)", new JPanel( new GridLayout( 0, 2, 12, 4 ) ) );

		// The order of adds pairs each caption with the label that follows it; reordering them
		// moves values under the wrong caption.
		fContent.add( new JLabel( "Requests succeeded:" ) );
		fContent.add( fRequestSucceededLabel );
		fContent.add( new JLabel( "Requests failed:" ) );
		fContent.add( fRequestFailedLabel );
		fContent.add( new JLabel( "Errors:" ) );
		fContent.add( fRequestErrorsLabel );
		fContent.add( new JLabel( "Active licence sessions:" ) );
		fContent.add( fActiveLicenseSessionLabel );
	}

	@Override
	public void refresh( ServerConnection connection )
	{
		if ( connection == null )
		{
			fRequestSucceededLabel.setText( "-" );
			fRequestFailedLabel.setText( "-" );
			fRequestErrorsLabel.setText( "-" );
			fActiveLicenseSessionLabel.setText( "-" );
			return;
		}

		StatisticsMBean statistics = connection.getMBean( ManagementSupport.STATISTICS, StatisticsMBean.class );

		// Scope 0 asks the bean for today only, matching the "today" title.
		fRequestSucceededCount = statistics.getRequestsSucceededCount( 0 );
		fRequestFailedCount = statistics.getRequestsFailedCount( 0 );
		fRequestErrorsCount = statistics.getErrorsCount( 0 );
		fActiveLicenseSessionCount = statistics.getActiveLicenseSessionCount();

		fRequestSucceededLabel.setText( String.valueOf( fRequestSucceededCount ) );
		fRequestFailedLabel.setText( String.valueOf( fRequestFailedCount ) );
		fRequestErrorsLabel.setText( String.valueOf( fRequestErrorsCount ) );
		fActiveLicenseSessionLabel.setText( String.valueOf( fActiveLicenseSessionCount ) );
	}

	public int getRequestSucceededCount()
	{
		return fRequestSucceededCount;
	}

	public int getRequestFailedCount()
	{
		return fRequestFailedCount;
	}

	public int getRequestErrorsCount()
	{
		return fRequestErrorsCount;
	}

	public int getActiveLicenseSessionCount()
	{
		return fActiveLicenseSessionCount;
	}
}
