package app.sdk.core;

import app.report.upload.ConfigSyncer;
import app.report.upload.ReportManager;
import app.campaign.rules.RuleEngine;

import java.util.HashMap;

public class ModuleHub {

    public static ModuleHub instance;

    public static ModuleHub getInstance() {
        if (instance == null)
            instance = new ModuleHub();

        return instance;
    }

    public void sendEvent(String event, HashMap<String, String> params) {
        RuleEngine.getInstance().triggerRules(event , params);
    }

    public void initialize() {
        try {
            RuleEngine.getInstance().init();
            ReportManager.getInstance().start();
            ConfigSyncer.getInstance().subscribePush();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
