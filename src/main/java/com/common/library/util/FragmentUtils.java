/*
 * Saves a fragment's hidden flag into a Bundle and later reapplies it with a hide or show
 * transaction. This lets a recreated fragment regain the visibility it had. Both methods use the
 * same bundle key.
 */
package com.common.library.util;

import android.os.Bundle;

/**
 * <p>    工具类进行保存Fragment </p>
 */
public class FragmentUtils {

    /**
     * 保存当前Fragment的隐藏显示状态
     *
     * @param outState state
     */
    public static void saveHiddenState(android.support.v4.app.Fragment fragment, Bundle outState) {//保存隐藏状态
        outState.putBoolean("STATE_SAVE_IS_HIDDEN", fragment.isHidden());
    }

    /**
     * 恢复Fragment的隐藏显示状态
     *
     * @param savedInstanceState state
     */
    public static void restoreHiddenState(android.support.v4.app.Fragment fragment, Bundle savedInstanceState) {//恢复隐藏状态
        if (savedInstanceState != null) {
            // A bundle without the key yields false, so the fragment is shown.
            boolean isSupportHidden = savedInstanceState.getBoolean("STATE_SAVE_IS_HIDDEN");//代表是否隐藏

            android.support.v4.app.FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(fragment);
            } else {
                ft.show(fragment);
            }
            // The transaction uses plain commit, so the restore must run while the host's state
            // can still change.
            ft.commit();
        }
    }



}
