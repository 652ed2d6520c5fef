/*
 * Callback interface for a LauncherConfigStorage. It has one method each for an added config, a
 * removed config, a completed load and a completed save, and each method receives the storage that
 * fired it.
 */
package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.launch.ProtectionLauncherConfig;

/**
 * Receives the changes of a LauncherConfigStorage.
 */
public interface LauncherConfigStorageListener {
  public void launcherConfigAdded(LauncherConfigStorage aStorage, ProtectionLauncherConfig aLauncherConfig);

  public void launcherConfigRemoved(LauncherConfigStorage aStorage, ProtectionLauncherConfig aLauncherConfig);

  public void launcherConfigStorageLoaded(LauncherConfigStorage aStorage);

  public void launcherConfigStorageSaved(LauncherConfigStorage aStorage);
}
