/** Stand-in for the game-center SDK's wallet pay result (outside code): the wallet's answer is its status. */
package com.xiaomi.hy.dj.model;

public class PayResult {
    public final String resultStatus;

    public PayResult(String raw) {
        resultStatus = raw == null ? "" : raw;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return resultStatus;
    }
}
