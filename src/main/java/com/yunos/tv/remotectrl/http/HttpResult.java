package com.yunos.tv.remotectrl.http;

/**
 * 指令执行结果的基类
 */
public class HttpResult {
}
