package com.jp.protection.priv.pro.lserver.mx;

import dev.entities.Identifiable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes a grant for a user or a user group
 */
public class LicenseGrant implements Serializable , Identifiable {
	public static final long serialVersionUID = 1L;
	/** Identity to use. */
	protected Object fIdentity;
	/** The users id of this grant. */
	protected List fUserIdentities= new ArrayList();
	/** The user groups ids of this grant. */
	protected List fUserGroupIdentities= new ArrayList();
	
	/**
	 * Creates a grant with the specified identity.
	 * @param identity int identity ot this grant
	 */
	public LicenseGrant(int identity) {
		// The identity is fixed here, because setIdentity never changes it.
		fIdentity= new Integer(identity);
	}
	
	/**
	 * Creates a grant without identity.
	 */
	protected LicenseGrant() {
		// This form leaves the identity null.
		super();
	}
	
	/**
	 * Return the user group identities for this grant.
	 * @return java.util.List
	 */
	public List getUserGroupIdentities() {
		// The list itself is returned, so callers change the grant through it.
		return fUserGroupIdentities;
	}
	
	/**
	 * Return the user identities for this grant.
	 * @return java.util.List
	 */
	public List getUserIdentities() {
		return fUserIdentities;
	}
	
	/**
	 * Returns the identity of this object.
	 * @return Object
	 */
	public Object getIdentity() {
		return fIdentity;
	}
	
	/**
	 * The identity can't be changed, always throws an IllegalArgumentException.
	 * @param identity Object to use
	 */
	public void setIdentity(Object identity) {
		// This always throws, so an identity can only come from the constructor.
		throw new IllegalArgumentException(errorMessage);
	}
	private static final String errorMessage;
	static {
		errorMessage=
			decode("S\"Wx7c/\\,7s3\u001278'+\u001247d/\\+;'-@90sjQ90i%Fx<bjQ0?i-W<"); // The identity of a license grant cannot be changed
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
				case 0: mask= 7; break;
				case 1: mask= 74; break;
				case 2: mask= 50; break;
				case 3: mask= 88; break;
				default: mask= 94; break;
			}
			chars[i]= (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
