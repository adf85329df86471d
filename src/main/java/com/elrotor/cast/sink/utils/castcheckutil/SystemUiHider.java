package com.elrotor.cast.sink.utils.castcheckutil;

/**
 * 全屏时隐藏系统栏
 */
public abstract class SystemUiHider {
}
