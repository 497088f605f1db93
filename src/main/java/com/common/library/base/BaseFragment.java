package com.common.library.base;

import android.support.v4.app.Fragment;

/**
 * <p>                   启动自定义Fragment抽象类 </p>
 *
 * <p>   父类：@Fragment </p>
 * <p>   启动时需要： 这是一个抽象类就不需要初始化
 */

public abstract class BaseFragment  extends Fragment{
}
