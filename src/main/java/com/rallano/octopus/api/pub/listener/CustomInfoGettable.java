package com.rallano.octopus.api.pub.listener;

import android.os.Bundle;

/** Gives the engine the host app's own info (user, device) when a script asks for it. */
public interface CustomInfoGettable {
    Bundle getCustomInfo();
}
