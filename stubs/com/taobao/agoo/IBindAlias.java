/*
 * Stand-in for the Agoo push SDK (com.taobao.agoo), which no registry serves: the result of
 * binding a user alias to the device.
 */
package com.taobao.agoo;

public interface IBindAlias {
    void onSuccess();

    void onFailure(String errorCode, String message);
}
