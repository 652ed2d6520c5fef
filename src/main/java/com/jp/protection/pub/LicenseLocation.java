package com.jp.protection.pub;

import com.jp.protection.utils.LicenseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A place where a License file may be, e.g. where an earlier version of the product kept its License.
 */
public class LicenseLocation {
  public LicenseLocation(String aFolder, String aFileName, boolean aUserHomeRelative) {
    fFolder = aFolder;
    fFileName = aFileName;
    fUserHomeRelative = aUserHomeRelative;
  }

  /**
   * @return the License files which exist at this location
   */
  public List<File> getLicenseFiles() {
    // Holds at most one file; empty when the file is missing or cannot be read.
    List<File> result = new ArrayList<File>();
    File file = LicenseUtils.getFile(fFolder, fFileName, fUserHomeRelative);
    if (file.canRead())
      result.add(file);
    return result;
  }

  protected String fFolder;
  protected String fFileName;
  protected boolean fUserHomeRelative;
}
