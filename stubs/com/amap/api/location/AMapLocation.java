/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a device service: a located
 * position with the district names and codes AMap gives.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String adCode;
    private AMapException exception = new AMapException();

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public void setAMapException(AMapException exception) {
        this.exception = exception;
    }
}
