package com.common.library.mvp;

/**
 * <p>                   MV（模式）的View基类 </p>
 */
public interface MvpView {
}
