/*
 * Runs the launch screen's consent step: with consent already given the game starts at once,
 * otherwise the agreement dialog decides whether the game starts or the screen closes.
 */
package com.game.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.cache.config.CacheOptions;
import app.cache.config.SdkBootstrap;
import app.cache.params.SplashConfig;
import sdk.privacy.AgreementManager;

/**
 * The launcher: asks for the privacy consent until the user has agreed, then starts the SDK and the game
 * screen (the configured link activity).
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AgreementManager agreement = AgreementManager.getInstance(this);
        // A stored consent skips the dialog, and the return keeps the dialog from showing as well.
        if (agreement.isAgreed()) {
            startGame();
            return;
        }
        agreement.show(this, new AgreementManager.Callback() {
            @Override
            public void onAgreed() {
                startGame();
            }

            @Override
            public void onRejected() {
                // Rejecting closes the launcher without ever starting the SDK.
                finish();
            }
        });
    }

    private void startGame() {
        // The SDK is set up with default options before the next screen starts, and finish drops
        // this screen from the back stack.
        SdkBootstrap.initialize(getApplicationContext(), new CacheOptions.Builder().build());
        startActivity(new Intent().setClassName(this, SplashConfig.getInstance().getLink()));
        finish();
    }
}
