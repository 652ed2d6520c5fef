package com.jp.protection.pub.pro.lserver;

/**
 * Object that expires when it is not used within its timeout.
 */
public interface TimeoutHolder
  {

    /**
     * @return the timeout in milliseconds.
     */
    public long getTimeout();
  }
