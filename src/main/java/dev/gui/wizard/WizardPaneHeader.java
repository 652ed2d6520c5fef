/*
 * Draws a white band with a grey bottom rule that holds the pane's name in bold and an indented
 * description under it. Setters keep the plain text in fields and put display text on the labels.
 * The description is escaped and wrapped as HTML so that it breaks into lines at a fixed width.
 */
package dev.gui.wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The header of a wizard pane: the pane's name in bold and a description of what it does.
 */
public class WizardPaneHeader extends JPanel {
  public WizardPaneHeader() {
    super(new GridBagLayout());
    setBackground(Color.WHITE);
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
                                                 BorderFactory.createEmptyBorder(8, 10, 8, 10)));
    // Only the name is bold; the description keeps the label's default font.
    lblName.setFont(lblName.getFont().deriveFont(Font.BOLD));
    add(lblName, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    // The description is indented 10 px and placed 4 px below the name.
    add(lblDescription, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.LINE_START,
                                               GridBagConstraints.HORIZONTAL, new Insets(4, 10, 0, 0), 0, 0));
  }

  public String getNameText() {
    return fNameText;
  }

  public void setNameText(String aName) {
    // The text is kept in a field so the getter returns exactly what was set.
    fNameText = aName;
    lblName.setText(aName);
  }

  public String getDescriptionText() {
    return fDescriptionText;
  }

  /**
   * @param aDescription plain text, wrapped to the header's width
   */
  public void setDescriptionText(String aDescription) {
    // The field keeps the plain text, so getDescriptionText never returns the HTML built below.
    fDescriptionText = aDescription;
    // "&" is escaped first so the entities made by the later replacements are not escaped again.
    // For example, "a<b & c\nd" becomes "a&lt;b &amp; c<br>d". The fixed body width makes the
    // label wrap, and null clears the label.
    lblDescription.setText(aDescription == null ? null : "<html><body style='width: " + DESCRIPTION_WIDTH + "px'>" +
        aDescription.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</body></html>");
  }

  /**
   * The wrap width of the description in pixels.
   */
  protected static final int DESCRIPTION_WIDTH = 330;
  protected String fNameText;
  protected String fDescriptionText;
  protected JLabel lblName = new JLabel();
  protected JLabel lblDescription = new JLabel();
}
