/*
 * Holds fixed version and build strings; getFullVersion joins them, giving "1.0 (build 1)" with
 * the values shown.
 */
package com.jp.app.protection.mconsole;

/**
 * Version and build of the console.
 */
public class VersionInfo
{
	public static final String VERSION = "1.0";

	public static final String BUILD = "1";

	public String getVersion()
	{
		return VERSION;
	}

	public String getBuildVersion()
	{
		return BUILD;
	}

	public String getFullVersion()
	{
		return getVersion() + " (build " + getBuildVersion() + ")";
	}
}
