package com.jp.protection.priv.pro.lserver;

import dev.util.rule.Rule;
import dev.util.rule.RuleResult;
import dev.util.rule.ValueResolver;

/**
 * Statistics rule run after each request to get a license: counts it and writes it to the request log.
 */
public class LookupStatisticsRule extends Rule {
	/** Request log domain of a license get; the same as the statistics module's. */
	static final String DOMAIN_GET = "getLicense";

	@Override
	public RuleResult execute(ValueResolver invoker) {
		LicenseServer server = ((RuleContext) invoker).getLicenseServer();
		LicensingService service = ((RuleContext) invoker).getLicensingService();
		// Only result code 1 counts as succeeded; every other code counts as failed.
		if (service.getResult().getResult() == 1) {
			server.incRequestsSucceededCount();
		} else {
			server.incRequestsFailedCount();
		}
		// The request is logged whatever its result, with the client address from the request
		// attributes.
		server.getLicensingStatisticsModule().recordLicenseResult(DOMAIN_GET, service.getRequest(), service.getRequestAttributes(),
		    service.getResult(), service.getRequestAttributes().get(LicensingService.ATTR_IP_ADDRESS));
		return RuleResult.PASS;
	}
}
