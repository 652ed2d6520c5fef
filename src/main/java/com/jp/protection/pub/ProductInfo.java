/*
 * Serializable description of a protected product: its ID, name, edition and version are fixed at
 * construction, while the short name, company and links can be set later. Links are kept in the
 * order they are added and are looked up by their ID, and toString joins the name, edition and
 * version into a display label.
 */
package com.jp.protection.pub;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes a protected product: its ID, names, edition, version and links (support, deactivation, ...).
 */
public class ProductInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  public ProductInfo(String anID, String aName, String anEdition, int aMajorVersion, int aMinorVersion) {
    fID = anID;
    fName = aName;
    fEdition = anEdition;
    fMajorVersion = aMajorVersion;
    fMinorVersion = aMinorVersion;
  }

  public String getID() {
    return fID;
  }

  public String getName() {
    return fName;
  }

  /**
   * Falls back to the full name while no short name has been set, so the result is non-null
   * whenever the name is.
   */
  public String getShortName() {
    return fShortName != null ? fShortName : fName;
  }

  public void setShortName(String aShortName) {
    fShortName = aShortName;
  }

  public String getCompany() {
    return fCompany;
  }

  public void setCompany(String aCompany) {
    fCompany = aCompany;
  }

  public String getEdition() {
    return fEdition;
  }

  public int getMajorVersion() {
    return fMajorVersion;
  }

  public int getMinorVersion() {
    return fMinorVersion;
  }

  public void addProductInfoLink(ProductInfoLink aLink) {
    fProductInfoLinks.add(aLink);
  }

  /**
   * Linear search by ID: with duplicate IDs the first link added wins, and null means no match;
   * every stored link needs a non-null ID because its equals is the one called.
   */
  public ProductInfoLink getProductInfoLink(String anID) {
    for (ProductInfoLink link : fProductInfoLinks) {
      if (link.getID().equals(anID))
        return link;
    }
    return null;
  }

  /**
   * Example: name Editor, edition Pro, versions 2 and 1 give "Editor Pro 2.1"; a null edition is
   * dropped, giving "Editor 2.1".
   */
  public String toString() {
    return fName + (fEdition != null ? " " + fEdition : "") + " " + fMajorVersion + "." + fMinorVersion;
  }

  protected String fID;
  protected String fName;
  protected String fShortName;
  protected String fCompany;
  protected String fEdition;
  protected int fMajorVersion;
  protected int fMinorVersion;
  /**
   * Created with the object so lookups work before any link is added; duplicate links are not
   * rejected.
   */
  protected List<ProductInfoLink> fProductInfoLinks = new ArrayList<ProductInfoLink>();

  /**
   * A link of the product, e.g. "support" or "deactivate": a mailto: or http URL.
   */
  public static class ProductInfoLink implements Serializable {
    private static final long serialVersionUID = 1L;

    public ProductInfoLink(String anID, String aText, String anURL, String aTooltip) {
      fID = anID;
      fText = aText;
      fURL = anURL;
      fTooltip = aTooltip;
    }

    public String getID() {
      return fID;
    }

    public String getText() {
      return fText;
    }

    public String getURL() {
      return fURL;
    }

    public String getTooltip() {
      return fTooltip;
    }

    protected String fID;
    protected String fText;
    protected String fURL;
    protected String fTooltip;
  }
}
