package com.jp.protection.priv.pro.lserver;

import dev.util.rule.Rule;
import dev.util.rule.RuleResult;
import dev.util.rule.ValueResolver;

/**
 * Statistics rule run before each license lock request: records the active license sessions in today's maximum.
 */
public class RequestStatisticsRule extends Rule {
	@Override
	public RuleResult execute(ValueResolver invoker) {
		LicensingStatisticsModule module = ((RuleContext) invoker).getLicenseServer().getLicensingStatisticsModule();
		// Sampled before the lock, so any session this request creates is not yet counted.
		module.updateMaxLicenseSessionCount(module.getActiveLicenseSessionCount());
		return RuleResult.PASS;
	}
}
