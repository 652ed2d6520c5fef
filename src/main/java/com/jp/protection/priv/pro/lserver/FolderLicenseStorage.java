/*
 * Keeps in memory the licenses found under a folder. load reads every file of the folder tree that
 * parses as a license. It then compares the result with the previous load by license number and
 * raw bytes, sending added, updated and removed events between the before-load and loaded events.
 * getLicenseEntries filters entries by the relative subfolder recorded for each.
 */
package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.LicenseImpl;
import com.jp.protection.pub.pro.ls.BasicLicenseStorage;
import com.jp.protection.pub.pro.ls.LicenseStorageListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * License storage of the license files in a folder and its subfolders. Loading it again tells the listeners which
 * entries were added, updated or removed. Files that are not licenses are left out.
 */
public class FolderLicenseStorage extends BasicLicenseStorage {
	protected File folder;
	/** Entries by license number, with the subfolder of each. */
	protected Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
	/**
	 * Relative folder of each entry: "" for the storage folder, "sub/a/" for two levels down.
	 */
	protected Map<Entry, String> entryFolders = new LinkedHashMap<Entry, String>();
	/**
	 * A copy-on-write list lets listeners be added from another thread while load iterates;
	 * addIfAbsent ignores a second registration.
	 */
	protected CopyOnWriteArrayList<LicenseStorageListener> listeners = new CopyOnWriteArrayList<LicenseStorageListener>();

	public FolderLicenseStorage(File folder) {
		this.folder = folder;
	}

	/** Reads the license files of the folder. */
	public synchronized void load() {
		for (LicenseStorageListener listener : listeners) {
			listener.beforeLicenseStorageLoad(this);
		}
		Map<String, Entry> previous = new LinkedHashMap<String, Entry>(entries);
		entries.clear();
		entryFolders.clear();
		read(folder, "");
		for (Entry entry : entries.values()) {
			// Removing the match leaves in previous only numbers gone from the folder. For
			// example, previous {A, B}, and now A with new bytes plus C, give A updated, C added
			// and B removed; unchanged bytes send nothing.
			Entry old = previous.remove(entry.getLicenseNumber());
			for (LicenseStorageListener listener : listeners) {
				if (old == null) {
					listener.licenseEntryAdded(this, entry);
				} else if (!Arrays.equals(old.getLicenseBytes(), entry.getLicenseBytes())) {
					listener.licenseEntryUpdated(this, entry);
				}
			}
		}
		for (Entry entry : previous.values()) {
			for (LicenseStorageListener listener : listeners) {
				listener.licenseEntryRemoved(this, entry);
			}
		}
		for (LicenseStorageListener listener : listeners) {
			listener.licenseStorageLoaded(this, true);
		}
	}

	private void read(File dir, String path) {
		File[] files = dir.listFiles();
		// listFiles returns null for a folder it cannot read, which ends the loop with nothing
		// read.
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				read(files[i], path + files[i].getName() + "/");
			} else {
				try {
					byte[] bytes = Files.readAllBytes(files[i].toPath());
					Properties properties = new Properties();
					properties.load(new ByteArrayInputStream(bytes));
					Entry entry = new Entry(new LicenseImpl(properties), bytes);
					entries.put(entry.getLicenseNumber(), entry);
					entryFolders.put(entry, path);
				} catch (Exception e) {
					// not a license
				}
			}
		}
	}

	/**
	 * @param folder the subfolder, "" or "\\" for the storage folder
	 */
	public synchronized Collection getLicenseEntries(String folder, boolean recursive) {
		// For example, "\sub\" becomes "sub/", and "\" or "" becomes "". The trailing slash keeps
		// "sub/" from matching "subway/" in a recursive search.
		String path = folder.replace('\\', '/').replaceAll("^/+|/+$", "");
		path = path.length() > 0 ? path + "/" : path;
		Collection result = new ArrayList();
		for (Map.Entry<Entry, String> entry : entryFolders.entrySet()) {
			if (entry.getValue().equals(path) || recursive && entry.getValue().startsWith(path)) {
				result.add(entry.getKey());
			}
		}
		return result;
	}

	public synchronized LicenseEntry getLicenseEntryForLicenseNumber(String licenseNumber) {
		return entries.get(licenseNumber);
	}

	public void addLicenseStorageListener(LicenseStorageListener listener) {
		listeners.addIfAbsent(listener);
	}
}
