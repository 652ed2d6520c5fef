/*
 * One result class serves every licensing call, implementing both the licence and the checkout
 * result types. The constructors chain from the code alone, to code plus message, and then add
 * either a ticket or an error code, so no constructor sets both. The error code starts as NONE,
 * and the property map starts as an empty HashMap that getProperties returns directly.
 */
package com.jp.protection.pub.pro.lserver;

import com.jp.protection.priv.pro.lserver.LicensingStatisticsModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Default implementation of LicensingServiceResult.
 */
public class LicensingServiceResultImpl implements LicensingServiceResult.LicenseResult, LicensingServiceResult.CheckoutResult
  {
    private static final long serialVersionUID = 1L;

    protected int fResult;
    protected String fMessage;
    protected String fTicket;
    protected ErrorCode fErrorCode = ErrorCode.NONE;
    protected Map fProperties = new HashMap();
    protected byte[] fLicenseBytes;

    public LicensingServiceResultImpl(int aResult)
      {
        fResult = aResult;
      }

    public LicensingServiceResultImpl(int aResult, String aMessage)
      {
        this(aResult);
        fMessage = aMessage;
      }

    public LicensingServiceResultImpl(int aResult, String aMessage, String aTicket)
      {
        this(aResult, aMessage);
        fTicket = aTicket;
      }

    public LicensingServiceResultImpl(int aResult, String aMessage, ErrorCode anErrorCode)
      {
        this(aResult, aMessage);
        fErrorCode = anErrorCode;
      }

    /**
     * @return the name of a result code, such as OK or FAILED
     */
    public static String getResultStr(int aResult)
      {
        // Naming is delegated to LicensingStatisticsModule rather than kept in a table of this
        // class.
        return LicensingStatisticsModule.getLicensingServiceResultName(aResult);
      }

    public int getResult()
      {
        return fResult;
      }

    public String getMessage()
      {
        return fMessage;
      }

    public String getTicket()
      {
        return fTicket;
      }

    public Map getProperties()
      {
        return fProperties;
      }

    public ErrorCode getErrorCode()
      {
        return fErrorCode;
      }

    public byte[] getLicenseBytes()
      {
        return fLicenseBytes;
      }

    public void setLicenseBytes(byte[] aLicenseBytes)
      {
        fLicenseBytes = aLicenseBytes;
      }
  }
