/** Stand-in for the game-center SDK's pay result codes (outside code). */
package com.xiaomi.hy.dj.fragment;

public class DJResultCode {
    public static final int RESULT_CODE_PAY_FAILED = -1;
    public static final int RESULT_CODE_USER_CANCELLED = -2;
}
