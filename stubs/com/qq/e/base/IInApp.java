package com.qq.e.base;

/**
 * Stand-in for the Tencent ad SDK's marker interface com.qq.e.base.IInApp, an ad service that is not rebuilt:
 * an activity marks itself with it and the code tests for it.
 */
public interface IInApp {
}
