package com.jp.app.protection.mconsole;

/**
 * Builds and shows the console's main window; runs on the event thread.
 */
public class LaunchTask implements Runnable
{
	protected ManagementConsoleMain fConsole;

	public LaunchTask( ManagementConsoleMain console )
	{
		fConsole = console;
	}

	/**
	 * This must run on the event thread. launch() queues it with SwingUtilities.invokeLater.
	 */
	public void run()
	{
		ManagementConsoleFrame frame = new ManagementConsoleFrame( fConsole );
		frame.build();
		frame.addScreen( new LicensingServerSummaryScreen() );
		frame.show();
	}
}
