/*
 * Builds stats events for Agoo registration results, bind results and errors. Register and bind
 * results go through StatsReporter.report with an AgooStatsCallback. Errors go through the core
 * "corepv" event tagged ev_ct agoo_client.
 */
package unnamed;

public final class AgooStats {

	private static void sendEvent(StatsEvent params, String... extras) {
		StatsReporter.report("ctAgoo", new AgooStatsCallback(), params, extras);
	}
	
	public static void sendCoreEvent(StatsEvent event) {
        event.put("ev_ct", "agoo_client");
        StatsReporter.reportEvent("corepv", event);
    }
	
	public static void reportRegisterResult(String deviceId, String errorCode) {
		StatsEvent params = StatsEvent.create("register_result");
        // errorCode must be non-null here. Codes longer than 20 characters are cut to their first
        // 19: a 25-character code becomes 19 characters, while a 20-character code is kept whole.
        params.put("error_code", errorCode.length() > 20 ? errorCode.substring(0, 19) : errorCode);
        params.put("device_id", deviceId);
        sendEvent(params);
    }
	
	public static void reportBindResult(boolean retry, String errorCode) {
        StatsEvent params = StatsEvent.create("bind_result");
        params.put("error_code", errorCode != null && errorCode.length() > 20 ? errorCode.substring(0, 19) : errorCode);
        // The retry flag is sent as "1" or "0". A null errorCode is passed through as null.
        params.put("retry", retry ? "1" : "0");
        sendEvent(params);
    }
	
	public static void reportError(String errorCode) {
		StatsEvent event = StatsEvent.create("agoo_er");
        event.put("error_code", errorCode);
        sendCoreEvent(event);
    }
}
