/*
 * Mutable holder of the ten licence values that LicenseData exposes, with one setter per value.
 * The copy constructor reads the values through the getters of any LicenseData, and RequestImpl
 * adds only the Request marker type. clone makes a field-by-field copy through Object.clone,
 * equals compares all ten values against any LicenseData, and hashCode uses only the licence
 * number and the licensing model.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.Objects;

/**
 * Default implementation of LicenseData.
 */
public class LicenseDataImpl implements LicenseData
  {
    /**
     * An explicit serial version means serialized compatibility depends on this number rather than
     * on one computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default implementation of LicenseData.Request.
     */
    public static class RequestImpl extends LicenseDataImpl implements LicenseData.Request
      {
        private static final long serialVersionUID = 1L;

        /**
         * All values start as null or zero; callers fill them through the inherited setters.
         */
        public RequestImpl()
          {
            super();
          }
      }

    protected String fProduct;
    protected String fLicenseNumber;
    protected int fUserLicensingModel;
    protected int fNumberCopies;
    protected int fLicenseOptions;
    protected int fUsageLimit;
    protected long fMemoryLimit;
    protected int fCPULimit;
    protected int fLockPeriod;
    protected int fCheckoutPeriod;

    public LicenseDataImpl()
      {
      }

    /**
     * Copies through the interface getters, so the source may be any LicenseData implementation. A
     * null argument throws NullPointerException at the first getter call.
     */
    public LicenseDataImpl(LicenseData aLicenseData)
      {
        fProduct = aLicenseData.getProduct();
        fLicenseNumber = aLicenseData.getLicenseNumber();
        fUserLicensingModel = aLicenseData.getUserLicensingModel();
        fNumberCopies = aLicenseData.getNumberCopies();
        fLicenseOptions = aLicenseData.getLicenseOptions();
        fUsageLimit = aLicenseData.getUsageLimit();
        fMemoryLimit = aLicenseData.getMemoryLimit();
        fCPULimit = aLicenseData.getCPULimit();
        fLockPeriod = aLicenseData.getLockPeriod();
        fCheckoutPeriod = aLicenseData.getCheckoutPeriod();
      }

    public String getProduct()
      {
        return fProduct;
      }

    public void setProduct(String aProduct)
      {
        fProduct = aProduct;
      }

    public String getLicenseNumber()
      {
        return fLicenseNumber;
      }

    public void setLicenseNumber(String aLicenseNumber)
      {
        fLicenseNumber = aLicenseNumber;
      }

    public int getUserLicensingModel()
      {
        return fUserLicensingModel;
      }

    public void setUserLicensingModel(int aUserLicensingModel)
      {
        fUserLicensingModel = aUserLicensingModel;
      }

    public int getNumberCopies()
      {
        return fNumberCopies;
      }

    public void setNumberCopies(int aNumberCopies)
      {
        fNumberCopies = aNumberCopies;
      }

    public int getLicenseOptions()
      {
        return fLicenseOptions;
      }

    public void setLicenseOptions(int aLicenseOptions)
      {
        fLicenseOptions = aLicenseOptions;
      }

    public int getUsageLimit()
      {
        return fUsageLimit;
      }

    public void setUsageLimit(int aUsageLimit)
      {
        fUsageLimit = aUsageLimit;
      }

    public long getMemoryLimit()
      {
        return fMemoryLimit;
      }

    public void setMemoryLimit(long aMemoryLimit)
      {
        fMemoryLimit = aMemoryLimit;
      }

    public int getCPULimit()
      {
        return fCPULimit;
      }

    public void setCPULimit(int aCPULimit)
      {
        fCPULimit = aCPULimit;
      }

    public int getLockPeriod()
      {
        return fLockPeriod;
      }

    public void setLockPeriod(int aLockPeriod)
      {
        fLockPeriod = aLockPeriod;
      }

    public int getCheckoutPeriod()
      {
        return fCheckoutPeriod;
      }

    public void setCheckoutPeriod(int aCheckoutPeriod)
      {
        fCheckoutPeriod = aCheckoutPeriod;
      }

    public Object clone()
      {
        try
          {
            // A field-by-field copy is sufficient here because the fields are Strings and
            // primitives. The copy keeps its runtime class, so cloning a RequestImpl still gives a
            // Request.
            return super.clone();
          }
        catch (CloneNotSupportedException ex)
          {
            // This cannot happen in practice because LicenseData extends Cloneable. It is rethrown
            // as an Error so clone need not declare a checked exception.
            throw new InternalError(ex.toString());
          }
      }

    public boolean equals(Object anObject)
      {
        // Accepts any LicenseData, not only this class, so a LicenseDataImpl and a RequestImpl
        // holding the same values are equal. A null argument fails the instanceof test and returns
        // false.
        if (!(anObject instanceof LicenseData))
          {
            return false;
          }
        LicenseData data = (LicenseData)anObject;
        // Objects.equals lets a null product or licence number match null. The remaining eight
        // values are compared with ==.
        return Objects.equals(fProduct, data.getProduct())
            && Objects.equals(fLicenseNumber, data.getLicenseNumber())
            && fUserLicensingModel == data.getUserLicensingModel()
            && fNumberCopies == data.getNumberCopies()
            && fLicenseOptions == data.getLicenseOptions()
            && fUsageLimit == data.getUsageLimit()
            && fMemoryLimit == data.getMemoryLimit()
            && fCPULimit == data.getCPULimit()
            && fLockPeriod == data.getLockPeriod()
            && fCheckoutPeriod == data.getCheckoutPeriod();
      }

    public int hashCode()
      {
        // Both fields used here are among those equals compares, so equal objects hash alike. For
        // example, licence number null with model 4 gives 0 * 31 + 4 = 4.
        return (fLicenseNumber != null ? fLicenseNumber.hashCode() : 0) * 31 + fUserLicensingModel;
      }
  }
