package com.jp.app.protection.mconsole;

import com.jp.protection.priv.pro.lserver.mx.StatisticsMBean;

import dev.gui.pane.TextDetailsPane;
import dev.kit.appshell.mconsole.ServerConnection;
import dev.kit.appshell.mconsole.gui.Dashboard;

import java.text.DateFormat;

/**
 * Details of the connected licensing server: its status, start time, licence state and licensed products.
 */
public class DetailsDashboard extends Dashboard
{
	static final long serialVersionUID = 1L;

	public DetailsDashboard()
	{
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

		if ( connection == null )
		{
			details.setDetails( "<html>Not connected</html>" );
			return;
		}

		StatisticsMBean statistics = connection.getMBean( "TODO:type=Statistics", StatisticsMBean.class );

		details.setDetails( "<html><table>"
				+ "<tr><td>Server:</td><td>" + connection + "</td></tr>"
				+ "<tr><td>Started:</td><td>" + DateFormat.getDateTimeInstance().format( statistics.getStartTime() ) + "</td></tr>"
				+ "</table></html>" );
	}
}
