package com.jp.protection.priv.pro.lserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Server module that keeps the users of the management console: the attribute users lists them as
 * name:password:role, separated by commas.
 */
public class LicenseUserModule extends LicenseServerModule {
	protected Map<String, String[]> users = new HashMap<String, String[]>();

	public void setUsers(String users) {
		for (String user : users.split(",")) {
			String[] values = user.trim().split(":");
			// Entries without exactly three parts are skipped, and a later entry with the same
			// name replaces the earlier one.
			if (values.length == 3) {
				this.users.put(values[0], values);
			}
		}
	}

	/**
	 * Returns the role of the user, or -1 if the name or password is wrong.
	 */
	public int getRole(String name, String password) {
		String[] user = users.get(name);
		return user != null && user[1].equals(password) ? Integer.parseInt(user[2]) : -1;
	}
}
