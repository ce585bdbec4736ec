package cn.uc.downloadlib.parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives the statistics of the tasks: one map of named values per task that has some.
 */
public class GetAllStat {
    public List<Map<String, String>> mAllStat = new ArrayList<Map<String, String>>();
}
