package com.xiaomi.analytics;

/** Stand-in for the analytics SDK's log event (outside code that can't be had): the id types an event is sent with. */
public class LogEvent {
    public enum IdType {TYPE_DEFAULT, TYPE_GUID}
}
