/*
 * Builds the HTML message that tells the vendor about an offline license deactivation, and hides
 * the buy, contact-sales and visit-site sections. Every value comes through the owning
 * LicenseDeactivationWizard: the license number from its license host, the activation key from a
 * license property, and the deactivation key from the wizard. The deactivate entry uses the
 * product's "deactivate" link, or else a subject-stripped copy of its "support" link. A copy
 * button puts the same four values on the system clipboard.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.dialogs.panes.OfflineLicensingWizardPane;
import com.jp.protection.gui.dialogs.pro.LicenseDeactivationWizard;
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

public class OfflineDeactivationWizardPane extends OfflineLicensingWizardPane implements ActionListener
{
	static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res");

	public static final String NAME = "OfflineDeactivationWizardPane";

	public OfflineDeactivationWizardPane()
	{
		super();
		setName(NAME);
		setHeaderName(res.getString("Notify_Vendor_Offline"));
		setHeaderDescription(res.getString("Please_use_one_of_the"));
		putClientProperty("topicID", "activation_assistant/offline");
		// If jbInit fails, the error is only printed and the pane is still constructed, possibly
		// without its copy button.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String composeMessage()
	{
		return composeMessage(FORMAT_HEADER, FORMAT_BODY, FORMAT_FOOTER);
	}

	@Override
	protected void composeBuyOnline(StringBuffer result)
	{
		// don't show
	}

	@Override
	protected void composeHeader(MessageFormat aHeader, StringBuffer result)
	{
		LicenseHostPro licenseHost = ((LicenseDeactivationWizard) getWizardDialog()).getLicenseHost();
		// The argument order (license number, product short name, activation key, deactivation
		// key) matches placeholders {0} to {3} of FORMAT_HEADER.
		aHeader.format(new Object[]{licenseHost.getLicense().getLicenseNumber(), fProductInfo.getShortName(), getActivationKey(), getDeactivationKey()}, result, new FieldPosition(0));
	}

	@Override
	protected void composeContactSales(StringBuffer result)
	{
		// don't show
	}

	@Override
	protected void composeVisitSite(StringBuffer result)
	{
		// don't show
	}

	@Override
	protected void composeDeactivate(StringBuffer result)
	{
		composeDeactivate(result, fProductInfo.getProductInfoLink("deactivate"));
	}

	protected void composeDeactivate(StringBuffer result, ProductInfo.ProductInfoLink aLink)
	{
		if (aLink != null)
		{
			if (aLink.getURL() != null)
			{
				LicenseHostPro licenseHost = ((LicenseDeactivationWizard) getWizardDialog()).getLicenseHost();
				// The test ignores case, so "MAILTO:" also selects the e-mail format; any other
				// URL gets the site format with query parameters. Either way the four values fill
				// placeholders {3} to {6} in the same order as in the header.
				boolean mailTo = aLink.getURL().toLowerCase().startsWith("mailto:");
				composeBody(mailTo ? FORMAT_BODY_EMAIL : FORMAT_BODY_SITE, result,
						res.getString(mailTo ? "contacting_us_at" : "visiting_our_site_at") + " ", aLink, new Object[]{licenseHost.getLicense().getLicenseNumber(),
						fProductInfo.getShortName(), getActivationKey(), getDeactivationKey()});
			}
		}
	}

	@Override
	protected void composeSupport(StringBuffer result)
	{
		// This writes an entry only when the deactivate link is absent or has no URL, so it never
		// duplicates the deactivate entry. A support link with a null URL also writes nothing,
		// because composeDeactivate skips it.
		ProductInfo.ProductInfoLink link = fProductInfo.getProductInfoLink("deactivate");
		if (link == null || link.getURL() == null)
		{
			link = fProductInfo.getProductInfoLink("support");
			if (link != null)
			{
				// The copy keeps the support link's id, text and tooltip, but passes its URL
				// through removeSubject before composeDeactivate appends its own query.
				ProductInfo.ProductInfoLink copyLink = new ProductInfo.ProductInfoLink(link.getID(), link.getText(), removeSubject(link.getURL()), link.getTooltip());
				composeDeactivate(result, copyLink);
			}
		}
	}

	private LicenseHostPro getLicenseHost()
	{
		return ((LicenseDeactivationWizard) getWizardDialog()).getLicenseHost();
	}

	protected static final MessageFormat FORMAT_BODY_EMAIL = new MessageFormat("<li>" +
			"{0}<a href=\"{1}?subject=DEACTIVATION%20[LicenseNumber={3} Product={4}%20ActivationKey={5}%20DeactivationKey={6}]\">{2}</a>\n" + "</li>\n");

	protected static final MessageFormat FORMAT_BODY_SITE = new MessageFormat("<li>" + "{0}<a href=\"{1}?licenseNumber={3}&product={4}&activationKey={5}&deactivationKey={6}\">{2}</a>\n" + "</li>\n");

	/*
	 * Message format for header of the main message view. Available data: {0} - License Number {1} - Product {2} - Activation Key {3} - Deactivation Key
	 */
	protected static final MessageFormat FORMAT_HEADER = new MessageFormat("<html>\n" + "<body>\n" + "<table>\n" + "<tr><td>" + res.getString("License_Number") + " </td><td>{0}</td></tr>\n" + "<tr><td>" + res.getString("Product") + " </td><td>{1}</td></tr>\n" + "<tr><td>" + res.getString("Activation_Key") + " </td><td>{2}</td></tr>\n" + "<tr><td>" + res.getString("Deactivation_Key") + " </td><td>{3}</td></tr>\n" + "</table><br>\n" + res.getString("Notify_vendor_Prompt") + "\n" + "<ul>\n"
	);

	protected static final MessageFormat FORMAT_FOOTER = new MessageFormat("");

	JButton btnCopy = new JButton();

	private void jbInit() throws Exception
	{
		btnCopy.setToolTipText(res.getString("btnCopy_ToolTipText"));
		btnCopy.setText(res.getString("btnCopy_Text"));
		btnCopy.addActionListener(this);
		// Places the button in grid cell (1,1), anchored top-right with a 15-pixel top inset;
		// index 0 makes it the pane's first child.
		this.add(btnCopy, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(15, 0, 0, 0), 0, 0), 0);
	}

	protected String getDeactivationKey()
	{
		return ((LicenseDeactivationWizard) fWizardDialog).getDeactivationKey();
	}

	protected String getActivationKey()
	{
		// Without a "pr.ak" license property this returns the localized NA text, so the header,
		// body and clipboard text get a non-null value here.
		String activationKey = ((LicenseDeactivationWizard) getWizardDialog()).getLicenseHost().getLicense().getProperty("pr.ak", null);
		return activationKey != null ? activationKey : res.getString("NA");
	}

	void btnCopy_actionPerformed()
	{
		// The labels are fixed English text rather than resource strings, and the last line has no
		// trailing newline.
		String selection = "Product: " + fProductInfo.getShortName() + "\n";
		selection += "Activation Key: " + getActivationKey() + "\n";
		selection += "Deactivation Key: " + getDeactivationKey() + "\n";
		selection += "License Number: " + getLicenseHost().getLicense().getLicenseNumber();

		// A null owner means the pane is not notified when something else replaces the clipboard
		// contents.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(selection), null);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Events from any other source are ignored.
		if (e.getSource() == btnCopy)
		{
			btnCopy_actionPerformed();
		}
	}

	@Override
	public boolean canFinish()
	{
		// Finishing is always allowed and always reports 1, with no check of the composed message.
		return true;
	}

	@Override
	public int finish()
	{
		return 1;
	}
}
