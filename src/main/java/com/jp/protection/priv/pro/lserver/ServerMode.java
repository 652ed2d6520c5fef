package com.jp.protection.priv.pro.lserver;

/**
 * Mode in which the license server runs.
 */
public enum ServerMode {
	Normal, Repair
}
