package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

/**
 * Licence data that a client sends to the licensing server and that the server
 * keeps for each licence session.
 */
public interface LicenseData extends Serializable, Cloneable
  {

    /**
     * Licence data of a request to the licensing server.
     */
    public interface Request extends LicenseData
      {
      }

    public String getProduct();

    public String getLicenseNumber();

    /**
     * @return 4 for floating (shared) licences, 5 for named (persistent) licences.
     */
    public int getUserLicensingModel();

    public int getNumberCopies();

    public int getLicenseOptions();

    public int getUsageLimit();

    public long getMemoryLimit();

    public int getCPULimit();

    /**
     * @return the number of days a named licence stays locked to its user.
     */
    public int getLockPeriod();

    /**
     * @return the number of days a checked out licence stays with its user.
     */
    public int getCheckoutPeriod();

    /**
     * LicenseDataImpl returns a shallow copy; its fields are Strings and numbers, so the copy
     * shares no mutable state.
     */
    public Object clone();
  }
