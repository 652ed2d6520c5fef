package com.jp.protection.pub;

/**
 * Receives the events of both the LicenseReader and the LicenseHost.
 *
 * @see LicenseAdapter
 */
public interface LicenseListener extends LicenseHostListener, LicenseReaderListener {
}
