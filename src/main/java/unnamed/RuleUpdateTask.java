/*
 * Parses a rules JSON string and installs the result on the router only when parsing succeeds;
 * otherwise the router keeps its previous rules and a warning is logged.
 */
package unnamed;

/**
 * Update rules for redirect url.
 * 
 */
final class RuleUpdateTask implements Runnable {
	final UrlRouter router;
	final String rulesJson;

	RuleUpdateTask(UrlRouter router, String rulesJson) {
		this.router = router;
		this.rulesJson = rulesJson;
	}

	public final void run() {
		RouteRules rules = RouteRules.parse(rulesJson);
		if (rules != null) {
			this.router.rules = rules;
		} else {
            Logger.warn("updateRules rules is null");
		}
	}

}
