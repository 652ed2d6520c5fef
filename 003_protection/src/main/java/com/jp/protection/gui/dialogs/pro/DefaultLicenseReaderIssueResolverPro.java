package com.jp.protection.gui.dialogs.pro;

import com.jp.protection.gui.dialogs.DefaultLicenseReaderIssueResolver;
import com.jp.protection.pub.LicenseReader;

import java.awt.Component;

/**
 * The LicenseReaderIssueResolver of the PRO protection.
 */
public class DefaultLicenseReaderIssueResolverPro extends DefaultLicenseReaderIssueResolver {
  public DefaultLicenseReaderIssueResolverPro(LicenseReader aLicenseReader, Component anOwner) {
    super(aLicenseReader, anOwner);
  }
}
