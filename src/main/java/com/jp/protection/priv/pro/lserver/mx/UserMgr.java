package com.jp.protection.priv.pro.lserver.mx;

import dev.kit.appshell.mconsole.User;

import java.security.AccessController;

import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

/**
 * The users of the management console: a bean call runs as the subject that the licensing server's authenticator
 * gave the JMX connection (the user's name as principal, the role as public credential).
 */
public class UserMgr implements UserMgrMBean {
	
	public User getCurrentUser() {
		return getCurrentUserStatic();
	}
	
	/**
	 * Returns the user of the current bean call; outside a call of an authenticated connection a user with no name
	 * and role 0.
	 * @return User
	 */
	@SuppressWarnings("removal")
	public static User getCurrentUserStatic() {
		// Null outside a call of an authenticated JMX connection. The user is then nameless with
		// role 0, which the manager checks refuse.
		Subject subject= Subject.getSubject(AccessController.getContext());
		String name= null;
		int role= 0;
		if (subject != null) {
			// If the subject carries several principals or Integer credentials, the last one
			// iterated wins.
			for (JMXPrincipal principal : subject.getPrincipals(JMXPrincipal.class))
				name= principal.getName();
			for (Integer credential : subject.getPublicCredentials(Integer.class))
				role= credential.intValue();
		}
		return new User(name, role);
	}
	
	/**
	 * Checks that the current user is a manager: only users with role 1 or 2 are permitted.
	 * @throws SecurityException if not permitted
	 */
	public static void checkManagerPermissions() {
		int role= getCurrentUserStatic().getRole();
		// Only roles 1 and 2 pass. Role 0, as outside an authenticated call, is always refused.
		if (role != 1 && role != 2)
			throw new SecurityException("The user " + getCurrentUserStatic().getName() + " is not a manager");
	}
}
