/*
 * Adapts a CustomInfoGettable to the ICustomInfoGettable.Stub type. Unlike the listener wrappers
 * beside it, getCustomInfo calls the wrapped object directly on the calling thread and returns its
 * Bundle unchanged.
 */
package com.rallano.octopus.api.pub;

import android.os.Bundle;

import com.rallano.octopus.api.ICustomInfoGettable;
import com.rallano.octopus.api.pub.listener.CustomInfoGettable;

class CustomInfoWrapper extends ICustomInfoGettable.Stub {
    final CustomInfoGettable gettable;
    final ScriptEngine engine;
    CustomInfoWrapper(ScriptEngine engine, CustomInfoGettable gettable) {
        super();
        this.engine = engine;
        this.gettable = gettable;
    }

    @Override
    public Bundle getCustomInfo() {
        return gettable.getCustomInfo();
    }
}
