package com.jp.protection.priv.pro.lserver.mx;

import com.jp.protection.priv.pro.lserver.LicenseServer;

import dev.util.rule.ComplexCondition;
import dev.util.rule.CompositeRule;
import dev.util.rule.FallbackRule;
import dev.util.rule.Rule;
import dev.util.rule.RuleCondition;

import java.util.List;

public class AccessListMgr implements AccessListMgrMBean {
	/** The license server. */
	protected LicenseServer fLicensingServer;
	/** Creates the access list manager for the specified license server.
	 * @param licenseServer LicenseServer
	 */
	public AccessListMgr(LicenseServer licenseServer) {
		fLicensingServer= licenseServer;
	}
	
	/**
	 * Returns the Condition for the specified rule.
	 * @param accessListRule int
	 * @param first boolean if true then the first check is used else the second is used
	 * @return ComplexCondition
	 */
	public ComplexCondition getCondition(int accessListRule, boolean first) {
		CompositeRule rule= fLicensingServer.getLicenseServerRules().
										getAccessListRule(accessListRule);
		List rules= (first? rule.getFirstGroup(): rule.getSecondGroup()).getRules();
		// An empty group gives a new ComplexCondition(false), which is not stored in the rule.
		if (rules.isEmpty())
			return new ComplexCondition(false);
		RuleCondition condition= ((Rule) rules.get(0)).getCondition();
		// A single condition is wrapped in a new ComplexCondition. Adding to the wrapper does not
		// change the rule until updateCondition is called.
		if (condition instanceof ComplexCondition)
			return (ComplexCondition) condition;
		ComplexCondition all= new ComplexCondition();
		all.getConditions().add(condition);
		return all;
	}
	
	/**
	 * Update the Condition of the first rule for the specified access list rule,
	 * a fallback rule is added if there is none.
	 * @param ruleCondition Condition
	 * @param accessListRule int the id of the access list rule
	 * @param first boolean if true then the first check is used else the second is used
	 */
	public void updateCondition(ComplexCondition ruleCondition, int accessListRule, 
																	boolean first) {
		CompositeRule rule= fLicensingServer.getLicenseServerRules().
										getAccessListRule(accessListRule);
		List rules= (first? rule.getFirstGroup(): rule.getSecondGroup()).getRules();
		Rule fallbeck= null;
		if (rules.isEmpty()) {
			// An empty group gets a FallbackRule so that the condition has a rule to hold it.
			rules.add(fallbeck= new FallbackRule());
		} else {
			fallbeck= (Rule) rules.get(0);
		}
		// Only the first rule's condition is replaced. The other rules of the group stay
		// unchanged.
		fallbeck.setCondition(ruleCondition);
		// The access list rule is saved after every update.
		fLicensingServer.getLicenseServerRules().saveAccessListRule(accessListRule);
	}	
}
