package com.jp.protection.priv.pro.lserver.mx;

import java.io.Serializable;

public class LdapConnectionAttrs implements Serializable {
	public static final long serialVersionUID = 1L;
	
	private String url;
	private String user;
	private String password;
	
	/**
	 * Creates empty connection attributes.
	 */
	public LdapConnectionAttrs() {
		super();
	}
	
	/**
	 * Set the URL.
	 * @param url java.lang.String
	 */
	public void setURL(String url) {
		this.url = url;
	}
	
	/**
	 * Return the URL.
	 * @return java.lang.String
	 */
	public String getURL() {
		return url;
	}
	
	/**
	 * Set the User.
	 * @param user java.lang.String
	 */
	public void setUser(String user) {
		this.user = user;
	}
	
	/**
	 * Set the Password.
	 * @param password java.lang.String
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * Return the User.
	 * @return java.lang.String
	 */
	public String getUser() {
		return user;
	}
	
	/**
	 * Return the Password.
	 * @return java.lang.String
	 */
	public String getPassword() {
		return password;
	}
}
