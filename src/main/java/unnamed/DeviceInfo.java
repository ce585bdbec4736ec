/*
 * Holds one snapshot of device and app identifiers as plain string fields. It flattens the
 * snapshot into a JSON object whose keys match the field names; the request handler fills the
 * package-visible fields and sends the result.
 */
package unnamed;

import org.json.JSONObject;

final class DeviceInfo {

    String os;
    String imei;
    String imsi;
    String mac;
    String cid;
    String csd;
    String serialNumber;
    String sim;
    private String cpu;
    private String freq;
    String ram;
    String sd;
    String storage;
    private String aid;
    String bluetooth;
    String appName;
    String appVer;

    /**
     * Any field still null is left out rather than written as JSON null, because org.json's put
     * removes the key when given a null value; a Bluetooth address that could not be read is one
     * example.
     */
    public final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("os", os);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            jsonObject.put("mac", mac);
            jsonObject.put("cid", cid);
            jsonObject.put("csd", csd);
            jsonObject.put("serialNumber", serialNumber);
            jsonObject.put("sim", sim);
            jsonObject.put("cpu", cpu);
            jsonObject.put("freq", freq);
            jsonObject.put("ram", ram);
            jsonObject.put("sd", sd);
            jsonObject.put("storage", storage);
            jsonObject.put("aid", aid);
            jsonObject.put("bluetooth", bluetooth);
            jsonObject.put("appName", appName);
            jsonObject.put("appVer", appVer);
        } catch (Exception ignored) {
        }
        return jsonObject;
    }

}
