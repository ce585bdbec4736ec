package cn.brivovia.genericframework.module;

import java.util.List;

/**
 * What a module brings to the framework: its controllers, by class name, and the activity that
 * hosts the pages that name no host (a class name; null to keep the framework's BaseActivity).
 */
public interface IModuleManifest {
    List<String> getControllers();

    String getDefaultHostActivity();
}
