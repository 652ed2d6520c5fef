/*
 * The static main reads the command file and hands each kept line to run. For a connect line, run
 * swaps the connection list; for any other command, it sends the line to every connection not yet
 * marked failed. execute maps the command word to calls on the statistics, licence session, access
 * list and launcher beans. fConnections and fFailed are shared by run and setConnections, and main
 * always ends in setConnections, which disconnects every connection still held.
 */
package com.jp.app.protection.mconsole;

import com.jp.protection.priv.pro.lserver.mx.AccessListMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LauncherStorageMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.LicenseSessionMgrMBean;
import com.jp.protection.priv.pro.lserver.mx.ManagementSupport;
import com.jp.protection.priv.pro.lserver.mx.StatisticsMBean;
import com.jp.protection.priv.pro.lserver.mx.StatisticsMBean.DownloadableStatisticsDescriptor;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.lserver.rmi.RMISSLClientSocketFactory;

import dev.kit.appshell.mconsole.ServerConnection;
import dev.util.rule.ComplexCondition;
import dev.util.rule.CompositeRule;
import dev.util.rule.GroupRule;
import dev.util.rule.Rule;
import dev.util.rule.RuleCondition;
import dev.util.rule.RuleParser;
import dev.util.rule.RuleWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Runs a command file without a window: one command a line, lines starting with # are comments. Each command runs
 * against the server connections the console has saved, or the one a <code>connect</code> line names, and prints its
 * results and errors to standard output. The commands are the operations of the server's management beans; the
 * README lists them.
 */
public class ManagementConsoleCommandLineMain
{
	/**
	 * Holds every command that execute accepts; connect is handled before this lookup, and any
	 * other word is rejected before a connection is opened.
	 */
	protected static final List<String> COMMANDS = Arrays.asList( "statistics", "download", "sessions", "revoke", "acl",
			"acl-set", "launchers", "add-launcher", "remove-launcher" );

	/**
	 * Holds the launcher configuration path used by add-launcher; when it is null, that command
	 * reports an error.
	 */
	protected String fConfig;

	protected List<ServerConnection> fConnections = new ArrayList<ServerConnection>();

	/**
	 * Lists the connections whose connect attempt threw; run skips them until setConnections
	 * clears the list.
	 */
	protected List<ServerConnection> fFailed = new ArrayList<ServerConnection>();

	public ManagementConsoleCommandLineMain( String config )
	{
		fConfig = config;
	}

	public static void main( ManagementConsoleMain console, String config, String commandFile )
	{
		ManagementConsoleCommandLineMain main = new ManagementConsoleCommandLineMain( config );
		// Reloads the saved connections first, so the file runs against the current saved list.
		console.reloadServerConnections();
		main.fConnections.addAll( console.getConsoleModel().getServerConnections() );
		try ( BufferedReader reader = new BufferedReader( new FileReader( commandFile ) ) )
		{
			String line;
			while ( ( line = reader.readLine() ) != null )
			{
				// Trimming lets indented lines and indented # comments count, and keeps the first
				// word of a line non-empty for run.
				line = line.trim();
				if ( line.length() > 0 && !line.startsWith( "#" ) )
				{
					main.run( line );
				}
			}
		}
		catch ( IOException e )
		{
			System.out.println( "Cannot read the command file: " + e.getMessage() );
		}
		finally
		{
			// Runs after a read error too: swapping in an empty list disconnects each connection
			// that is still held.
			main.setConnections( new ArrayList<ServerConnection>() );
		}
	}

	protected void setConnections( List<ServerConnection> connections )
	{
		// Disconnects the old connections before replacing them, and clears the failed list so the
		// new set gets fresh attempts.
		for ( ServerConnection connection : fConnections )
		{
			connection.disconnect();
		}
		fConnections = connections;
		fFailed.clear();
	}

	/**
	 * Runs the command line against each server connection: connected at its first command, a connection that
	 * fails is reported once and left out.
	 */
	protected void run( String line )
	{
		String[] words = line.split( "\\s+" );
		if ( words[0].equals( "connect" ) )
		{
			// Needs exactly five words and an all-digit port; for example "connect host 1099 admin
			// secret" gives host, port 1099, user and password.
			if ( words.length != 5 || !words[2].matches( "\\d+" ) )
			{
				System.out.println( "Usage: connect HOST PORT USER PASSWORD" );
				return;
			}
			ServerConnection connection = new ServerConnection( words[1], Integer.parseInt( words[2] ), words[3], words[4] );
			connection.setClientSocketFactory( new RMISSLClientSocketFactory() );
			// Replaces the saved connections, so later commands go only to this server; the
			// connection stays unconnected until its first command.
			setConnections( new ArrayList<ServerConnection>( Arrays.asList( connection ) ) );
			return;
		}
		if ( !COMMANDS.contains( words[0] ) )
		{
			System.out.println( "Unknown command: " + line );
			return;
		}
		// Only prints a hint; the loop below then does nothing.
		if ( fConnections.isEmpty() )
		{
			System.out.println( "No server connection: save one in the console or name one with connect HOST PORT USER PASSWORD" );
		}
		for ( ServerConnection connection : fConnections )
		{
			if ( fFailed.contains( connection ) )
			{
				continue;
			}
			// Echoes the command under each connection's name, so the output shows which server
			// each result belongs to.
			System.out.println( connection + "> " + line );
			try
			{
				// Connects lazily and once; an open connection is reused by later lines.
				if ( !connection.isConnected() )
				{
					connection.connect();
				}
			}
			catch ( Exception e )
			{
				// Reports a failing server once, because later lines skip it through fFailed.
				fFailed.add( connection );
				System.out.println( "Cannot connect to " + connection + ": " + ServerConnection.reason( e ) );
				continue;
			}
			try
			{
				execute( connection, words );
			}
			catch ( Exception e )
			{
				// Usage errors from argument, number format errors and bean failures all end here;
				// the loop still goes on to the next connection.
				System.out.println( "Error: " + ServerConnection.reason( e ) );
			}
		}
	}

	protected static String argument( String[] words, int index, String usage )
	{
		// Throws instead of returning null, so each command aborts with its usage text printed as
		// the error.
		if ( index >= words.length )
		{
			throw new IllegalArgumentException( "Usage: " + usage );
		}
		return words[index];
	}

	/**
	 * @return the scope of the statistics: days before today (0 today), all days for "all"
	 */
	protected static int scope( String[] words, int index )
	{
		if ( index >= words.length )
		{
			return 0;
		}
		// Turns a day count into a negative offset. "statistics 3" passes -3, a missing word
		// passes 0 (today), "all" passes Integer.MAX_VALUE, and a non-number throws.
		return words[index].equals( "all" ) ? Integer.MAX_VALUE : -Integer.parseInt( words[index] );
	}

	protected void execute( ServerConnection connection, String[] words ) throws Exception
	{
		String command = words[0];
		if ( command.equals( "statistics" ) )
		{
			StatisticsMBean statistics = connection.getMBean( ManagementSupport.STATISTICS, StatisticsMBean.class );
			int scope = scope( words, 1 );
			System.out.println( "Requests succeeded: " + statistics.getRequestsSucceededCount( scope ) );
			System.out.println( "Requests failed: " + statistics.getRequestsFailedCount( scope ) );
			System.out.println( "Errors: " + statistics.getErrorsCount( scope ) );
			System.out.println( "Most licence sessions: " + statistics.getMaxLicenseSessionCount( scope ) );
			System.out.println( "Active licence sessions: " + statistics.getActiveLicenseSessionCount() );
			System.out.println( "Started: " + statistics.getStartTime() );
			for ( DownloadableStatisticsDescriptor descriptor : statistics.getDownloadableStatisticsDescriptors() )
			{
				System.out.println( "Document " + descriptor.getID() + ": " + descriptor.getName() );
			}
		}
		else if ( command.equals( "download" ) )
		{
			String usage = "download ID FILE [all|DAYS]";
			// All three words are read before the bean is called, so a missing ID or FILE fails
			// without touching the server.
			File file = new File( argument( words, 2, usage ) );
			byte[] document = connection.getMBean( ManagementSupport.STATISTICS, StatisticsMBean.class )
					.downloadStatistics( scope( words, 3 ), argument( words, 1, usage ) );
			// A null document means the server has nothing for that ID; no file is created.
			if ( document == null )
			{
				System.out.println( "No data for " + words[1] );
				return;
			}
			// Creates the file or overwrites an existing one.
			Files.write( file.toPath(), document );
			System.out.println( "Saved " + document.length + " bytes to " + file );
		}
		else if ( command.equals( "sessions" ) )
		{
			LicenseSessionMgrMBean sessions = connection.getMBean( ManagementSupport.LICENSE_SESSIONS, LicenseSessionMgrMBean.class );
			for ( Object session : sessions.getLicenseSessions() )
			{
				System.out.println( session );
			}
			// The count comes from a separate call for the session IDs, not from the list printed
			// above.
			System.out.println( sessions.getLicenseSessionIDs().length + " licence session(s)" );
		}
		else if ( command.equals( "revoke" ) )
		{
			String id = argument( words, 1, "revoke SESSION_ID [MESSAGE]" );
			// Joins every word after the ID with single spaces: "revoke S1 please log off" sends
			// "please log off", and a lone ID sends an empty message.
			String message = String.join( " ", Arrays.asList( words ).subList( 2, words.length ) );
			connection.getMBean( ManagementSupport.LICENSE_SESSIONS, LicenseSessionMgrMBean.class ).revokeLicenseSession( id, message );
			System.out.println( "Revoked " + id );
		}
		else if ( command.equals( "acl" ) )
		{
			int rule = Integer.parseInt( argument( words, 1, "acl RULE" ) );
			AccessListMgrMBean accessLists = connection.getMBean( ManagementSupport.ACCESS_LISTS, AccessListMgrMBean.class );
			// Reads the first (true) and second (false) conditions of the access list and prints
			// them together in rule syntax.
			RuleWriter.write( new CompositeRule( accessLists.getCondition( rule, true ), accessLists.getCondition( rule, false ) ), System.out );
		}
		else if ( command.equals( "acl-set" ) )
		{
			String usage = "acl-set RULE FILE";
			int rule = Integer.parseInt( argument( words, 1, usage ) );
			CompositeRule rules = new RuleParser( new File( argument( words, 2, usage ) ) ).load();
			AccessListMgrMBean accessLists = connection.getMBean( ManagementSupport.ACCESS_LISTS, AccessListMgrMBean.class );
			// Sends the first group, then the second; an empty group leaves that condition on the
			// server as it is.
			for ( boolean first : new boolean[] { true, false } )
			{
				GroupRule group = first ? rules.getFirstGroup() : rules.getSecondGroup();
				if ( !group.getRules().isEmpty() )
				{
					RuleCondition condition = ( (Rule)group.getRules().get( 0 ) ).getCondition();
					// A lone rule whose condition is already a ComplexCondition is sent unchanged.
					// Several rules, or one plain condition, are wrapped in a new
					// ComplexCondition, whose flag is true only for the single-rule case.
					if ( group.getRules().size() > 1 || !( condition instanceof ComplexCondition ) )
					{
						// the rules of a group are tried until one passes: two or more conditions hold when any of them does
						ComplexCondition all = new ComplexCondition( group.getRules().size() == 1 );
						for ( Object each : group.getRules() )
						{
							all.getConditions().add( ( (Rule)each ).getCondition() );
						}
						condition = all;
					}
					// The cast holds on both paths: the condition is either the rule's own
					// ComplexCondition or the wrapper built above.
					accessLists.updateCondition( (ComplexCondition)condition, rule, first );
					System.out.println( "Replaced the " + ( first ? "first" : "second" ) + " condition of access list " + rule );
				}
			}
		}
		else if ( command.equals( "launchers" ) )
		{
			Map<String, String> launchers = connection.getMBean( ManagementSupport.LAUNCHERS, LauncherStorageMgrMBean.class ).getLauncherKeyMap();
			for ( Map.Entry<String, String> launcher : launchers.entrySet() )
			{
				System.out.println( launcher.getKey() + " " + launcher.getValue() );
			}
			System.out.println( launchers.size() + " launcher configuration(s)" );
		}
		else if ( command.equals( "add-launcher" ) )
		{
			if ( fConfig == null )
			{
				throw new IllegalArgumentException( "add-launcher adds the launcher configuration of -config FILE" );
			}
			// Reloads the file for every connection, so each server gets the file's current
			// contents.
			ProtectionLauncherConfig config = ManagementConsoleMain.loadLauncherConfig( new File( fConfig ) );
			connection.getMBean( ManagementSupport.LAUNCHERS, LauncherStorageMgrMBean.class ).addLauncher( config );
			System.out.println( "Added the launcher configuration " + fConfig );
		}
		else
		{
			String key = argument( words, 1, "remove-launcher KEY" );
			LauncherStorageMgrMBean launchers = connection.getMBean( ManagementSupport.LAUNCHERS, LauncherStorageMgrMBean.class );
			// Asks the server first, so a refused key becomes an error line and removeLauncher is
			// not called.
			if ( !launchers.canRemoveLauncher( key ) )
			{
				throw new IllegalArgumentException( "The launcher configuration " + key + " cannot be removed" );
			}
			launchers.removeLauncher( key );
			System.out.println( "Removed " + key );
		}
	}
}
