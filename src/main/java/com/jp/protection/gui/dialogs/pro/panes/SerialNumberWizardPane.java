/*
 * Collects a serial number and picks the wizard's next pane. A null result from the serial number
 * field counts as invalid: the pane shows an error, returns focus to the field and goes nowhere.
 * With a non-null number, the LicensingWizardPro's skip-customer-info setting chooses the next
 * pane and also decides whether finishing is allowed here. The pane therefore requires its dialog
 * to be a LicensingWizardPro.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import com.jp.protection.gui.SerialNumberTextField;
import com.jp.protection.gui.dialogs.pro.LicensingWizardPro;

import dev.gui.wizard.WizardPane;
import dev.gui.wizard.WizardPaneHeader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SerialNumberWizardPane extends WizardPane
{
	static ResourceBundle res = ResourceBundle.getBundle("com.jp.protection.gui.dialogs.pro.Res");

	WizardPaneHeader pnlWizardHeader = new WizardPaneHeader();

	JLabel lblSerialNumber = new JLabel();

	SerialNumberTextField edtSerialNumber = new SerialNumberTextField();

	JPanel pnlFillV = new JPanel();

	public static final String NAME = "EnterSerialNumberWizardPane";

	public SerialNumberWizardPane()
	{
		setName(NAME);
		// The help topic is set after jbInit, so a layout failure leaves it unset; for example, an
		// empty mnemonic resource makes charAt(0) throw.
		try
		{
			jbInit();
			putClientProperty("topicID", "licensing_assistant/serial_number");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * @throws java.lang.Exception
	 */
	private void jbInit() throws Exception
	{
		this.setLayout(new GridBagLayout());
		pnlWizardHeader.setDescriptionText(res.getString("SerialNumberPane_Descr"));
		pnlWizardHeader.setNameText(res.getString("SerialNumberPane_Name"));
		lblSerialNumber.setDisplayedMnemonic(res.getString("lblSerialNumber_M").charAt(0));
		lblSerialNumber.setLabelFor(edtSerialNumber);
		lblSerialNumber.setText(res.getString("lblSerialNumber_Text"));
		pnlFillV.setMinimumSize(new Dimension(0, 0));
		this.add(pnlWizardHeader, new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.add(lblSerialNumber, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		this.add(edtSerialNumber, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
		// The filler in row 2 takes all extra vertical space, which keeps the header, label and
		// field at the top.
		this.add(pnlFillV, new GridBagConstraints(1, 2, 2, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
	}

	public String getSerialNumber()
	{
		return edtSerialNumber.getSerialNumber();
	}

	public void setSerialNumber(String aSerialNumber)
	{
		edtSerialNumber.setSerialNumber(aSerialNumber);
	}

	@Override
	public void activate(String aBackPaneName)
	{
		super.activate(aBackPaneName);
		// Focus is requested through invokeLater, so it runs only after the events already queued
		// on the event thread during activation.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				edtSerialNumber.requestFocus();
			}
		});
	}

	@Override
	public String next()
	{
		if (getSerialNumber() != null)
		{
			// With skipping on, the customer info pane is bypassed and the wizard goes straight to
			// the internet connection pane.
			return ((LicensingWizardPro) fWizardDialog).isSkipCustomerInfoForSerialNumbers() ? "InternetConnectionWizardPane" : "SerialNumberCustomerWizardPane";
		}
		else
		{
			error();
			edtSerialNumber.requestFocus();
		}
		// Reached only on the null serial number path, after the error has been shown.
		return "-none-";
	}

	protected void error()
	{
		error(res.getString("Serial_Number_Invalid"));
	}

	@Override
	public boolean canNext()
	{
		return true;
	}

	@Override
	public boolean canFinish()
	{
		return ((LicensingWizardPro) fWizardDialog).isSkipCustomerInfoForSerialNumbers();
	}

	@Override
	public int finish()
	{
		// Gives 1 for a non-null serial number and 0 otherwise, the same validity check that next
		// uses.
		int result = getSerialNumber() != null ? 1 : 0;
		if (result != 1)
		{
			error();
			edtSerialNumber.requestFocus();
		}
		return result;
	}
}
