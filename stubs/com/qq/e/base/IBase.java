package com.qq.e.base;

/**
 * Stand-in for the Tencent ad SDK's marker interface com.qq.e.base.IBase, an ad service that is not rebuilt:
 * the code only tests whether an activity is one.
 */
public interface IBase {
}
