/*
 * A form-based wizard step that shows a header above its form and, once the form validates, leads
 * to InternetConnectionWizardPane. The header's name and description texts are read and written
 * straight through to the header component.
 */
package com.jp.protection.gui.dialogs.pro.panes;

import dev.gui.wizard.WizardPaneHeader;
import dev.gui.wizard.form.FormWizardPane;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class CustomWizardPane extends FormWizardPane {

    protected WizardPaneHeader pnlHeader = new WizardPaneHeader();
    public static final String NAME = "CustomWizardPane";

    public CustomWizardPane() {
        setName(NAME);
        setNextPaneName("InternetConnectionWizardPane");
        // The header spans three grid columns in row 0, stretches only horizontally, and keeps a
        // 10-pixel gap below it.
        add(pnlHeader, new GridBagConstraints(0, 0, 3, 1, 1, 0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 10, 0), 0, 0));
    }

    public String getNameText() {
        return pnlHeader.getNameText();
    }

    public void setNameText(String aName) {
        pnlHeader.setNameText(aName);
    }

    public String getDescriptionText() {
        return pnlHeader.getDescriptionText();
    }

    public void setDescriptionText(String aDescription) {
        pnlHeader.setDescriptionText(aDescription);
    }

    /**
     * The form is checked on every call. An invalid form yields the -none- marker rather than a
     * pane name.
     */
    public String next() {
        if (checkValid()) {
            return "InternetConnectionWizardPane";
        }
        return "-none-";
    }

    /**
     * Returns 1 only when checkValid passes; otherwise returns 0.
     */
    public int finish() {
        int result = 0;
        if (checkValid()) {
            result = 1;
        }
        return result;
    }



}
