/*
 * Holds a customer's contact fields as a serializable bean and saves or loads them through a
 * Preferences node. toPreferences walks PROPERTIES alongside getValues, which lists the fields in
 * the same order, writing each non-null value and removing the key when the value is null. The
 * contact-me flag is stored on its own as a boolean. fromPreferences reads every key back, giving
 * null for a missing string and false for a missing flag, so a save followed by a load restores
 * the same values.
 */
package dev.entities;

import java.io.Serializable;
import java.util.prefs.Preferences;

/**
 * A customer of a product: contact data given when a license is requested or activated.
 */
public class Customer implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The names of the customer's bean properties (contact me aside)
   */
  public static final String[] PROPERTIES = {
      "firstName", "lastName", "title", "company", "phone", "email", "address", "city", "zip", "state", "country"
  };

  /**
   * Every text field starts null and the contact-me flag false.
   */
  public Customer() {
  }

  public String getFirstName() {
    return fFirstName;
  }

  public void setFirstName(String aFirstName) {
    fFirstName = aFirstName;
  }

  public String getLastName() {
    return fLastName;
  }

  public void setLastName(String aLastName) {
    fLastName = aLastName;
  }

  public String getTitle() {
    return fTitle;
  }

  public void setTitle(String aTitle) {
    fTitle = aTitle;
  }

  public String getCompany() {
    return fCompany;
  }

  public void setCompany(String aCompany) {
    fCompany = aCompany;
  }

  public String getPhone() {
    return fPhone;
  }

  public void setPhone(String aPhone) {
    fPhone = aPhone;
  }

  public String getEmail() {
    return fEmail;
  }

  public void setEmail(String aEmail) {
    fEmail = aEmail;
  }

  public String getAddress() {
    return fAddress;
  }

  public void setAddress(String aAddress) {
    fAddress = aAddress;
  }

  public String getCity() {
    return fCity;
  }

  public void setCity(String aCity) {
    fCity = aCity;
  }

  public String getZip() {
    return fZip;
  }

  public void setZip(String aZip) {
    fZip = aZip;
  }

  public String getState() {
    return fState;
  }

  public void setState(String aState) {
    fState = aState;
  }

  public String getCountry() {
    return fCountry;
  }

  public void setCountry(String aCountry) {
    fCountry = aCountry;
  }

  public boolean isContactMe() {
    return fContactMe;
  }

  public void setContactMe(boolean aContactMe) {
    fContactMe = aContactMe;
  }

  public void toPreferences(Preferences aPreferences) {
    String[] values = getValues();
    // Index i pairs PROPERTIES[i] with values[i]; for example, index 5 is "email" with fEmail.
    for (int i = 0; i < PROPERTIES.length; i++) {
      // Removing the key for a null value keeps a value from an earlier save from coming back on
      // the next load.
      if (values[i] != null)
        aPreferences.put(PROPERTIES[i], values[i]);
      else
        aPreferences.remove(PROPERTIES[i]);
    }
    // Stored under its own key, which is not part of PROPERTIES.
    aPreferences.putBoolean(CONTACT_ME, fContactMe);
  }

  public void fromPreferences(Preferences aPreferences) {
    // A missing key yields null, the same as a field that was never set.
    fFirstName = aPreferences.get("firstName", null);
    fLastName = aPreferences.get("lastName", null);
    fTitle = aPreferences.get("title", null);
    fCompany = aPreferences.get("company", null);
    fPhone = aPreferences.get("phone", null);
    fEmail = aPreferences.get("email", null);
    fAddress = aPreferences.get("address", null);
    fCity = aPreferences.get("city", null);
    fZip = aPreferences.get("zip", null);
    fState = aPreferences.get("state", null);
    fCountry = aPreferences.get("country", null);
    // A missing flag reads as false.
    fContactMe = aPreferences.getBoolean(CONTACT_ME, false);
  }

  /**
   * The order must match PROPERTIES, or toPreferences stores values under the wrong keys.
   */
  protected String[] getValues() {
    return new String[]{fFirstName, fLastName, fTitle, fCompany, fPhone, fEmail, fAddress, fCity, fZip, fState, fCountry};
  }

  protected static final String CONTACT_ME = "contactMe";

  protected String fFirstName;
  protected String fLastName;
  protected String fTitle;
  protected String fCompany;
  protected String fPhone;
  protected String fEmail;
  protected String fAddress;
  protected String fCity;
  protected String fZip;
  protected String fState;
  protected String fCountry;
  protected boolean fContactMe;
}
