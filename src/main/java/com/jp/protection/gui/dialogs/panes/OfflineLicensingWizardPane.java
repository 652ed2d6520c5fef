/*
 * Builds an HTML list of the ways to reach the vendor and shows it in a read-only editor pane. The
 * message is rebuilt each time the pane is activated. A header format gets the product's short
 * name, then each compose hook adds one list item for a product link that has a URL, in a fixed
 * order, and a footer closes the list. Subclasses may override the hooks or pass other formats;
 * composeDeactivate adds nothing here. Clicking a link opens its href in the external browser.
 */
package com.jp.protection.gui.dialogs.panes;

import com.jp.protection.pub.ProductInfo;

import dev.gui.Java6ExternalBrowser;
import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A pane that tells how to reach the vendor without the wizard's Internet connection: a header composed by
 * subclasses, then a list of the product's links (buy online, sales, site, support), which open in the browser.
 */
public class OfflineLicensingWizardPane extends WizardPane implements HyperlinkListener {
  static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.Res"); //$NON-NLS-1$

  public OfflineLicensingWizardPane() {
    setLayout(new GridBagLayout());
    // JEditorPane renders anchors and fires hyperlink events only for HTML content that is not
    // editable.
    edtMessage.setContentType("text/html"); //$NON-NLS-1$
    edtMessage.setEditable(false);
    edtMessage.addHyperlinkListener(this);
    scrMessage.setPreferredSize(new Dimension(380, 200));
    add(pnlWizardHeader, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    add(scrMessage, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH, new Insets(15, 5, 0, 5), 0, 0));
  }

  public void setHeaderName(String aName) {
    pnlWizardHeader.setNameText(aName);
  }

  public void setHeaderDescription(String aDescription) {
    pnlWizardHeader.setDescriptionText(aDescription);
  }

  public void setProductInfo(ProductInfo aProductInfo) {
    fProductInfo = aProductInfo;
  }

  public String getMessage() {
    return edtMessage.getText();
  }

  /**
   * Composes the message when the pane is shown.
   */
  public void activate(String aBackPaneName) {
    super.activate(aBackPaneName);
    // Rebuilding on each activation picks up a ProductInfo set after construction. setProductInfo
    // must have been called before the pane is shown, since the header reads the short name.
    edtMessage.setText(composeMessage());
    // Moving the caret to the start scrolls the view back to the top of the message.
    edtMessage.setCaretPosition(0);
  }

  protected String composeMessage() {
    return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
  }

  /**
   * @param aBody the format of the links: {0} the text before the link, {1} its URL, {2} its text
   */
  protected String composeMessage(MessageFormat aHeader, MessageFormat aBody, MessageFormat aFooter) {
    StringBuffer result = new StringBuffer();
    // Kept in a field because the hooks take only the buffer, so they format with the body format
    // of the current call.
    fBodyFormat = aBody;
    composeHeader(aHeader, result);
    composeBuyOnline(result);
    composeContactSales(result);
    composeVisitSite(result);
    composeDeactivate(result);
    composeSupport(result);
    // The footer has no placeholders, so it gets an empty argument array.
    aFooter.format(new Object[0], result, new FieldPosition(0));
    return result.toString();
  }

  protected void composeHeader(MessageFormat aHeader, StringBuffer result) {
    aHeader.format(new Object[] {fProductInfo.getShortName()}, result, new FieldPosition(0));
  }

  protected void composeBuyOnline(StringBuffer result) {
    // Each resource prefix gets a trailing space so that it does not run into the link text.
    composeBody(fBodyFormat, result, res.getString("buying_online_at") + " ", fProductInfo.getProductInfoLink("buy"), new Object[0]); //$NON-NLS-1$
  }

  protected void composeContactSales(StringBuffer result) {
    composeBody(fBodyFormat, result, res.getString("contacting_sales_at") + " ", fProductInfo.getProductInfoLink("sales"), new Object[0]); //$NON-NLS-1$
  }

  protected void composeVisitSite(StringBuffer result) {
    composeBody(fBodyFormat, result, res.getString("visiting_site_at") + " ", fProductInfo.getProductInfoLink("site"), new Object[0]); //$NON-NLS-1$
  }

  protected void composeDeactivate(StringBuffer result) {
  }

  protected void composeSupport(StringBuffer result) {
    composeBody(fBodyFormat, result, res.getString("contacting_support_at") + " ", fProductInfo.getProductInfoLink("support"), new Object[0]); //$NON-NLS-1$
  }

  /**
   * Formats a link of the product, if it has one: {0} the prefix, {1} the link's URL, {2} its text (or URL),
   * {3}... the arguments.
   */
  protected void composeBody(MessageFormat aBody, StringBuffer result, String aPrefix, ProductInfo.ProductInfoLink aLink,
                             Object[] anArguments) {
    // A missing link, or one without a URL, adds no list item at all.
    if (aLink != null && aLink.getURL() != null) {
      // The three fixed values come first and the extra arguments follow. With two arguments the
      // array has 5 slots, and they land in {3} and {4}.
      Object[] values = new Object[3 + anArguments.length];
      values[0] = aPrefix;
      values[1] = aLink.getURL();
      // A link without text shows its URL as the text.
      values[2] = aLink.getText() != null ? aLink.getText() : aLink.getURL();
      System.arraycopy(anArguments, 0, values, 3, anArguments.length);
      aBody.format(values, result, new FieldPosition(0));
    }
  }

  /**
   * @return the URL without its query (the subject of a mailto: URL)
   */
  protected String removeSubject(String anURL) {
    // With no '?', or with null, the input is returned unchanged. For example, "x?y" gives "x".
    int query = anURL != null ? anURL.indexOf('?') : -1;
    return query >= 0 ? anURL.substring(0, query) : anURL;
  }

  public void hyperlinkUpdate(HyperlinkEvent e) {
    // Only clicks count: ENTERED and EXITED events, sent on hover, are ignored.
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      Java6ExternalBrowser.init();
      // getDescription gives the href as written, which is there even when it cannot be turned
      // into a URL object.
      Java6ExternalBrowser.open(e.getDescription());
    }
  }

  /**
   * The header opens the list that FORMAT_FOOTER closes, so a custom header or footer must keep
   * the pair balanced.
   */
  protected static final MessageFormat FORMAT_HEADER =
      new MessageFormat("<html>\n<body>\n" + res.getString("Offline_Prompt") + "\n<ul>\n"); //$NON-NLS-1$
  protected static final MessageFormat FORMAT_BODY = new MessageFormat("<li>{0}<a href=\"{1}\">{2}</a></li>\n"); //$NON-NLS-1$
  protected static final MessageFormat FORMAT_FOOTER = new MessageFormat("</ul>\n</body>\n</html>"); //$NON-NLS-1$

  protected ProductInfo fProductInfo;
  /**
   * Set to FORMAT_BODY by default so that the hooks have a body format even when they are called
   * outside composeMessage.
   */
  protected MessageFormat fBodyFormat = FORMAT_BODY;
  protected WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();
  protected JEditorPane edtMessage = new JEditorPane();
  protected JScrollPane scrMessage = new JScrollPane(edtMessage);
}
