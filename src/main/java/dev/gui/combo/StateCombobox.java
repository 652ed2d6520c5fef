/*
 * Offers the state names as fixed, non-editable items; a StateComboboxRenderer given this box
 * draws each entry, and setShowCodes repaints so a change shows at once.
 */
package dev.gui.combo;

import dev.gui.JComboBoxEx;

/**
 * Chooser of a US state (or the District of Columbia); with codes shown each
 * entry reads "name - code".
 */
@SuppressWarnings("serial")
public class StateCombobox extends JComboBoxEx {
  static final String[] stateNames={
    "Alabama", "Alaska", "Arizona", "Arkansas", "California", "Colorado", "Connecticut", "Delaware",
    "District of Columbia", "Florida", "Georgia", "Hawaii", "Idaho", "Illinois", "Indiana", "Iowa", "Kansas",
    "Kentucky", "Louisiana", "Maine", "Maryland", "Massachusetts", "Michigan", "Minnesota", "Mississippi",
    "Missouri", "Montana", "Nebraska", "Nevada", "New Hampshire", "New Jersey", "New Mexico", "New York",
    "North Carolina", "North Dakota", "Ohio", "Oklahoma", "Oregon", "Pennsylvania", "Rhode Island",
    "South Carolina", "South Dakota", "Tennessee", "Texas", "Utah", "Vermont", "Virginia", "Washington",
    "West Virginia", "Wisconsin", "Wyoming"};

  /**
   * Parallel to stateNames: the code at each index belongs to the name at that index (index 8,
   * District of Columbia, is DC), so both arrays must change together.
   */
  static final String[] stateCodes={
    "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL", "IN", "IA", "KS",
    "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE", "NV", "NH", "NJ", "NM", "NY",
    "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT", "VT", "VA", "WA",
    "WV", "WI", "WY"};

  protected boolean showCodes;

  public StateCombobox() {
    // Only the names go into the model, so getSelectedItem returns a name, never a code.
    super(stateNames);
    setEditable(false);
    setRenderer(new StateComboboxRenderer(this));
  }

  public boolean isShowCodes() {
    return showCodes;
  }

  public void setShowCodes(final boolean showCodes) {
    this.showCodes=showCodes;
    repaint();
  }
}
