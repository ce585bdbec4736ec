/*
 * Runnable that samples network quality and uploads the result. If sampling is enabled and a
 * network is available, a percentage gate decides whether this run samples. When it does, the run
 * resolves each ping domain to an IP, pings each domain, and times each RTT link. It wraps the
 * three arrays, with the network type and the current time, into one JSON object. That object is
 * sent as the data field of request 10023 to /api/client.log.rtt with both caches off, and the
 * owning NetQualityState receives the reply.
 */
package unnamed;

import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.requestmanager.Request;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NetQualityTask implements Runnable {
    final NetQualityState component;

    NetQualityTask(NetQualityState netQualityState) {
        this.component = netQualityState;
    }

    @Override
    public final void run() {
        boolean isFrequencyValid;
        Logger.info("net_quality#netQualitySampleData isOn:%b,isNetworkAvailable:%b", Boolean.valueOf(NetQualityConfig.getInstance().enabled), Boolean.valueOf(NetworkUtil.isNetworkAvailable()));
        if (NetQualityConfig.getInstance().enabled && NetworkUtil.isNetworkAvailable()) {
            int frequency = NetQualityConfig.getInstance().frequency;
            // Frequency works as a percent: above 100 always samples, below 0 never samples, and
            // otherwise a draw from 0 to 99 must fall below it. With 30, draws 0 to 29 sample, so
            // about 30 runs in 100 do. A value of 0 never samples and 100 always does.
            if (frequency > 100) {
                isFrequencyValid = true;
            } else if (frequency < 0) {
                isFrequencyValid = false;
            } else {
                // The shared Random is created on first use and reused after that.
                if (RandomUtil.random == null) {
                    RandomUtil.random = new Random();
                }
                isFrequencyValid = RandomUtil.random.nextInt(100) < frequency;
            }
            Logger.info("net_quality#frequency:%d,isFrequencyValid:%b", Integer.valueOf(NetQualityConfig.getInstance().frequency), Boolean.valueOf(isFrequencyValid));
            if (isFrequencyValid) {
                JSONObject data = new JSONObject();
                Set<String> domains = NetQualityConfig.getInstance().pingDomains;
                JSONArray domainArray = new JSONArray();
                if (domains != null && domains.size() > 0) {
                    Iterator<String> it = domains.iterator();
                    while (it.hasNext()) {
                        String domain = it.next();
                        // Each domain gets an entry even when resolution fails, and ip is set to
                        // an empty string first so such entries still carry the field.
                        JSONObject domainJson = new JSONObject();
                        try {
                            domainJson.put("url", domain);
                            domainJson.put("ip", "");
                            String hostAddress = InetAddress.getByName(domain).getHostAddress();
                            if (!TextUtils.isEmpty(hostAddress)) {
                                domainJson.put("ip", hostAddress);
                            }
                        } catch (UnknownHostException | JSONException e) {
                            Logger.warn();
                        }
                        domainArray.put(domainJson);
                    }
                }
                JSONArray pingArray = new JSONArray();
                // Ping results come from a second pass over the same set, one entry per domain.
                if (domains != null && domains.size() > 0) {
                    Iterator<String> it2 = domains.iterator();
                    while (it2.hasNext()) {
                        pingArray.put(NetQualityState.pingHost(it2.next()));
                    }
                }
                JSONArray rttArray = new JSONArray();
                Set<String> rttLinks = NetQualityConfig.getInstance().rttLinks;
                if (rttLinks != null && rttLinks.size() > 0) {
                    for (String link : rttLinks) {
                        JSONObject rttJson = new JSONObject();
                        try {
                            rttJson.put("url", link);
                            // measureHttpRtt gives -1 when a link could not be timed, and that
                            // value is reported unchanged.
                            rttJson.put("rtt", NetQualityState.measureHttpRtt(link));
                        } catch (JSONException e) {
                            Logger.warn();
                        }
                        rttArray.put(rttJson);
                    }
                }
                try {
                    // A JSON failure on any of these puts skips the remaining fields, but the
                    // report built so far is still sent.
                    data.put("nt", NetworkUtil.getNetworkInfo().getTypeName());
                    data.put("atm", NetQualityState.dateFormat.format(Long.valueOf(System.currentTimeMillis())));
                    data.put("domains", domainArray);
                    data.put("rttLinks", rttArray);
                    data.put("pings", pingArray);
                    Logger.info("net_quality#data - %s", data.toString());
                } catch (JSONException e) {
                }
                RequestSender requestSender = RequestSender.getInstance();
                String dataString = data.toString();
                Request request = new Request(10023);
                request.setRequestPath("/api/client.log.rtt");
                request.setMemoryCacheEnabled(false);
                request.setDataCacheEnabled(false);
                request.put("data", dataString);
                // Passing the state as listener sends both success and error back to it, where the
                // singleton is cleared.
                requestSender.sendRequest(request, this.component);
            }
        }
    }
}
