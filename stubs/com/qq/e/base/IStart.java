package com.qq.e.base;

/** Stand-in for the ad SDK's marker interface that the game activity implements (outside code that can't be had): no members are called. */
public interface IStart extends IBase {
}
