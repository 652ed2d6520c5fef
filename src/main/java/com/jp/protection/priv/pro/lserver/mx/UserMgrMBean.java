package com.jp.protection.priv.pro.lserver.mx;

import dev.kit.appshell.mconsole.User;

/**
 * Management interface of the users of the management console.
 */
public interface UserMgrMBean {
	
	/**
	 * Returns the user of the calling connection.
	 * @return User
	 */
	public User getCurrentUser();
}
