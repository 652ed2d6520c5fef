package com.jp.protection.priv.pro.lserver;

import dev.util.rule.Rule;
import dev.util.rule.RuleResult;
import dev.util.rule.ValueResolver;

/**
 * Statistics rule run after each unlock: writes the unlocked license session with its duration to the request log.
 */
public class ReleaseStatisticsRule extends Rule {
	/** Request log domain of a license session; the same as the statistics module's. */
	static final String DOMAIN_SESSION = "session";

	@Override
	public RuleResult execute(ValueResolver invoker) {
		LicensingService service = ((RuleContext) invoker).getLicensingService();
		LicenseSession session = service.getLicenseSession();
		// Only a successful unlock that has a session is logged.
		if (service.getResult().getResult() == 1 && session != null) {
			RequestLogEntry entry = new RequestLogEntry(DOMAIN_SESSION, session.getLicenseData(), session.getAttributes(), 1,
			    (String) session.getAttributes().get(LicensingService.ATTR_IP_ADDRESS));
			// Runs from the session's creation to the entry's date, which the constructor set to
			// now. For example, created at 1000 ms and unlocked at 301000 ms gives 300000.
			entry.duration = entry.date.getTime() - session.getCreationDate().getTime();
			((RuleContext) invoker).getLicenseServer().getLicensingStatisticsModule().log(entry.toCSVString(true));
		}
		return RuleResult.PASS;
	}
}
