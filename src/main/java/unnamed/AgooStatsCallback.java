/*
 * StatsHook for Agoo events that adds no counters and no conversion, and only tags each event with
 * ev_ct agoo_client before committing it.
 */
package unnamed;

import java.util.HashMap;

final class AgooStatsCallback implements StatsHook {

	@Override
	public void fillCounters(HashMap<String, Integer> counters) {

    }
	
    @Override
    public void fillExtraCounters(HashMap<String, Integer> counters) {

    }
    
	@Override
	public String convert(String s) {
		return null;
	}
	
	@Override
	public void dispatch(StatsContext statsContext, HashMap<String, String> params, String s) {
		params.put("ev_ct", "agoo_client");
        // A non-null s commits under that name, and null falls back to the default commit.
        if (s != null) {
            statsContext.commit(params, s);
        } else {
            statsContext.commitDefault(params);
        }
    }
}
