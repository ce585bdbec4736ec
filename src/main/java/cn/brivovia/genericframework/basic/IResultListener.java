package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/** Receives the answer of a message (sendMessageForResult) or the result of a page. */
public abstract class IResultListener {
    public abstract void onResult(Bundle bundle);
}
