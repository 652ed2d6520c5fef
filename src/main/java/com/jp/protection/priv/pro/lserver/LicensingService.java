/*
 * Each public request method is synchronized on the service and follows one pattern. First, begin
 * renews the expiry, merges the attributes, stores the request state for the rules and runs the
 * pre-process rule. Then the method decides a result and passes it to end, which stores it and
 * runs the post-process rule. A RuntimeException goes to fail, which runs the error rule and
 * returns code 3. Code 1 means success and 2 a refusal. The tickets set links the calls: only
 * tickets added by a successful lockLicense of this service can be confirmed, checked out or
 * unlocked here.
 */
package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.ls.LicenseStorage;
import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.pub.pro.lserver.TimeoutHolder;
import com.jp.protection.utils.LicenseUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Licensing service of one client (a service session): locks, checks, confirms, unlocks and checks out licenses
 * through the license session manager, and gets licenses from the license storage. Each call runs the server's
 * pre-process, post-process or error rule of its kind (see LicenseServerRules) and renews the service, which expires
 * when it is not used within its timeout. The ticket of a lock is the ID of its license session.
 */
public class LicensingService extends LicenseBase implements com.jp.protection.pub.pro.lserver.LicensingService,
    TimeoutHolder, RequestContext {
	/** Request log domain of a license lock; the same as the statistics module's. */
	static final String DOMAIN_LOCK = "lockLicense";
	/** Request attribute of the client's address. */
	public static final String ATTR_IP_ADDRESS = "ipAddress";
	/** Request attribute of the digest of the license the client has. */
	static final String ATTR_LICENSE_DIGEST = "currentLicenseDigest";
	/**
	 * When true, isAllowed refuses before any access list runs, so every lock, lock test, get and
	 * checkout of this service ends in "Access denied".
	 */
	protected boolean accessDenied;
	/** Tickets of the locks this service holds. */
	protected Set<String> tickets = new HashSet<String>();
	/** Data of the request being processed, for the rules. */
	protected LicenseData request;
	/**
	 * Merged attributes of the current request: the service's own attributes overridden by the
	 * call's. Set by begin and read by the rules.
	 */
	protected Map<String, String> requestAttributes;
	/**
	 * Result of the current request. Null from begin until end stores it; the post-process rules
	 * read it through getResult.
	 */
	protected LicensingServiceResult result;
	/**
	 * Set only by unlockLicense; begin clears it, so for every other kind of request it stays
	 * null.
	 */
	protected LicenseSession licenseSession;

	public LicensingService(ServerContext serverContext, String id, Map<String, String> params, Date expiryDate) {
		super(serverContext, id, params, expiryDate);
	}

	public void setAccessDenied(boolean accessDenied) {
		this.accessDenied = accessDenied;
	}

	/**
	 * The server context must be a ServerSessionManager, or the cast throws ClassCastException.
	 */
	public long getTimeout() {
		return ((ServerSessionManager) serverContext).getServiceTimeout();
	}

	public LicenseData getRequest() {
		return request;
	}

	public Map<String, String> getRequestAttributes() {
		return requestAttributes;
	}

	public LicensingServiceResult getResult() {
		return result;
	}

	/** Returns the license session of the request being processed: the one unlocked. */
	public LicenseSession getLicenseSession() {
		return licenseSession;
	}

	protected LicenseServer getServer() {
		return serverContext.getLicensingServer();
	}

	protected LicenseSessionManager getLicenseSessionManager() {
		return getServer().getLicenseSessionManager();
	}

	/** Renews the service, keeps the request for the rules and runs the pre-process rule. */
	protected Map<String, String> begin(int idx, LicenseData request, Map attributes) {
		// Renewal comes first, so a service is renewed even when a later rule throws. With a
		// timeout of 60000 it expires one minute after this call.
		setExpiryDate(new Date(System.currentTimeMillis() + getTimeout()));
		// Copying keeps this.attributes unchanged while the call's values override it; a null map
		// leaves a copy of the service's own attributes.
		Map<String, String> params = new HashMap<String, String>(this.attributes);
		if (attributes != null) {
			params.putAll(attributes);
		}
		// The previous request's result and session are reset here, before the pre-process rule
		// runs, so the rules never see them.
		this.request = request;
		this.requestAttributes = params;
		this.result = null;
		this.licenseSession = null;
		// The pre-process rule runs before the ready check; a RuntimeException from either reaches
		// the caller's catch and so fail.
		getServer().runPreProcess(idx, params);
		getServer().checkReady();
		return params;
	}

	protected LicensingServiceResult end(int idx, LicensingServiceResult result) {
		this.result = result;
		// Only a failed result passes its message to the post-process rule. A refusal with code 2
		// and "Access denied" passes "Access denied"; success passes null.
		getServer().runPostProcess(idx, requestAttributes, this, result.getResult() == 1 ? null : result.getMessage());
		return result;
	}

	protected LicensingServiceResultImpl fail(int idx, RuntimeException e) {
		getServer().runErrorProcess(idx, requestAttributes, e);
		getServer().incErrorsCount();
		// String.valueOf turns a null exception message into the text "null".
		return new LicensingServiceResultImpl(3, String.valueOf(e.getMessage()));
	}

	protected boolean isAllowed(int aclID, Map<String, String> params) {
		LicenseServerRules rules = getServer().getLicenseServerRules();
		RuleContext context = new RuleContext(getServer(), params, this, null);
		// Access list 4 is checked for every kind of request, before the kind's own list aclID.
		// Any result of a list other than a fail lets the request through.
		return !accessDenied && !rules.getAccessListRule(4).execute(context).isFail()
		    && !rules.getAccessListRule(aclID).execute(context).isFail();
	}

	/** Returns the refusal of a lock request, or null if the request may be decided. */
	protected LicensingServiceResult checkLockRequest(LicenseData.Request request, Map<String, String> params) {
		LicenseServer server = getServer();
		if (!server.isEnabled(request)) {
			// The message names the product and licensing model when the server as a whole is
			// enabled; otherwise it gives the server's disabled reason.
			return new LicensingServiceResultImpl(2, server.isEnabled() ? "The licensing server does not serve "
			    + request.getProduct() + " with licensing model " + request.getUserLicensingModel() : server.getDisabledReason());
		}
		// Licensing model 5 is checked against access list 1, every other model against list 2.
		if (!isAllowed(request.getUserLicensingModel() == 5 ? 1 : 2, params)) {
			return new LicensingServiceResultImpl(2, "Access denied");
		}
		// A limit of 0 or less means no limit. With a limit of 10 and 10 active sessions, the
		// request is refused.
		if (server.getLicenseSessionLimit() > 0
		    && getLicenseSessionManager().getActiveSessionCount() >= server.getLicenseSessionLimit()) {
			return new LicensingServiceResultImpl(2, "The licensing server's session limit is reached");
		}
		return null;
	}

	public synchronized LicensingServiceResult lockLicense(LicenseData.Request request, Map attributes) {
		try {
			Map<String, String> params = begin(1, request, attributes);
			LicensingServiceResult result = checkLockRequest(request, params);
			if (result == null) {
				// A ticket is kept and the peak session count updated only on success. A refusal
				// from checkLockRequest skips obtainSession but is still counted as failed and
				// recorded in the statistics below.
				result = getLicenseSessionManager().obtainSession(this, request, params);
				if (result.getResult() == 1) {
					tickets.add(result.getTicket());
					getServer().updateMaxLicenseSessionCount(getLicenseSessionManager().getActiveSessionCount());
				}
			}
			if (result.getResult() == 1) {
				getServer().incRequestsSucceededCount();
			} else {
				getServer().incRequestsFailedCount();
			}
			getServer().getLicensingStatisticsModule().recordLicenseResult(DOMAIN_LOCK, request, params, result,
			    params.get(ATTR_IP_ADDRESS));
			return end(1, result);
		} catch (RuntimeException e) {
			return fail(1, e);
		}
	}

	public synchronized LicensingServiceResult canLockLicense(LicenseData.Request request, Map attributes) {
		try {
			Map<String, String> params = begin(1, request, attributes);
			LicensingServiceResult result = checkLockRequest(request, params);
			// Runs the same checks as lockLicense but only asks canObtainSession: no ticket is
			// kept and no counter or statistic changes.
			return end(1, result != null ? result : getLicenseSessionManager().canObtainSession(this, request, params));
		} catch (RuntimeException e) {
			return fail(1, e);
		}
	}

	public synchronized LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map attributes) {
		try {
			Map<String, String> params = begin(2, request, attributes);
			LicenseServer server = getServer();
			LicensingServiceResultImpl result;
			// The entry is looked up before the checks, so it may be null; the last check refuses
			// a missing entry or one of another product.
			LicenseStorage.LicenseEntry entry = server.getLicenseStorageModule().getLicenseStorage()
			    .getLicenseEntryForLicenseNumber(request.getLicenseNumber());
			if (!server.isEnabled() || !server.isGetEnabled() || !server.isProductAllowed(request.getProduct())) {
				result = new LicensingServiceResultImpl(2, "The licensing server does not give licenses of " + request.getProduct());
			} else if (!isAllowed(3, params)) {
				result = new LicensingServiceResultImpl(2, "Access denied");
			} else if (entry == null || !request.getProduct().equals(entry.getProduct())) {
				result = new LicensingServiceResultImpl(2, "No license " + request.getLicenseNumber() + " of " + request.getProduct());
			} else {
				result = new LicensingServiceResultImpl(1);
				// The license bytes are sent only when the stored license's digest differs from
				// the client's. A missing digest attribute is null and never equal, so the bytes
				// are then sent.
				if (!LicenseUtils.getDigest(entry.getLicenseBytes()).equals(params.get(ATTR_LICENSE_DIGEST))) {
					result.setLicenseBytes(entry.getLicenseBytes());
				}
			}
			// end returns its argument, so the cast applies to the LicensingServiceResultImpl
			// built above.
			return (LicensingServiceResult.LicenseResult) end(2, result);
		} catch (RuntimeException e) {
			return fail(2, e);
		}
	}

	public synchronized LicensingServiceResult confirmLicenseLock(String ticket, Map attributes) {
		try {
			begin(4, null, attributes);
			LicenseSession session = (LicenseSession) getLicenseSessionManager().getSession(ticket);
			LicensingServiceResult result;
			// The ticket must be both held by this service and still a session of the manager; a
			// revoked session is refused with its revoke reason.
			if (!tickets.contains(ticket) || session == null) {
				result = new LicensingServiceResultImpl(2, "No license lock " + ticket);
			} else if (session.isLicenseRevoke()) {
				result = new LicensingServiceResultImpl(2, session.getLicenseRevokeReason());
			} else {
				result = new LicensingServiceResultImpl(1, null, ticket);
			}
			return end(4, result);
		} catch (RuntimeException e) {
			return fail(4, e);
		}
	}

	public synchronized LicensingServiceResult unlockLicense(String ticket, Map attributes) {
		try {
			begin(3, null, attributes);
			LicensingServiceResult result;
			// remove is true only for a held ticket, so unlocking the same ticket twice refuses
			// the second time.
			if (tickets.remove(ticket)) {
				licenseSession = unlock(ticket);
				// The request becomes the unlocked session's license data for the post-process
				// rules. It is null if the manager no longer has the session, yet the result is
				// still success.
				request = licenseSession != null ? licenseSession.getLicenseData() : null;
				result = new LicensingServiceResultImpl(1, null, ticket);
			} else {
				result = new LicensingServiceResultImpl(2, "No license lock " + ticket);
			}
			return end(3, result);
		} catch (RuntimeException e) {
			return fail(3, e);
		}
	}

	public synchronized LicensingServiceResult.CheckoutResult checkoutLicense(String ticket, Map attributes) {
		try {
			begin(4, null, attributes);
			LicenseSession session = (LicenseSession) getLicenseSessionManager().getSession(ticket);
			LicensingServiceResult result;
			// A checkout needs a held ticket, a live session, licensing model 5, a checkout period
			// above 0 and a pass of access list 5.
			if (!tickets.contains(ticket) || session == null || session.getLicenseData().getUserLicensingModel() != 5
			    || session.getLicenseData().getCheckoutPeriod() <= 0 || !isAllowed(5, requestAttributes)) {
				result = new LicensingServiceResultImpl(2, "License lock " + ticket + " cannot be checked out");
			} else {
				session.setCheckoutDate(new Date());
				getLicenseSessionManager().notifySessionUpdated(session, LicenseSessionManager.UPDATE_TYPE_SESSION_DATA);
				result = new LicensingServiceResultImpl(1, null, ticket);
			}
			return (LicensingServiceResult.CheckoutResult) end(4, result);
		} catch (RuntimeException e) {
			return fail(4, e);
		}
	}

	/**
	 * Unlocks the license session of the ticket: it is removed when no longer used, unless it is a persistent session
	 * that was not revoked.
	 */
	protected LicenseSession unlock(String ticket) {
		LicenseSessionManager manager = getLicenseSessionManager();
		// The use-count change and the removal are done under the manager's lock, so other code
		// that synchronizes on the manager cannot interleave with them.
		synchronized (manager) {
			LicenseSession session = (LicenseSession) manager.getSession(ticket);
			if (session != null) {
				// With a use count of 2, the count drops to 1 and the session is kept and
				// notified. From 1 to 0, the session is removed unless it is persistent and not
				// revoked.
				if (session.decUseCount() <= 0 && (!session.isPersistent() || session.isLicenseRevoke())) {
					manager.removeSession(ticket);
				} else {
					manager.notifySessionUpdated(session, LicenseSessionManager.UPDATE_TYPE_SESSION_DATA);
				}
			}
			return session;
		}
	}

	/** Unlocks the licenses this service still holds. */
	public synchronized void unlockAll() {
		// The loop runs over a copy, because unlockLicense removes tickets from the set during it.
		// Each unlock runs the full begin/end rules.
		for (String ticket : tickets.toArray(new String[0])) {
			unlockLicense(ticket, null);
		}
		// Drops tickets left behind when an unlock threw before removing its ticket, for example
		// in begin.
		tickets.clear();
	}
}
