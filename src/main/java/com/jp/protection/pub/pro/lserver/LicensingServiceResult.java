package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of a licensing service call. Result codes: 1 succeeded, 2 failed, 3 error.
 */
public interface LicensingServiceResult extends Serializable
  {

    /**
     * Reason of a failed licence request.
     */
    public enum ErrorCode
      {
        NONE,
        LICENSE_ADD_ERROR_COPIES,
        LICENSE_ADD_ERROR_USAGE,
        LICENSE_ADD_ERROR_MEMORY,
        LICENSE_ADD_ERROR_CPU;

        /**
         * These aliases are the same instances as the constants above, so == and switch treat both
         * names alike.
         */
        public static final ErrorCode NUMBER_OF_COPIES_EXCEEDED = LICENSE_ADD_ERROR_COPIES;
        public static final ErrorCode USAGE_LIMIT_EXCEEDED = LICENSE_ADD_ERROR_USAGE;
        public static final ErrorCode MEMORY_LIMIT_EXCEEDED = LICENSE_ADD_ERROR_MEMORY;
        public static final ErrorCode CPU_LIMIT_EXCEEDED = LICENSE_ADD_ERROR_CPU;
      }

    /**
     * Result of a licence request, with the licence.
     */
    public interface LicenseResult extends LicensingServiceResult
      {
        public byte[] getLicenseBytes();
      }

    /**
     * Result of a licence checkout.
     */
    public interface CheckoutResult extends LicensingServiceResult
      {
      }

    /**
     * The result code: 1 succeeded, 2 failed, 3 error. The failure reason is in getErrorCode.
     */
    public int getResult();

    public String getMessage();

    /**
     * @return the ticket of the locked licence.
     */
    public String getTicket();

    /**
     * A raw map. Implementations may return their own live map rather than a copy.
     */
    public Map getProperties();

    public ErrorCode getErrorCode();
  }
