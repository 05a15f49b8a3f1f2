/*
 * The id is made once when the class loads, so it holds for the whole process and a new process
 * gets a new one. Nothing here can change it.
 */
package com.xiaomi.onetrack.util;

import java.util.UUID;

/** One session id for the life of the process; every tracked event carries it. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private final String sessionId = UUID.randomUUID().toString();

    public static SessionManager getInstance() {
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
