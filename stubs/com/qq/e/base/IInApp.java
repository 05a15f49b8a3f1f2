package com.qq.e.base;

/** Stand-in for the third-party ad SDK's marker of its own in-app activities (outside code that can't be had). */
public interface IInApp {
}
