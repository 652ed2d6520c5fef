package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicenseServerModule;

/**
 * Server module of the remote management of the license server. The management beans come with the management
 * module; this module is not listed in the server configuration yet.
 */
public class ManagementSupport extends LicenseServerModule {
}
