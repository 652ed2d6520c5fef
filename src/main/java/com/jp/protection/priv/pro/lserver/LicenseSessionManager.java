package com.jp.protection.priv.pro.lserver;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicenseDataImpl;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.jp.protection.utils.LicenseUtils;

import dev.BitOps;
import dev.util.CalendarUtil;
import dev.util.StringUtils;
import dev.util.rule.Rule;
import dev.util.rule.RuleResult;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Manages license sessions and checks the number of copies, memory, CPU and usage limits of a license.
 */
public class LicenseSessionManager extends ServerContext

{
	static ResourceBundle resourceBundle;
	/**
	 * Update type: session data were updated.
	 */
	public final static int UPDATE_TYPE_SESSION_DATA = 0x00000001;
	/**
	 * Update type: license data were updated.
	 */
	public final static int UPDATE_TYPE_LICENSE_DATA = 0x00000002;
	/**
	 * Update type: attributes were updated.
	 */
	public final static int UPDATE_TYPE_ATTRIBUTES = 0x00000004;
	public final static String ATTR_DATE;

	/**
	 * Customer equality option: compare the available processors. See {@link #setCustomerEqualsOptions(int)}.
	 */
	public final static int CEO_AVAILABLE_PROCESSORS = 0x00000001;
	/**
	 * Customer equality option: compare the IP address. See {@link #setCustomerEqualsOptions(int)}.
	 */
	public final static int CEO_IP_ADDRESS = 0x00000002;
	/**
	 * Customer equality option: compare the host name, ignoring case. See {@link #setCustomerEqualsOptions(int)}.
	 */
	public final static int CEO_HOST_NAME = 0x00000004;
	/**
	 * Customer equality option: compare the MAC addresses. See {@link #setCustomerEqualsOptions(int)}.
	 */
	public final static int CEO_MAC_ADDRESS = 0x00000008;
	/**
	 * Customer equality option: compare the install ID. See {@link #setCustomerEqualsOptions(int)}.
	 */
	public final static int CEO_INSTALL_ID = 0x00000010;
	/**
	 * Customer equality option: compare the user name. See {@link #setCustomerEqualsOptions(int)}.
	 */
	public final static int CEO_USER_NAME = 0x00000020;
	/**
	 * Flags used by {@link #customerEquals(LicenseSession, Map)}. By default these flags are:
	 * <ul>
	 * <li> {@link #CEO_HOST_NAME} </li>
	 * <li> {@link #CEO_MAC_ADDRESS} </li>
	 * <li> {@link #CEO_USER_NAME} </li>
	 * </ul> Other possible flags are {@link #CEO_IP_ADDRESS}, {@link #CEO_INSTALL_ID} and {@link
	 * #CEO_AVAILABLE_PROCESSORS}.
	 */
	protected int customerEqualsOptions = CEO_HOST_NAME | CEO_MAC_ADDRESS | CEO_USER_NAME;

	private static final long[] emptyLongs = {};
	/**
	 * Message returned when the number of copies limit is reached.
	 */
	public final static String MSG_NUMBER_COPIES_LIMIT;
	/**
	 * Message returned when a new session may not be created.
	 */
	public final static String MSG_NOT_ALLOWED;
	/**
	 * Message returned when a license that allows only one copy is already in use.
	 */
	public final static String MSG_NOT_ALLOWED_SEVERAL_COPIES;

	protected static final MessageFormat messageFormat;

	private static final String[] stringTable;

	protected int countLicenses(RequestContext rc, LicenseData licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		int result = 0;
		RuleContext2 ruleContext = new RuleContext2();
		RuleResult ruleResult;
		for (LicenseSession session : (Iterable<LicenseSession>) sessions)
		{
			ruleContext.init(rc, session, licenseData, attributes);
			ruleResult = getLicenseEqualsRule().execute(ruleContext);
			counted:
			{
				if (ruleResult.isPass())
				{
					result++;
					if (!debug)
					{
						break counted;
					}
				}
				if (ruleResult.isDefer())
				{
					throw new IllegalStateException(stringTable[7]);
				}
			}
			if (debug)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the number of sessions matching the license that are in use.
	 */
	public int getLicenseUseCount(

	    RequestContext rc, LicenseData licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		int result = 0;
		RuleContext2 ruleContext = new RuleContext2();
		RuleResult ruleResult;
		for (LicenseSession session : (Iterable<LicenseSession>) sessions)
		{
			ruleContext.init(rc, session, licenseData, attributes);
			ruleResult = getLicenseEqualsRule().execute(ruleContext);
			counted:
			{
				if (ruleResult.isPass() && (session.getUseCount() > 0))
				{
					result++;
					if (!debug)
					{
						break counted;
					}
				}
				if (ruleResult.isDefer())
				{
					throw new IllegalStateException(stringTable[12]);
				}
			}
			if (debug)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the flags used by {@link #customerEquals(LicenseSession, Map)}.
	 */
	public int getCustomerEqualsOptions()

	{
		return customerEqualsOptions;
	}

	/**
	 * Sets the flags used by {@link #customerEquals(LicenseSession, Map)}.
	 *
	 * @see #customerEqualsOptions
	 */
	public void setCustomerEqualsOptions(int options)

	{
		customerEqualsOptions = options;
	}

	protected boolean attributeEquals(

	    Map attributes1, Map attributes2, String key)

	{
		return StringUtils.equals((String) attributes1.get(key), (String) attributes2.get(key));
	}

	protected boolean attributeEqualsIgnoreCase(

	    Map attributes1, Map attributes2, String key)

	{
		return StringUtils.equalsIgnoreCase((String) attributes1.get(key), (String) attributes2.get(key));
	}

	/**
	 * Returns <code>true</code> if the session's customer attributes match the given ones, comparing the attributes
	 * selected by {@link #customerEqualsOptions}. MAC address lists match if they share one address.
	 */
	protected boolean customerEquals(

	    LicenseSession session, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		Boolean result = null;
		Map sessionAttributes = session.getAttributes();
		int options = customerEqualsOptions;
		macBlock:
		{
			if (BitOps.hasFlag(options, CEO_MAC_ADDRESS))
			{
				if (attributes.get(stringTable[15]) == null)
				{
					// compare host and user names instead of MAC addresses
					options = BitOps.addBits(options, CEO_HOST_NAME | CEO_USER_NAME);
					if (!debug)
					{
						break macBlock;
					}
				}
				if (result == null)
				{
					result = Boolean.FALSE;
				}
				String sessionAddresses = (String) sessionAttributes.get(stringTable[16]);
				long[] sessionValues = sessionAddresses != null ? LicenseUtils.toLongs(sessionAddresses) : emptyLongs;
				Arrays.sort(sessionValues);
				String requestAddresses = (String) attributes.get(stringTable[16]);
				long[] requestValues = requestAddresses != null ? LicenseUtils.toLongs(requestAddresses) : emptyLongs;
				Arrays.sort(requestValues);
				int i = 0;
				while (!result.booleanValue() && (i < requestValues.length))
				{
					result = Arrays.binarySearch(sessionValues, requestValues[i]) > -1 ? Boolean.TRUE : Boolean.FALSE;
					i++;
					if (debug)
					{
						break;
					}
				}
			}
		}
		if (BitOps.hasFlag(options, CEO_AVAILABLE_PROCESSORS))
		{
			if (result == null)
			{
				result = Boolean.TRUE;
			}
			result = result.booleanValue() & attributeEquals(sessionAttributes, attributes, stringTable[5])
			    ? Boolean.TRUE : Boolean.FALSE;
		}
		if (BitOps.hasFlag(options, CEO_IP_ADDRESS))
		{
			if (result == null)
			{
				result = Boolean.TRUE;
			}
			result = result.booleanValue() & attributeEquals(sessionAttributes, attributes, stringTable[14])
			    ? Boolean.TRUE : Boolean.FALSE;
		}
		if (BitOps.hasFlag(options, CEO_HOST_NAME))
		{
			if (result == null)
			{
				result = Boolean.TRUE;
			}
			result = result.booleanValue() & attributeEqualsIgnoreCase(sessionAttributes, attributes, stringTable[18])
			    ? Boolean.TRUE : Boolean.FALSE;
		}
		if (BitOps.hasFlag(options, CEO_USER_NAME))
		{
			if (result == null)
			{
				result = Boolean.TRUE;
			}
			result = result.booleanValue() & attributeEquals(sessionAttributes, attributes, stringTable[19])
			    ? Boolean.TRUE : Boolean.FALSE;
		}
		if (BitOps.hasFlag(options, CEO_INSTALL_ID))
		{
			if (result == null)
			{
				result = Boolean.TRUE;
			}
			result = result.booleanValue() & attributeEquals(sessionAttributes, attributes, stringTable[17])
			    ? Boolean.TRUE : Boolean.FALSE;
		}
		return result;
	}

	/**
	 * Returns <code>true</code> if the session has the same product and license number.
	 */
	protected boolean sameLicenses(

	    LicenseSession session, LicenseData licenseData)

	{
		return StringUtils.equals(session.getLicenseData().getProduct(), licenseData.getProduct())
		    && StringUtils.equals(session.getLicenseData().getLicenseNumber(), licenseData.getLicenseNumber());
	}

	/**
	 * Returns the first session with the same license and customer, or <code>null</code>.
	 */
	protected LicenseSession findSession(

	    RequestContext rc, LicenseData licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		LicenseSession result = null;
		Iterator i = sessions.iterator();
		while ((result == null) && i.hasNext())
		{
			LicenseSession candidate = (LicenseSession) i.next();
			if (sameLicenses(candidate, licenseData) && customerEquals(candidate, attributes))
			{
				result = candidate;
			}
			if (debug)
			{
				break;
			}
		}
		return result;
	}

	/**
	 * Returns the licensing server's rule that checks whether a session matches a license.
	 */
	public Rule getLicenseEqualsRule()

	{
		return licensingServer.getLicenseServerRules()
		    .getLicenseEqualsRule();
	}

	/**
	 * Returns the licensing server's rule that checks whether a session belongs to the same customer.
	 */
	public Rule getCustomerEqualsRule()

	{
		return licensingServer.getLicenseServerRules()
		    .getCustomerEqualsRule();
	}

	public LicenseSessionManager(

	    LicenseServer licensingServer)

	{
		super(licensingServer);
	}

	/**
	 * Obtains a session for the licensing model of the request.
	 *
	 * @param rc header information related to this request.
	 * @param licenseData customers' license information.
	 * @param attributes customer's information, such as IP address or computer name.
	 *
	 * @return the result with the session ID of the obtained session.
	 * @throws UnsupportedOperationException if {@link LicenseData#getUserLicensingModel()} is not supported.
	 */
	public synchronized LicensingServiceResult obtainSession(

	    RequestContext rc, LicenseData.Request licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		LicensingServiceResult result;

		switch (licenseData.getUserLicensingModel())
		{
		case 4:
			// shared sessions
			result = obtainSharedSession(rc, licenseData, attributes);
			if (!debug)
			{
				return result;
			}
			// falls through
		case 5:
			result = obtainLicense(rc, licenseData, attributes);
			if (!debug)
			{
				return result;
			}
		}
		throw new UnsupportedOperationException(stringTable[3] + licenseData.getUserLicensingModel());
	}

	/**
	 * Checks whether a session can be obtained for the licensing model of the request, without obtaining it.
	 *
	 * @param rc remote context for this method call.
	 * @param licenseData licensing information about the user.
	 * @param attributes user's attributes, such as IP address or  computer name.
	 * @return the result of the check.
	 * @throws UnsupportedOperationException if {@link LicenseData#getUserLicensingModel()} is not supported.
	 */
	public synchronized LicensingServiceResult canObtainSession(

	    RequestContext rc, LicenseData.Request licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		LicensingServiceResult result = null;
		switch (licenseData.getUserLicensingModel())
		{
		case 4:
			// shared sessions
			result = canObtainSharedSession(rc, licenseData, attributes);
			if (!debug)
			{
				return result;
			}
			// falls through
		case 5:
			result = evaluateSession(rc, licenseData, attributes);
			if (!debug)
			{
				return result;
			}
		}
		throw new UnsupportedOperationException(stringTable[3] + licenseData.getUserLicensingModel());
	}

	/**
	 * Returns <code>true</code> if the license has the option license activation sharing.
	 */
	protected boolean allowsSharing(

	    LicenseData.Request licenseData)

	{
		return BitOps.hasFlag(licenseData.getLicenseOptions(), 16);
	}

	/**
	 * Obtains a shared session. A matching existing session is reused unless the license allows activation sharing.
	 */
	protected LicensingServiceResult obtainSharedSession(

	    RequestContext rc, LicenseData.Request licenseData, Map attributes)

	{
		LicenseSession session;
		LicensingServiceResult result = canObtainSharedSession(rc, licenseData, attributes);
		if (result.getResult() == 1)
		{
			session = null;
			// with license activation sharing no existing session is reused
			if (!allowsSharing(licenseData))
			{
				session = findSession(rc, licenseData, attributes);
			}
			if (session == null)
			{
				// Create new session
				session = createSession(attributes, new LicenseDataImpl(licenseData), false);
			}
			session.incUseCount();
			if (session.getUseCount() > 1)
			{
				notifySessionUpdated(session, UPDATE_TYPE_SESSION_DATA);
			}
			result = new LicensingServiceResultImpl(1, null, session.getSessionID());
			if (licenseData.getUsageLimit() > 0)
			{
				int usageCount = incUsageCount(licenseData, +1);
				result.getProperties()
				    .put(stringTable[11], usageCount);
				result.getProperties()
				    .put(stringTable[10], licensingServer.getLicenseStorageModule()
				        .getTotalUsageLimit(licenseData.getLicenseNumber()));
			}
		}
		return result;
	}

	public LicenseSession createSession(

	    Map attributes, LicenseData licenseData, boolean persistent)

	{
		LicenseSession session = (LicenseSession) newSession(attributes);
		session.setLicenseData(licenseData);
		session.setPersistent(persistent);
		sessions.add(session);
		return session;
	}

	public LicenseSession createSession(

	    String sessionID, Map attributes, LicenseData licenseData)

	{
		LicenseSession session = new LicenseSession(this, sessionID, attributes, null);
		session.setLicenseData(licenseData);
		sessions.add(session);
		return session;
	}

	/**
	 * Tests to see if a shared session can be obtained. The number of copies, memory and CPU limits are checked only
	 * if the license allows activation sharing or no matching session exists; the usage limit is always checked.
	 */
	protected LicensingServiceResult canObtainSharedSession(

	    RequestContext rc, LicenseData.Request licenseData, Map attributes)

	{
		LicensingServiceResult r = new LicensingServiceResultImpl(1);
		int copiesCount = getEffectiveNumberCopies(licenseData, attributes);
		LicenseSession session = findSession(rc, licenseData, attributes);
		boolean allClear = true;
		if (!allowsSharing(licenseData) && (session != null))
		{
			allClear = false;
		}
		if (allClear)
		{
			// Step 1: Check Number Copies
			if (countLicenses(rc, licenseData, attributes) >= copiesCount)
			{
				r = new LicensingServiceResultImpl(2, MSG_NUMBER_COPIES_LIMIT,
				    LicensingServiceResult.ErrorCode.NUMBER_OF_COPIES_EXCEEDED);
			}
			// Step 2: Check Memory Limit
			if (r.getResult() == 1)
			{
				long memoryLimit = getEffectiveMemoryLimit(licenseData);
				if (memoryLimit > 0)
				{
					long memoryUsedSum = sumMemoryUsed(rc, licenseData, attributes);
					long newCustomerMemoryUsage = 0;
					try
					{
						newCustomerMemoryUsage = Long.parseLong(((String) attributes.get(stringTable[0])));
					}
					catch (Exception ignore) {}
					if (memoryLimit < (memoryUsedSum + newCustomerMemoryUsage))
					{
						r = new LicensingServiceResultImpl(2, stringTable[9],
						    LicensingServiceResult.ErrorCode.MEMORY_LIMIT_EXCEEDED);
					}
				}
			}
			// Step 3: Check CPU Limit
			if (r.getResult() == 1)
			{
				long cpuLimit = getEffectiveCpuLimit(licenseData);
				if (cpuLimit > 0L)
				{
					long cpuUsedSum = sumCpuUsed(rc, licenseData, attributes);
					int newCustomerCpuUsage = 0;
					try
					{
						newCustomerCpuUsage = Integer.parseInt((String) attributes.get(stringTable[5]));
					}
					catch (Exception ignore) {}
					if (cpuLimit < (cpuUsedSum + newCustomerCpuUsage))
					{
						r = new LicensingServiceResultImpl(2, stringTable[8],
						    LicensingServiceResult.ErrorCode.CPU_LIMIT_EXCEEDED);
					}
				}
			}
		}
		if ((r.getResult() == 1) && (!isUsageWithinLimit(licenseData)))
		{
			r = new LicensingServiceResultImpl(2, stringTable[6],
			    LicensingServiceResult.ErrorCode.USAGE_LIMIT_EXCEEDED);
		}
		return r;
	}

	/**
	 * Returns true if total usage with this request don't exceed limit.
	 *
	 * @param licenseData incoming customer's data.
	 * @return true if total usage within limit. Returns true if usage limit is 0 or less (unlimited usage).
	 */
	protected boolean isUsageWithinLimit(

	    LicenseData.Request licenseData)

	{
		return (licenseData.getUsageLimit() <= 0) || (getUsageCount(licenseData) < getEffectiveUsageLimit(licenseData));
	}

	/**
	 * Returns effective usage limit.
	 *
	 * @param licenseData incoming customer's data.
	 * @return the total usage limit of the license storage module if positive, else the usage limit of licenseData.
	 */
	protected int getEffectiveUsageLimit(

	    LicenseData.Request licenseData)

	{
		int result = licenseData.getUsageLimit();
		int totalLimit = getLicensingServer().getLicenseStorageModule()
		    .getTotalUsageLimit(licenseData.getLicenseNumber());
		if (totalLimit > 0)
		{
			result = totalLimit;
		}
		return result;
	}

	/**
	 * Returns effective memory limit.
	 *
	 * @param licenseData incoming customer's data.
	 * @return the total memory limit of the license storage module if positive, else the memory limit of licenseData.
	 */
	protected long getEffectiveMemoryLimit(

	    LicenseData.Request licenseData)

	{
		long result = licenseData.getMemoryLimit();
		long totalLimit = getLicensingServer().getLicenseStorageModule()
		    .getTotalMemoryLimit(licenseData.getLicenseNumber());
		if (totalLimit > 0)
		{
			result = totalLimit;
		}
		return result;
	}

	/**
	 * Returns effective CPU limit.
	 *
	 * @param licenseData incoming customer's data.
	 * @return the total CPU limit of the license storage module if positive, else the CPU limit of licenseData.
	 */
	protected int getEffectiveCpuLimit(

	    LicenseData.Request licenseData)

	{
		int result = licenseData.getCPULimit();
		int totalLimit = getLicensingServer().getLicenseStorageModule()
		    .getTotalCPULimit(licenseData.getLicenseNumber());
		if (totalLimit > 0)
		{
			result = totalLimit;
		}
		return result;
	}

	@Override
	protected LicenseBase newSession(

	    Map attributes)

	{
		return new LicenseSession(this, generateSessionID(), attributes, null);
	}

	protected boolean isCreationAllowed()

	{
		return true;
	}

	/**
	 * Obtains a session: a matching session is reused, else a new persistent session is created if the number of
	 * copies limit allows it. The use count of the session is incremented and the session is updated with the request.
	 *
	 * @return the result with the session ID of the obtained session
	 */
	protected LicensingServiceResult obtainLicense(

	    RequestContext rc, LicenseData.Request licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		LicenseSession session;
		LicensingServiceResult result = evaluateSession(rc, licenseData, attributes);
		if (result.getResult() == 1)
		{
			int numberCopiesRequested = getEffectiveNumberCopies(licenseData, attributes);
			session = findSession(rc, licenseData, attributes);
			findBlock:
			{
				if (session == null)
				{
					if (isCreationAllowed())
					{
						createBlock:
						{
							if (countLicenses(rc, licenseData, attributes) < numberCopiesRequested)
							{
								LicenseDataImpl newLicenseData = new LicenseDataImpl(licenseData);
								newLicenseData.setNumberCopies(numberCopiesRequested);
								session = createSession(attributes, newLicenseData, true);
								if (!debug)
								{
									break createBlock;
								}
							}
							result = new LicensingServiceResultImpl(2, MSG_NUMBER_COPIES_LIMIT);
						}
						if (!debug)
						{
							break findBlock;
						}
					}
					result = new LicensingServiceResultImpl(2, MSG_NOT_ALLOWED);
				}
			}
			if (session != null)
			{
				if (countLicenses(rc, licenseData, attributes) > numberCopiesRequested)
				{
					result = new LicensingServiceResultImpl(2, MSG_NUMBER_COPIES_LIMIT);
					if (!debug)
					{
						return result;
					}
				}
				// option 64: only one copy may be in use
				if ((session.getUseCount() > 0)
				    && BitOps.hasFlag(licenseData.getLicenseOptions(), 64))
				{
					result = new LicensingServiceResultImpl(2, MSG_NOT_ALLOWED_SEVERAL_COPIES);
					if (!debug)
					{
						return result;
					}
				}
				session.incUseCount();
				updateSession(session, licenseData, attributes);
				result = new LicensingServiceResultImpl(1, null, session.getSessionID());
				if (licenseData.getUsageLimit() > 0)
				{
					incUsageCount(licenseData, +1);
				}
			}
		}
		return result;
	}

	protected void updateSession(

	    LicenseSession session, LicenseData.Request licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		boolean licenseDataChanged = false;
		boolean attributesChanged = false;
		int sessionDataChanged = 0;
		if (!session.getLicenseData()
		    .equals(licenseData))
		{
			int numberCopiesRequested = getEffectiveNumberCopies(licenseData, attributes);
			LicenseDataImpl newLicenseData = new LicenseDataImpl(licenseData);
			newLicenseData.setNumberCopies(numberCopiesRequested);
			session.setLicenseData(newLicenseData);
			licenseDataChanged = true;
		}
		attributesChanged = (session.getAttributes()
		    .size() != attributes.size())
		    || attributesChanged;
		if (!attributesChanged)
		{
			for (Iterator i = session.getAttributes()
			    .keySet()
			    .iterator(); !attributesChanged && i.hasNext();)
			{
				Object key = i.next();
				attributesChanged = !session.getAttributes()
				    .get(key)
				    .equals(attributes.get(key)) || attributesChanged;
				if (debug)
				{
					break;
				}
			}
		}
		if (attributesChanged)
		{
			session.getAttributes()
			    .clear();
			session.getAttributes()
			    .putAll(attributes);
		}
		if (licenseDataChanged)
		{
			sessionDataChanged |= UPDATE_TYPE_LICENSE_DATA;
		}
		if (attributesChanged)
		{
			sessionDataChanged |= UPDATE_TYPE_ATTRIBUTES;
		}
		sessionDataChanged |= UPDATE_TYPE_SESSION_DATA;
		notifySessionUpdated(session, sessionDataChanged);
	}

	/**
	 * Tests to see if a session can be obtained by {@link #obtainLicense(RequestContext, LicenseData.Request, Map)}.
	 */
	protected LicensingServiceResult evaluateSession(

	    RequestContext rc, LicenseData.Request licenseData, Map attributes)

	{
		LicensingServiceResult r;
		int numberCopiesRequested = getEffectiveNumberCopies(licenseData, attributes);
		LicenseSession session = null;
		session = findSession(rc, licenseData, attributes);
		completeRequestBlock:
		{
			if (session == null)
			{
				if (!isCreationAllowed())
				{
					r = new LicensingServiceResultImpl(2, MSG_NOT_ALLOWED);
					break completeRequestBlock;
				}
				if (countLicenses(rc, licenseData, attributes) < numberCopiesRequested)
				{
					r = new LicensingServiceResultImpl(1);
				}
				else
				{
					r = new LicensingServiceResultImpl(2, MSG_NUMBER_COPIES_LIMIT);
				}
				break completeRequestBlock;
			}
			if (countLicenses(rc, licenseData, attributes) > numberCopiesRequested)
			{
				r = new LicensingServiceResultImpl(2, MSG_NUMBER_COPIES_LIMIT);
				break completeRequestBlock;
			}
			// option 64: only one copy may be in use
			if ((session.getUseCount() > 0)
			    && BitOps.hasFlag(licenseData.getLicenseOptions(), 64))
			{
				r = new LicensingServiceResultImpl(2, MSG_NOT_ALLOWED_SEVERAL_COPIES);
				break completeRequestBlock;
			}
			r = new LicensingServiceResultImpl(1);
		}
		if ((r.getResult() == 1) && (!isUsageWithinLimit(licenseData)))
		{
			r = new LicensingServiceResultImpl(2, stringTable[6]);
		}
		return r;
	}

	protected int getEffectiveNumberCopies(

	    LicenseData.Request licenseData, Map attributes)

	{
		int result = licenseData.getNumberCopies();
		int inventoryNumberCopies = getLicensingServer().getLicenseStorageModule()
		    .getTotalNumberOfCopies(licenseData.getLicenseNumber());
		if (inventoryNumberCopies > 0)
		{
			result = inventoryNumberCopies;
		}
		return result;
	}

	/**
	 * Checks whether a session may be revoked. For licensing model 5 it returns a message with the latest date until
	 * which the session is still within its lock period or its checkout period, or <code>null</code> if there is none.
	 *
	 * @param sessionID session ID to be checked.
	 * @throws IllegalArgumentException if the session does not exist.
	 */
	public String checkRevokeSession(

	    String sessionID)

	{
		String result = null;
		LicenseSession session = (LicenseSession) getSession(sessionID);
		if (session != null)
		{
			if (session.getLicenseData()
			    .getUserLicensingModel() == 5)
			{
				Date t1 = null;
				Date t2 = null;
				if (Math.abs(CalendarUtil.getDaysDifferenceInt((new Date()), session.getCreationDate())) < session
				    .getLicenseData()
				    .getLockPeriod())
				{
					t1 = CalendarUtil.incDay(session.getCreationDate(), session.getLicenseData()
					    .getLockPeriod());
				}
				if ((session.getCheckoutDate() != null)
				    && (Math.abs(CalendarUtil.getDaysDifferenceInt((new Date()), session.getCheckoutDate())) < session
				        .getLicenseData()
				        .getCheckoutPeriod()))
				{
					t2 = CalendarUtil.incDay(session.getCheckoutDate(), session.getLicenseData()
					    .getCheckoutPeriod());
				}
				Date t = CalendarUtil.max(t1, t2);
				if (t != null)
				{
					result = messageFormat.format(new Object[]{sessionID, t});
				}
			}
		}
		else
		{
			throwSessionNotFound(sessionID);
		}
		return result;
	}

	/**
	 * Revokes the session.
	 *
	 * @param sessionID session ID to be revoked.
	 * @param reason reason of the revoke.
	 * @param ignoreNonExisting if <code>false</code> throws an exception for non-existing session ID.
	 */
	public synchronized void revokeLicenseSession(

	    String sessionID, String reason, boolean ignoreNonExisting)

	{
		boolean debug = LicenseServer.debugMode;
		LicenseSession session = (LicenseSession) getSession(sessionID);
		if (session != null)
		{
			session.setLicenseRevoke(true);
			session.setLicenseRevokeReason(reason);
			if ((session.getUseCount() <= 0)
			    && (!session.isPersistent() || (session.isPersistent() && session.isLicenseRevoke())))
			{
				removeSession(sessionID);
				if (!debug)
				{
					return;
				}
			}
			// Update session to reflect license revoke
			notifySessionUpdated(session, UPDATE_TYPE_SESSION_DATA);
			if (!debug)
			{
				return;
			}
		}
		if (!ignoreNonExisting)
		{
			throwSessionNotFound(sessionID);
		}
	}

	protected void throwSessionNotFound(

	    String sessionID)

	{
		throw new IllegalArgumentException(stringTable[2] + sessionID);
	}

	/**
	 * Returns the number of sessions that are in use.
	 */
	public synchronized int getActiveSessionCount()

	{
		boolean debug = LicenseServer.debugMode;
		int res = 0;
		for (LicenseSession session : (Iterable<LicenseSession>) sessions)
		{
			if (session.getUseCount() > 0)
			{
				res++;
			}
			if (debug)
			{
				break;
			}
		}
		return res;
	}

	/**
	 * Sums up the memory used by all sessions matching the license. Sessions without a memory attribute are not
	 * counted.
	 */
	protected long sumMemoryUsed(

	    RequestContext rc, LicenseData licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		long res = 0L;
		RuleContext2 ruleContext = new RuleContext2();
		RuleResult ruleResult;
		for (LicenseSession session : (Iterable<LicenseSession>) sessions)
		{
			ruleContext.init(rc, session, licenseData, attributes);
			ruleResult = getLicenseEqualsRule().execute(ruleContext);
			counted:
			{
				if (ruleResult.isPass())
				{
					if (!session.getAttributes()
					    .containsKey(stringTable[0]))
					{
						break counted;
					}
					try
					{
						res += Long.parseLong((String) session.getAttributes()
						    .get(stringTable[0]));
						break counted;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						if (!debug)
						{
							break counted;
						}
					}
				}
				if (ruleResult.isDefer())
				{
					throw new IllegalStateException(stringTable[1]);
				}
			}
			if (debug)
			{
				break;
			}
		}
		return res;
	}

	/**
	 * Sums up the CPUs used by all sessions matching the license. Sessions without a CPU attribute are not counted.
	 */
	protected int sumCpuUsed(

	    RequestContext rc, LicenseData licenseData, Map attributes)

	{
		boolean debug = LicenseServer.debugMode;
		int res = 0;
		RuleContext2 ruleContext = new RuleContext2();
		RuleResult ruleResult;
		for (LicenseSession session : (Iterable<LicenseSession>) sessions)
		{
			ruleContext.init(rc, session, licenseData, attributes);
			ruleResult = getLicenseEqualsRule().execute(ruleContext);
			counted:
			{
				if (ruleResult.isPass())
				{
					if (!session.getAttributes()
					    .containsKey(stringTable[5]))
					{
						break counted;
					}
					try
					{
						res += Integer.parseInt((String) session.getAttributes()
						    .get(stringTable[5]));
						break counted;
					}
					catch (Exception e)
					{
						e.printStackTrace();
						if (!debug)
						{
							break counted;
						}
					}
				}
				if (ruleResult.isDefer())
				{
					throw new IllegalStateException(stringTable[4]);
				}
			}
			if (debug)
			{
				break;
			}
		}
		return res;
	}

	protected static String usageCountKey(

	    String licenseNumber)

	{
		return stringTable[13] + licenseNumber + "";
	}

	/**
	 * Returns usage count for specific customer's data.
	 *
	 * @param licenseData customer's data.
	 * @return usage count.
	 */
	public int getUsageCount(

	    LicenseData licenseData)

	{
		return getUsageCount(licenseData.getLicenseNumber());
	}

	/**
	 * Returns usage count for specific licensenumber.
	 *
	 * @param licenseNumber license number.
	 * @return usage count.
	 */
	public int getUsageCount(

	    String licenseNumber)

	{
		int result = 0;
		try
		{
			result = Integer.parseInt(licensingServer.loadSecretStorageProperty(usageCountKey(licenseNumber), "0"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Increments and returns total usage count by license number.
	 *
	 * @param licenseData customer's data.
	 * @param addToCount value to be added to current usage count.
	 * @return total usage count after added value.
	 */
	public int incUsageCount(

	    LicenseData licenseData, int addToCount)

	{
		int res = getUsageCount(licenseData) + addToCount;
		licensingServer.saveSecretStorageProperty(usageCountKey(licenseData.getLicenseNumber()), String.valueOf(res));
		return res;
	}

	static {
		stringTable = new String[21];
		ATTR_DATE = decodeString(decodeChars("[Uvd")); // date
		stringTable[0] = decodeString(decodeChars("RQon!F")); // memory
		stringTable[1] = decodeString(decodeChars("s]ad=LQ\"s&SQ\"e6YQps6[\u0014ui:SQ\"r&RYko4\u001f@jdsRQon!F")); // License rule deferred while summing the memory
		stringTable[2] = decodeString(decodeChars("lQqr:PZ\"o<K\u0014dn&QP8!")); // Session not found: 
		stringTable[3] = decodeString(decodeChars("jZqt#O[pu6[\u0014nh0ZZqh=X\u0014on7ZX8!")); // Unsupported licensing model: 
		stringTable[4] = decodeString(decodeChars("s]ad=LQ\"s&SQ\"e6YQps6[\u0014ui:SQ\"r&RYko4\u001f@jds|dWr")); // License rule deferred while summing the CPUs
		stringTable[5] = decodeString(decodeChars("^Bch?^Vnd\u0003M[ad L[pr")); // availableProcessors
		stringTable[6] = decodeString(decodeChars("jGcf6\u001fXkl:K\u0014gy0ZQfd7")); // Usage limit exceeded
		stringTable[7] = decodeString(decodeChars("s]ad=LQ\"s&SQ\"e6YQps6[\u0014ui:SQ\"b<JZvh=X\u0014vi6\u001fXkb6QGgr")); // License rule deferred while counting the licenses
		stringTable[8] = decodeString(decodeChars("|dW!?VYkusZLad6[Qf")); // CPU limit exceeded
		stringTable[9] = decodeString(decodeChars("rQon!F\u0014nh>V@\"d+\\Qge6[")); // Memory limit exceeded
		stringTable[10] = decodeString(decodeChars("K[v`?jGcf6s]oh'")); // totalUsageLimit
		stringTable[11] = decodeString(decodeChars("JGcf6|[wo'")); // usageCount
		stringTable[12] = decodeString(decodeChars("s]ad=LQ\"s&SQ\"e6YQps6[\u0014ui:SQ\"b<JZvh=X\u0014vi6\u001fXkb6QGgrsVZ\"t Z")); // License rule deferred while counting the licenses in use
		stringTable[13] = decodeString(decodeChars("JGcf6\u0011")); // usage.
		stringTable[14] = decodeString(decodeChars("VDCe7MQqr")); // ipAddress
		stringTable[15] = decodeString(decodeChars("RUa@7[Fgr ZG")); // macAddresses
		stringTable[16] = decodeString(decodeChars("RUa@7[Fgr ZG")); // macAddresses
		stringTable[17] = decodeString(decodeChars("VZqu2SXKE")); // installID
		stringTable[18] = decodeString(decodeChars("W[qu\u001d^Yg")); // hostName
		stringTable[19] = decodeString(decodeChars("JGgs\u001d^Yg")); // userName
		stringTable[20] = decodeString(decodeChars("lQqr:PZ\"zcB\u0014krsS[aj6[\u0014wo'VX\"zb\u0013Pcu6B")); // Session {0} is locked until {1,date}
		resourceBundle = ResourceBundle.getBundle(decodeString(decodeChars("\\[o/9O\u001ars<KQau:PZ,q!VB,q!P\u001anr6MBgs}s]ad=LQQd L]mo\u001e^Zcf6M"))); // com.jp.protection.priv.pro.lserver.LicenseSessionManager
		MSG_NUMBER_COPIES_LIMIT = resourceBundle.getString(decodeString(decodeChars("QAoc6Mwmq:ZGNh>V@"))); // numberCopiesLimit
		MSG_NOT_ALLOWED = resourceBundle.getString(decodeString(decodeChars("Q[v@?S[ud7"))); // notAllowed
		MSG_NOT_ALLOWED_SEVERAL_COPIES = resourceBundle.getString(decodeString(decodeChars("Q[v@?S[ud7lQtd!^XAn#VQq"))); // notAllowedSeveralCopies
		messageFormat = new MessageFormat(stringTable[20]);
	}

	private static char[] decodeChars(

	    String value)

	{
		char[] retValue = value.toCharArray();
		int length;
		do
		{
			length = retValue.length;
			if (length >= 2)
			{
				return retValue;
			}
		}
		while (length == 0);
		retValue[0] = (char) (retValue[0] ^ 'S');
		return retValue;
	}

	private static String decodeString(

	    char[] cipher)

	{
		int count = cipher.length;
		for (int i = 0; i < count; i++)
		{
			int maskOffset = i % 5;
			char mask;
			switch (maskOffset)
			{
			case 0:
				mask = '?';
				break;
			case 1:
				mask = '4';
				break;
			case 2:
				mask = '\002';
				break;
			case 3:
				mask = '\001';
				break;
			default:
				mask = 'S';
			}
			cipher[i] ^= mask;
		}
		return new String(cipher).intern();
	}
}
