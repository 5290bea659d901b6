/*
 * Declares the operations every analytics channel answers to: activation and deactivation, event
 * logging with an optional parameter bundle and an optional numeric valueToSum, flushing, and
 * forwarding of activity lifecycle callbacks, each given a Context.
 */
package id.co.raltatec.android.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface IChannel {
    void activate(Context state);

    void deactivate(Context state);

    void log(Context state, String eventId);

    void log(Context state, String eventId, Bundle args);

    void log(Context state, String eventId, double valueToSum);

    void log(Context state, String eventId, double valueToSum, Bundle args);

    void flush();

    void onStart(Context state);

    void onStop(Context state);

    void onNewIntent(Context state, Intent intent);

    void onRestoreInstanceState(Context state, Bundle savedInstanceState);

    void onSaveInstanceState(Context state, Bundle outState);

    void onResume(Context state);

    void onPause(Context state);

    void onDestroy(Context state);

    void onBackPressed(Context state);
}
