/*
 * Callback that receives a location from AppLocationManager, either cached or freshly fetched.
 */
package unnamed;

import cn.brivovia.im.biz.location.pojo.LocationInfo;

public interface LocationListener {
    void onLocationResult(LocationInfo locationInfo);
}
