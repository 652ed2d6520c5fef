package com.jp.protection.priv.pro.lserver;

import java.util.Collections;

import javax.management.remote.JMXPrincipal;
import javax.security.auth.Subject;

/**
 * Server module that authenticates the users of the license user module. The authentication data are
 * "name:password"; the subject has the user's name as principal and the role as public credential.
 */
public class LicensingServerAuthenticator extends LicenseServerModule {
	public Subject authenticate(String authData, String authType) throws SecurityException {
		// Only the first colon separates name and password. Null data, or data without a colon,
		// gives role -1 and so the exception.
		int separator = authData != null ? authData.indexOf(':') : -1;
		String name = separator >= 0 ? authData.substring(0, separator) : authData;
		int role = separator >= 0 ? server.getLicenseUserModule().getRole(name, authData.substring(separator + 1)) : -1;
		if (role < 0) {
			throw new SecurityException("Wrong user name or password");
		}
		// The subject is read-only.
		return new Subject(true, Collections.singleton(new JMXPrincipal(name)), Collections.singleton(Integer.valueOf(role)),
		    Collections.emptySet());
	}
}
