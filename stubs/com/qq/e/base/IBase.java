package com.qq.e.base;

/** Stand-in for the ad SDK's base marker interface of the host's activities (outside code that can't be had): no members are called. */
public interface IBase {
}
