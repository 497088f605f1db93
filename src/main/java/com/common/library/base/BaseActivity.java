package com.common.library.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * <p>                   启动自定义Activity抽象类 </p>
 *
 *                       预留onCreate在子类使用
 * <p>   父类： @AppCompatActivity </p>
 * <p>   启动时需要： 这是一个抽象类就不需要初始化
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Only forwards to the superclass; subclasses overriding onCreate must still call
     * super.onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
