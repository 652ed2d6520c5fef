package com.jp.protection.priv.pro.lserver;

import dev.util.rule.Rule;
import dev.util.rule.RuleResult;
import dev.util.rule.ValueResolver;

/**
 * Statistics rule run by the server thread each period: saves the statistics that changed.
 */
public class GcStatisticsRule extends Rule {
	@Override
	public RuleResult execute(ValueResolver invoker) {
		// Throws NullPointerException when no statistics module is registered; otherwise the rule
		// always passes.
		LicensingStatisticsModule module = ((RuleContext) invoker).getLicenseServer().getLicensingStatisticsModule();
		module.saveRequestStatistics(false);
		module.saveLicenseStatistics(false);
		return RuleResult.PASS;
	}
}
