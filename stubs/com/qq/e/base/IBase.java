package com.qq.e.base;

/**
 * Stand-in for com.qq.e.base.IBase of the ad SDK (not rebuilt here): the marker interface of the activities
 * whose time on screen the analytics agent (AgentCore.last/go) measures.
 */
public interface IBase {
}
