package com.jp.protection.pub.pro.lserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the licensing service providers: keeps the address of the licensing server,
 * the attributes sent with each new licensing service, and the services still open.
 * With lock confirmation on, the licence locks obtained through its services are
 * confirmed to the server every half timeout of the service, until they are unlocked.
 */
public abstract class BasicLicensingServiceProvider implements LicensingServiceProvider
  {

    /**
     * Licensing service that confirms its licence locks periodically.
     */
    protected class LockConfirmingService extends TimerTask implements LicensingService, TimeoutHolder
      {
        protected LicensingService fLicensingService;
        /**
         * Tickets of the locks still held; synchronized because the timer thread reads it while
         * callers add and remove.
         */
        protected Set fTickets = Collections.synchronizedSet(new HashSet());

        public LockConfirmingService(LicensingService aLicensingService)
          {
            fLicensingService = aLicensingService;
          }

        public LicensingServiceResult.LicenseResult getLicense(LicenseData.Request aRequest, Map anAttributes)
          {
            return fLicensingService.getLicense(aRequest, anAttributes);
          }

        public LicensingServiceResult lockLicense(LicenseData.Request aRequest, Map anAttributes)
          {
            LicensingServiceResult result = fLicensingService.lockLicense(aRequest, anAttributes);
            // Only successful locks that carry a ticket are confirmed later.
            if (result.getResult() == 1 && result.getTicket() != null)
              {
                fTickets.add(result.getTicket());
              }
            return result;
          }

        public LicensingServiceResult canLockLicense(LicenseData.Request aRequest, Map anAttributes)
          {
            return fLicensingService.canLockLicense(aRequest, anAttributes);
          }

        public LicensingServiceResult confirmLicenseLock(String aTicket, Map anAttributes)
          {
            return fLicensingService.confirmLicenseLock(aTicket, anAttributes);
          }

        public LicensingServiceResult unlockLicense(String aTicket, Map anAttributes)
          {
            // Removed before unlocking, so the ticket is not confirmed again even when the unlock
            // fails.
            fTickets.remove(aTicket);
            return fLicensingService.unlockLicense(aTicket, anAttributes);
          }

        public LicensingServiceResult.CheckoutResult checkoutLicense(String aTicket, Map anAttributes)
          {
            return fLicensingService.checkoutLicense(aTicket, anAttributes);
          }

        public long getTimeout()
          {
            // 0 when the wrapped service has no timeout, and then no confirmation is scheduled.
            return fLicensingService instanceof TimeoutHolder ? ((TimeoutHolder)fLicensingService).getTimeout() : 0;
          }

        public void run()
          {
            // Iterates over a copy, so locks and unlocks during the run do not disturb the loop.
            Object[] tickets = fTickets.toArray();
            for (int i = 0; i < tickets.length; i++)
              {
                try
                  {
                    if (confirmLicenseLock((String)tickets[i], fAttributes).getResult() != 1)
                      {
                        // A lock the server no longer confirms is dropped and not tried again.
                        fTickets.remove(tickets[i]);
                      }
                  }
                catch (RuntimeException ex)
                  {
                    // One failing ticket must not stop the others, and an exception escaping run
                    // would end the Timer thread. The ticket is tried again next period.
                    ex.printStackTrace();
                  }
              }
          }
      }

    /** Address of the licensing server, "host[:port]". */
    protected String fAddress;
    /** Attributes sent with each new licensing service. */
    protected Map fAttributes = new HashMap();
    protected List fLicensingServices = new ArrayList();
    protected boolean fConfirmLicenseLocks;
    protected Timer fTimer;
    protected boolean fOwnTimer;

    public BasicLicensingServiceProvider()
      {
      }

    /**
     * Sets the address of the licensing server and the attributes sent with each new licensing service.
     */
    public void init(String anAddress, Map anAttributes)
      {
        fAddress = anAddress;
        if (anAttributes != null)
          {
            fAttributes.putAll(anAttributes);
          }
      }

    /**
     * Switches the periodic confirmation of licence locks on or off, for the services created afterwards.
     *
     * @param aTimer timer that runs the confirmations, or null for a timer of this provider.
     */
    public void setConfirmLicenseLocks(boolean aConfirmLicenseLocks, Timer aTimer)
      {
        fConfirmLicenseLocks = aConfirmLicenseLocks;
        // A null timer keeps the current one.
        if (aTimer != null)
          {
            fTimer = aTimer;
          }
      }

    public synchronized LicensingService createLicensingService(Map anAttributes)
      {
        LicensingService result = createLicensingServiceImpl(anAttributes);
        if (fConfirmLicenseLocks)
          {
            LockConfirmingService service = new LockConfirmingService(result);
            // Example: a timeout of 60000 ms confirms every 30000 ms. A timeout of 0 or 1 gives 0,
            // so the service is wrapped but never confirmed.
            long period = service.getTimeout() / 2;
            if (period > 0)
              {
                if (fTimer == null)
                  {
                    // Daemon thread, so it does not keep the JVM running; fOwnTimer marks it for
                    // cancelling in release.
                    fTimer = new Timer(true);
                    fOwnTimer = true;
                  }
                fTimer.schedule(service, period, period);
              }
            result = service;
          }
        fLicensingServices.add(result);
        return result;
      }

    public synchronized void releaseLicensingService(LicensingService aLicensingService)
      {
        fLicensingServices.remove(aLicensingService);
        if (aLicensingService instanceof LockConfirmingService)
          {
            ((LockConfirmingService)aLicensingService).cancel();
            // The implementation gets back the service it created, not the wrapper.
            aLicensingService = ((LockConfirmingService)aLicensingService).fLicensingService;
          }
        releaseLicensingServiceImpl(aLicensingService);
      }

    public synchronized void release()
      {
        while (!fLicensingServices.isEmpty())
          {
            // releaseLicensingService removes the service from the list, so the loop ends.
            releaseLicensingService((LicensingService)fLicensingServices.get(0));
          }
        // A timer passed to setConfirmLicenseLocks belongs to the caller and is left running.
        if (fOwnTimer)
          {
            fTimer.cancel();
            // Cleared so that a later service creates a new timer, since a cancelled Timer accepts
            // no more tasks.
            fTimer = null;
            fOwnTimer = false;
          }
      }

    protected abstract LicensingService createLicensingServiceImpl(Map anAttributes);

    protected abstract void releaseLicensingServiceImpl(LicensingService aLicensingService);
  }
