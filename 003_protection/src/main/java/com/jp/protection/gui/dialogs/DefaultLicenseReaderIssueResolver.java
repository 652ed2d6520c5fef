package com.jp.protection.gui.dialogs;

import com.jp.protection.pub.LicenseReader;
import com.jp.protection.pub.LicenseReaderIssueResolver;
import com.jp.protection.pub.ProductInfo;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Resolves a missing or corrupted License by letting the user choose a License file, which the LicenseReader
 * stores if it is a License of the product. Without a display nothing can be resolved.
 */
public class DefaultLicenseReaderIssueResolver implements LicenseReaderIssueResolver {
  public DefaultLicenseReaderIssueResolver(LicenseReader aLicenseReader, Component anOwner) {
    fLicenseReader = aLicenseReader;
    fOwner = anOwner;
  }

  public ProductInfo getProductInfo() {
    return fProductInfo;
  }

  public void setProductInfo(ProductInfo aProductInfo) {
    fProductInfo = aProductInfo;
  }

  public boolean resolveLicenseMissing(LicenseReader aSource) {
    return chooseLicense(fOwner, aSource, "The license is missing: " + aSource.getLicenseFileLocation());
  }

  public boolean resolveLicenseCorrupted(LicenseReader aSource) {
    return chooseLicense(fOwner, aSource, "The license is corrupted: " + aSource.getLicenseFileLocation());
  }

  /**
   * Tells the issue and lets the user choose a License file.
   *
   * @return whether a License file was chosen and stored
   */
  public static boolean chooseLicense(Component anOwner, LicenseReader aLicenseReader, String anIssue) {
    if (GraphicsEnvironment.isHeadless())
      return false;
    if (JOptionPane.showConfirmDialog(anOwner, anIssue + "\nChoose a license file?", "License",
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
      return false;
    JFileChooser fileChooser = new JFileChooser();
    while (fileChooser.showOpenDialog(anOwner) == JFileChooser.APPROVE_OPTION) {
      try {
        aLicenseReader.updateLicense(Files.readAllBytes(fileChooser.getSelectedFile().toPath()));
        return true;
      } catch (IOException ex) {
        JOptionPane.showMessageDialog(anOwner, ex.getMessage(), "License", JOptionPane.ERROR_MESSAGE);
      }
    }
    return false;
  }

  protected LicenseReader fLicenseReader;
  protected Component fOwner;
  protected ProductInfo fProductInfo;
}
