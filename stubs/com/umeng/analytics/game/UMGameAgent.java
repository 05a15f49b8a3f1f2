/*
 * Game events go into MobclickAgent's shared call list, under that list's lock, instead of being
 * sent to the analytics service as the real agent sends them.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Stand-in for the analytics vendor's game agent (outside code that can't be had): keeps each call in {@link MobclickAgent#calls}. */
public class UMGameAgent {
    private static void keep(Object... call) {
        synchronized (MobclickAgent.calls) {
            MobclickAgent.calls.add(call);
        }
    }

    public static void init(Context context) {
        keep("init", context);
    }

    public static void pay(double money, double coin, int source) {
        keep("pay", money, coin, source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        keep("pay", money, item, number, price, source);
    }

    public static void bonus(double coin, int trigger) {
        keep("bonus", coin, trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        keep("bonus", item, number, price, trigger);
    }

    public static void buy(String item, int number, double price) {
        keep("buy", item, number, price);
    }

    public static void use(String item, int number, double price) {
        keep("use", item, number, price);
    }

    public static void setPlayerLevel(int level) {
        keep("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        keep("startLevel", level);
    }

    public static void failLevel(String level) {
        keep("failLevel", level);
    }

    public static void finishLevel(String level) {
        keep("finishLevel", level);
    }
}
