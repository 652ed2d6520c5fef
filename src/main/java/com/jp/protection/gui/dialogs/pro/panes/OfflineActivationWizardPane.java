/*
 * Builds the HTML request message for an offline activation. getRequest gathers the license
 * number, the product's short name and this computer's activation key from the
 * LicenseActivationWizard's license host. The header shows these values in a table, and
 * composeSupport adds one list item whose link carries them as an email subject or a query string.
 * The copy button puts the same three values on the clipboard as plain text.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseActivationWizard;
import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.pro.LicenseHostPro;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 * The activation request to send to the vendor (license number, product and this computer's activation key),
 * with the product's "activate" link (else its "support" link) that sends it; the vendor answers with the
 * activated License file, chosen on the next pane.
 */
public class OfflineActivationWizardPane extends OfflineLicensingWizardPane implements ActionListener {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res"); //$NON-NLS-1$
  public static final String NAME = "OfflineActivationWizardPane"; //$NON-NLS-1$

  public OfflineActivationWizardPane() {
    setName(NAME);
    setHeaderName(res.getString("OfflineActivationPane_Name")); //$NON-NLS-1$
    setHeaderDescription(res.getString("OfflineActivationPane_Descr")); //$NON-NLS-1$
    putClientProperty("topicID", "activation_assistant/offline"); //$NON-NLS-1$ //$NON-NLS-2$
    btnCopy.setToolTipText(res.getString("btnCopy_ToolTipText")); //$NON-NLS-1$
    btnCopy.setText(res.getString("btnCopy_Text")); //$NON-NLS-1$
    btnCopy.addActionListener(this);
    add(btnCopy, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
                                        new Insets(15, 0, 0, 0), 0, 0), 0);
  }

  protected String composeMessage() {
    return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
  }

  protected Object[] getRequest() {
    // The cast ties the pane to a LicenseActivationWizard; the array order matches {0} to {2} of
    // the header.
    LicenseHostPro licenseHost = ((LicenseActivationWizard) getWizardDialog()).getLicenseHost();
    return new Object[] {licenseHost.getLicense(false).getLicenseNumber(), fProductInfo.getShortName(), licenseHost.getActivationKey()};
  }

  protected void composeHeader(MessageFormat aHeader, StringBuffer result) {
    aHeader.format(getRequest(), result, new FieldPosition(0));
  }

  /**
   * These three overrides add nothing, so the message's list holds only the activate or support
   * item.
   */
  protected void composeBuyOnline(StringBuffer result) {
  }

  protected void composeContactSales(StringBuffer result) {
  }

  protected void composeVisitSite(StringBuffer result) {
  }

  /**
   * The "activate" link, else the "support" link without its subject, with the request in its subject or query.
   */
  protected void composeSupport(StringBuffer result) {
    ProductInfo.ProductInfoLink link = fProductInfo.getProductInfoLink("activate"); //$NON-NLS-1$
    // An activate link without a URL counts as absent.
    if (link == null || link.getURL() == null) {
      link = fProductInfo.getProductInfoLink("support"); //$NON-NLS-1$
      if (link != null) {
        // The subject is removed because the email format appends its own ?subject= to the URL.
        link = new ProductInfo.ProductInfoLink(link.getID(), link.getText(), removeSubject(link.getURL()), link.getTooltip());
      }
    }
    // If neither link has a URL, no item is added.
    if (link != null && link.getURL() != null) {
      // Case is ignored, so a URL starting with MAILTO: also takes the email format and the
      // contacting-us prefix; any other URL gets the site format with query parameters.
      boolean mailTo = link.getURL().toLowerCase().startsWith("mailto:"); //$NON-NLS-1$
      composeBody(mailTo ? FORMAT_BODY_EMAIL : FORMAT_BODY_SITE, result,
                  res.getString(mailTo ? "contacting_us_at" : "visiting_our_site_at") + " ", link, getRequest()); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  public void actionPerformed(ActionEvent e) {
    Object[] request = getRequest();
    // The null owner means this pane is not told when another program replaces the clipboard
    // contents.
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(
        "Product: " + request[1] + "\nActivation Key: " + request[2] + "\nLicense Number: " + request[0]), null);
  }

  /**
   * {3} to {5} take the license number, product and activation key; spaces are written as %20 so
   * the href holds no literal blanks.
   */
  protected static final MessageFormat FORMAT_BODY_EMAIL = new MessageFormat("<li>" + //$NON-NLS-1$
      "{0}<a href=\"{1}?subject=ACTIVATION%20[LicenseNumber={3}%20Product={4}%20ActivationKey={5}]\">{2}</a>\n</li>\n"); //$NON-NLS-1$

  protected static final MessageFormat FORMAT_BODY_SITE = new MessageFormat("<li>" + //$NON-NLS-1$
      "{0}<a href=\"{1}?licenseNumber={3}&product={4}&activationKey={5}\">{2}</a>\n</li>\n"); //$NON-NLS-1$

  /*
   * {0} - License Number {1} - Product {2} - Activation Key
   */
  protected static final MessageFormat FORMAT_HEADER = new MessageFormat("<html>\n<body>\n<table>\n" + //$NON-NLS-1$
      "<tr><td>" + res.getString("License_Number") + " </td><td>{0}</td></tr>\n" + //$NON-NLS-1$
      "<tr><td>" + res.getString("Product") + " </td><td>{1}</td></tr>\n" + //$NON-NLS-1$
      "<tr><td>" + res.getString("Activation_Key") + " </td><td>{2}</td></tr>\n" + //$NON-NLS-1$
      "</table><br>\n" + res.getString("Activation_Prompt") + "\n<ul>\n"); //$NON-NLS-1$

  protected JButton btnCopy = new JButton();
}
