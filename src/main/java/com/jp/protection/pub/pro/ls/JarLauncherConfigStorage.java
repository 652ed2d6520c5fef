/*
 * Persists launcher configs as entries of a JAR archive under a "Launcher Configs" prefix. Loading
 * clears the current configs, hands each matching non-directory entry to the given reader and adds
 * the result, then clears the modified flag and fires the loaded event. Saving writes each config
 * as a Java-serialized object under a name built from its product ID, edition and version, then
 * clears the flag and fires the saved event.
 */
package com.jp.protection.pub.pro.ls;

import com.jp.protection.pub.ProductInfo;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfigReader;

import dev.util.StreamUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

/**
 * LauncherConfigStorage as JAR file.
 */
public class JarLauncherConfigStorage extends BasicLauncherConfigStorage {

  /**
   * Load matches entries with startsWith, so any entry name beginning with this text counts, not
   * only entries inside the folder.
   */
  public static final String ROOT_LAUNCHER_CONFIGS = "Launcher Configs";

  public static final String EXTENSION_LAUNCHER_CONFIG = ".launcherConfig";

  /**
   * Loads launcher configs from a storage file using the specified reader.
   */
  public void load(File aFile, ProtectionLauncherConfigReader aReader) throws IOException  {
    // The file stream is closed even when loading throws.
    FileInputStream in = new FileInputStream(aFile);
    try {
      load(in, aReader);
    }
    finally {
      in.close();
    }
  }

  /**
   * Loads launcher configs from a storage stream using the specified reader.
   */
  public void load(InputStream anInputStream, ProtectionLauncherConfigReader aReader) throws IOException  {
    // If reading fails partway, the list keeps only the configs read so far, and the modified
    // reset and loaded event are skipped.
    fLauncherConfigs.clear();
    // jar store
    JarInputStream jarInputStream = new JarInputStream(anInputStream);
    try {
      for (JarEntry jarEntry = jarInputStream.getNextJarEntry(); jarEntry != null;
         jarEntry = jarInputStream.getNextJarEntry()) {
        try {
          String name = jarEntry.getName();
          if (!jarEntry.isDirectory()) {
            if (name.startsWith(ROOT_LAUNCHER_CONFIGS)) {
              loadLauncherConfig(jarInputStream, jarEntry, aReader);
            }
          }
        }
        finally {
          // The entry is closed even when loading it throws, before the exception propagates and
          // ends the load.
          jarInputStream.closeEntry();
        }
      }
    }
    finally {
      jarInputStream.close();
    }
    setModified(false);
    fireLauncherConfigStorageLoaded();
  }


  /**
   * Saves the launcher configs to a storage file, plain: a reader that skips encryption loads them.
   */
  public void save(File aFile) throws IOException  {
    // Overwrites any existing file; entries follow the order of the config list.
    JarOutputStream jarOutputStream = new JarOutputStream(new FileOutputStream(aFile));
    try {
      for (Iterator iterator = getLauncherConfigs().iterator(); iterator.hasNext();) {
        ProtectionLauncherConfig launcherConfig = (ProtectionLauncherConfig) iterator.next();
        jarOutputStream.putNextEntry(new JarEntry(getJarEntryName(launcherConfig)));
        jarOutputStream.write(StreamUtil.readB(getInputStream(launcherConfig)));
        jarOutputStream.closeEntry();
      }
    }
    finally {
      jarOutputStream.close();
    }
    setModified(false);
    fireLauncherConfigStorageSaved();
  }

  protected void loadLauncherConfig(JarInputStream aJarInputStream, JarEntry aJarEntry, ProtectionLauncherConfigReader aReader) throws IOException {
    // Reads the current entry fully into memory and gives the reader a separate stream over those
    // bytes.
    addLauncherConfig(aReader.read(new ByteArrayInputStream(StreamUtil.readB(aJarInputStream))));
  }


  protected String getJarEntryName(ProtectionLauncherConfig launcherConfig) {
    ProductInfo productInfo = launcherConfig.getProductInfo();
    // Example: ID "app", edition "pro", version 2.1 gives "Launcher
    // Configs/app-pro-2-1.launcherConfig"; with a null edition it gives "Launcher
    // Configs/app-2-1.launcherConfig".
    String result = ROOT_LAUNCHER_CONFIGS + "/" + productInfo.getID();
    if (productInfo.getEdition() != null) {
      result += "-" + productInfo.getEdition();
    }
    result += "-" + productInfo.getMajorVersion() + "-" + productInfo.getMinorVersion() + EXTENSION_LAUNCHER_CONFIG;
    return result;
  }

  /**
   * Java-serializes the object into memory; any failure prints the stack trace and returns null.
   */
  protected InputStream getInputStream(Serializable anObject) throws IOException {
    try {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
      try {
        objectOutputStream.writeObject(anObject);
      }
      finally {
        objectOutputStream.close();
      }
      return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

}
