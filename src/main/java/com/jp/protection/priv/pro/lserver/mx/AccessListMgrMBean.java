package com.jp.protection.priv.pro.lserver.mx;

import dev.util.rule.ComplexCondition;

public interface AccessListMgrMBean {
	//	access list identifiers
	public static final int ACL_CREATE_SERVICE= 0;
	public static final int ACL_LOCK_LICENSE_NAMED= 1;
	public static final int ACL_LOCK_LICENSE_FLOATING= 2;
	public static final int ACL_LEASE_LICENSE= 3;
	public static final int ACL_CHECKOUT_LICENSE= 5;
	public static final int ACL_GLOBAL= 4;
	
	/**
	 * Returns the Condition for the specified rule.
	 * @param accessListRule int
	 * @param first boolean if true then the first check is used else the second is used
	 * @return ComplexCondition
	 */
	public ComplexCondition getCondition(int accessListRule, boolean first);
	
	/**
	 * Update the Condition of the first rule for the specified access list rule.
	 * @param ruleCondition Condition
	 * @param accessListRule int the id of the access list rule
	 * @param first boolean if true then the first check is used else the second is used
	 */
	public void updateCondition(ComplexCondition ruleCondition, int accessListRule, 
																	boolean first);
	
}
