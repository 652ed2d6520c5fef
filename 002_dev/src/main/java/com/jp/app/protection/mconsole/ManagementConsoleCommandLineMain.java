package com.jp.app.protection.mconsole;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Runs a command file without a window: one command a line, lines starting with # are comments.
 */
public class ManagementConsoleCommandLineMain
{
	public static void main( ManagementConsoleMain console, String config, String commandFile )
	{
		try ( BufferedReader reader = new BufferedReader( new FileReader( commandFile ) ) )
		{
			String line;
			while ( ( line = reader.readLine() ) != null )
			{
				line = line.trim();
				if ( line.length() > 0 && !line.startsWith( "#" ) )
				{
					System.out.println( "Unknown command: " + line );
				}
			}
		}
		catch ( IOException e )
		{
			System.out.println( "Cannot read the command file: " + e.getMessage() );
		}
	}
}
