package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.pub.pro.lserver.LicenseData;

import dev.ObjectDescriber;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

/**
 * Readonly copy of license session data.
 */
public class LicenseSessionData implements Serializable {
	public static final long serialVersionUID = 1L;
	
	/** Flag to indicate if this session is persistent. */
	protected boolean fPersistent;
	/** License data attributes for this session. */
	protected LicenseData fLicenseData;
	/** Flag to indicate if the license for this session was revoked. */
	protected boolean fLicenseRevoke;
	/** Number of times used. */
	protected int fUseCount;
	/** Attributes of this session. */
	protected Map fAttributes;
	/** ID of this session. */
	protected String fSessionID;
	/** Creation date of this session. */
	protected Date fCreationDate;
	/** Date of checkout of this session. */
	protected Date fCheckoutDate;
	
	/**
	 * Creates empty session data.
	 */
	public LicenseSessionData() {
		this.fPersistent= false;
		this.fLicenseData= null;
		this.fLicenseRevoke= false;
		this.fUseCount= 0;
		this.fAttributes= null;
		this.fSessionID= null;
		this.fCreationDate= null;
		this.fCheckoutDate= null;
	}
	
	/**
	 * Creates session data with the specified values.
	 * @param creationDate Date
	 * @param persistent boolean
	 * @param licenseData LicenseData
	 * @param licenseRevoke boolean
	 * @param useCount int
	 * @param attributes Map
	 * @param sessionID String
	 * @param checkoutDate Date
	 */
	public LicenseSessionData(Date creationDate, boolean persistent, LicenseData licenseData,
								 boolean licenseRevoke, int useCount, Map attributes, String sessionID,
								 Date checkoutDate) {
		this.fCreationDate= creationDate;
		this.fPersistent= persistent;
		this.fLicenseData= licenseData;
		this.fLicenseRevoke= licenseRevoke;
		this.fUseCount= useCount;
		this.fAttributes= attributes;
		this.fSessionID= sessionID;
		this.fCheckoutDate= checkoutDate;
	}
	
	/**
	 * Copies this session data into the specified one.
	 * @param data LicenseSessionData the session data to update
	 */
	public void update(LicenseSessionData data) {
		data.fPersistent= fPersistent;
		data.fLicenseData= (LicenseData) fLicenseData.clone();
		data.fLicenseRevoke= fLicenseRevoke;
		data.fUseCount= fUseCount;
		data.fAttributes.clear();
		data.fAttributes.putAll(fAttributes);
		data.fSessionID= fSessionID;
		data.fCreationDate= fCreationDate;
		data.fCheckoutDate= fCheckoutDate;
	}
	
	/**
	 * Returns the creation date.
	 * @return Date
	 */
	public Date getCreationDate() {
		return fCreationDate;
	}
	
	/**
	 * Returns the attributes of this session.
	 * @return Map
	 */
	public Map getAttributes() {
		return fAttributes;
	}
	
	/**
	 * Returns the licenseData of this session.
	 * @return LicenseData
	 */
	public LicenseData getLicenseData() {
		return fLicenseData;
	}
	
	/**
	 * Return the session is already revoked.
	 * @return boolean
	 */
	public boolean isLicenseRevoke() {
		return fLicenseRevoke;
	}
	
	/**
	 * Returns the persistence criteria of this session.
	 * @return boolean
	 */
	public boolean isPersistent() {
		return fPersistent;
	}
	
	/**
	 * Returns the session identifier.
	 * @return String
	 */
	public String getSessionID() {
		return fSessionID;
	}
	
	/**
	 * Returns the count of used.
	 * @return int
	 */
	public int getUseCount() {
		return fUseCount;
	}
	
	/**
	 * Returns information about this session.
	 * @return String
	 */
	@Override
	public String toString() {
		return describer.describe(this);
	}
	static final ObjectDescriber describer= new ObjectDescriber(LicenseSessionData.class);
	static {
		describer.configure(decode("\u001f\u0017?BO\u0010+4xxU\"\u0016X_\u001c*)Tx\u00180;\u001dZ,7?rS\u000c*.\u001dZ)!(BU\n0?_HU\"\u0016X_\u001c*)Tn\u001c25ZYU\"\u0019CY\u001803^R=%.T\u0010\u001f\u00072T_\u0012+/Ex\u00180?\u001dZ80.CU\u001b1.TO")); // fSessionID,fLicenseData,fUseCount,fPersistent,fLicenseRevoke,fCreationDate,fCheckoutDate,fAttributes
	}

	/**
	 * Restores an encoded string constant.
	 * @param encoded String
	 * @return String
	 */
	private static String decode(String encoded) {
		char[] chars= encoded.toCharArray();
		for (int i= 0; i < chars.length; ++i) {
			int mask;
			switch (i % 5) {
				case 0: mask= 121; break;
				case 1: mask= 68; break;
				case 2: mask= 90; break;
				case 3: mask= 49; break;
				default: mask= 60; break;
			}
			chars[i]= (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the checkout date.
	 * @return java.util.Date
	 */
	public java.util.Date getCheckoutDate() {
		return fCheckoutDate;
	}
}
