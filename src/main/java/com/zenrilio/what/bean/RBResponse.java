package com.zenrilio.what.bean;

/**
 * 所有网络请求返回结果的基类
 */
public class RBResponse {
}
