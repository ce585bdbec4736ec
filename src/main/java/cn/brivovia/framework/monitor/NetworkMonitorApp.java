package cn.brivovia.framework.monitor;

/**
 * The framework's monitor module. The code only asks it for its class loader (the app's), to read
 * parcels of the app's own classes.
 */
public final class NetworkMonitorApp {
    private NetworkMonitorApp() {
    }
}
