/*
 * Each refresh rebuilds the whole HTML text of a text details pane. It reads the current user from
 * the user manager bean and the remaining rows from the statistics bean, both looked up through
 * the given connection. A null connection replaces the table with a single "Not connected" line.
 */
package com.jp.app.protection.mconsole;

import com.jp.protection.priv.pro.lserver.mx.ManagementSupport;
import com.jp.protection.priv.pro.lserver.mx.StatisticsMBean;
import com.jp.protection.priv.pro.lserver.mx.UserMgrMBean;

import dev.gui.pane.TextDetailsPane;
import dev.kit.appshell.mconsole.ServerConnection;
import dev.kit.appshell.mconsole.User;
import dev.kit.appshell.mconsole.gui.Dashboard;

import java.text.DateFormat;

/**
 * Details of the connected licensing server, as its management beans tell them: the user the console logged in as,
 * the server's status, start time, licence state and licensed products, and today's most licence sessions.
 */
public class DetailsDashboard extends Dashboard
{
	static final long serialVersionUID = 1L;

	public DetailsDashboard()
	{
		// The content is this anonymous TextDetailsPane, and refresh casts fContent back to that
		// type, so both places must use the same class.
		super( "Details", new TextDetailsPane()
		{
			static final long serialVersionUID = 1L;

			@Override
			protected Class getItemClass()
			{
				return null;
			}
		} );
	}

	@Override
	public void refresh( ServerConnection connection )
	{
		TextDetailsPane details = (TextDetailsPane)fContent;

		// No bean is touched without a connection, so the pane can be refreshed after a
		// disconnect.
		if ( connection == null )
		{
			details.setDetails( "<html>Not connected</html>" );
			return;
		}

		StatisticsMBean statistics = connection.getMBean( ManagementSupport.STATISTICS, StatisticsMBean.class );
		User user = connection.getMBean( ManagementSupport.USERS, UserMgrMBean.class ).getCurrentUser();

		// The date uses the default locale's date-time format. The last row passes scope 0, which
		// stands for today, as in the statistics dashboard.
		details.setDetails( "<html><table>"
				+ "<tr><td>Server:</td><td>" + connection.getHost() + ":" + connection.getPort() + "</td></tr>"
				+ "<tr><td>Logged in as:</td><td>" + user.getName() + " (role " + user.getRole() + ")</td></tr>"
				+ "<tr><td>Status:</td><td>" + statistics.getServerStatus() + "</td></tr>"
				+ "<tr><td>Licence:</td><td>" + ( statistics.isLicensed() ? "licensed" : "not licensed" ) + "</td></tr>"
				+ "<tr><td>Licensed products:</td><td>" + String.join( ", ", statistics.getLicensedProducts() ) + "</td></tr>"
				+ "<tr><td>Started:</td><td>" + DateFormat.getDateTimeInstance().format( statistics.getStartTime() ) + "</td></tr>"
				+ "<tr><td>Most licence sessions today:</td><td>" + statistics.getMaxLicenseSessionCount( 0 ) + "</td></tr>"
				+ "</table></html>" );
	}
}
