/*
 * Holds one module element of the server configuration; the configuration reader fills the
 * attributes through getAttributes.
 */
package com.jp.protection.priv.pro.lserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description of a server module in the server configuration.
 */
public class ModuleDescriptor {
	protected String id;
	protected String className;
	protected boolean skip;
	protected boolean mandatory;
	/**
	 * A LinkedHashMap keeps the attributes in file order; a repeated name keeps its last value at
	 * its first position.
	 */
	protected Map<String, String> attributes = new LinkedHashMap<String, String>();

	public ModuleDescriptor(String id, String className, boolean skip, boolean mandatory) {
		this.id = id;
		this.className = className;
		this.skip = skip;
		this.mandatory = mandatory;
	}

	public String getID() {
		return id;
	}

	public String getClassName() {
		return className;
	}

	public boolean isSkip() {
		return skip;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}
}
