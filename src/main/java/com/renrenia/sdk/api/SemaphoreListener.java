/*
 * Single-method callback that receives a BaseBean through onSync.
 */
package com.renrenia.sdk.api;

import com.renrenia.sdk.bean.BaseBean;

public interface SemaphoreListener {

    void onSync(BaseBean baseBean);

}
