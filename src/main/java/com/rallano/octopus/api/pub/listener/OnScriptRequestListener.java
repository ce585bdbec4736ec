package com.rallano.octopus.api.pub.listener;

import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.List;

/** The scripts of a package, as the engine lists them. */
public interface OnScriptRequestListener {
    void onRequestFinished(List<ScriptEntry> items);

    void onRequestError();
}
