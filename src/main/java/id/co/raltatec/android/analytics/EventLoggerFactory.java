/*
 * Builds an EventLogger and attaches analytics channels chosen by a bit mask. Each
 * EVENT_LOG_CHANNEL_* constant is a distinct power of two. newLogger tests the mask bit by bit in
 * a fixed order, constructs the matching channel class with the context and a null init bundle,
 * and registers it under its flag with addChannel. A channel whose setup throws an Exception is
 * logged and skipped, so the remaining channels are still set up and the logger is returned with
 * whatever succeeded.
 */
package id.co.raltatec.android.analytics;

import android.content.Context;
import android.os.Bundle;

import id.co.raltatec.android.analytics.amplitude.AmplitudeLogChannel;
import id.co.raltatec.android.analytics.appsflyer.AppsFlyerLogChannel;
import id.co.raltatec.android.analytics.chartboost.ChartBoostLogChannel;
import id.co.raltatec.android.analytics.facebook.FacebookLogChannel;
import id.co.raltatec.android.analytics.firebase.FirebaseLogChannel;
import id.co.raltatec.android.analytics.flurry.FlurryAnalyticsLogChannel;
import id.co.raltatec.android.analytics.google.GAnalyticsLogChannel;
import id.co.raltatec.android.analytics.mat.MATLogChannel;
import id.co.raltatec.android.analytics.moengage.MoEAnalyticsLogChannel;
import id.co.raltatec.android.analytics.talkingdata.TalkingDataLogChannel;
import id.co.raltatec.android.analytics.unified.UnifiedLogChannel;
import id.co.raltatec.android.analytics.valuepotion.ValuePotionLogChannel;
import id.co.raltatec.android.common.NLog;

public class EventLoggerFactory {

    private static final String TAG = EventLoggerFactory.class.getSimpleName();

    /**
     * Single-bit flags meant to be ORed together; zero selects no channel.
     */
    public static final int EVENT_LOG_CHANNEL_NONE = 0;
    public static final int EVENT_LOG_CHANNEL_FACEBOOK = 1;
    public static final int EVENT_LOG_CHANNEL_APPSFLYER = 2;
    public static final int EVENT_LOG_CHANNEL_MAINSPRING = 4;
    public static final int EVENT_LOG_CHANNEL_GOOGLE = 8;
    public static final int EVENT_LOG_CHANNEL_FLURRY = 16;
    public static final int EVENT_LOG_CHANNEL_MAT = 32;
    public static final int EVENT_LOG_CHANNEL_PARTY = 64;
    public static final int EVENT_LOG_CHANNEL_VALUEPOTION = 128;
    public static final int EVENT_LOG_CHANNEL_MOENGAGE = 256;
    public static final int EVENT_LOG_CHANNEL_TALKING_DATA = 512;
    public static final int EVENT_LOG_CHANNEL_CHARTBOOST = 1024;
    public static final int EVENT_LOG_CHANNEL_FIREBASE = 2048;
    public static final int EVENT_LOG_CHANNEL_AMPLITUDE = 4096;


    /**
     * Sets bits 0 through 30, which covers every flag above, so all channel blocks below run; the
     * sign bit stays clear.
     */
    public static final int EVENT_LOG_CHANNEL_ALL = 0x7FFFFFFF;


    /**
     * Creates the logger without adding any channel; the masked overload starts from this and adds
     * to it.
     */
    public static EventLogger newLogger(Context context) {
        return new EventLogger(context);
    }

    public static EventLogger newLogger(Context context, int channels) {
        EventLogger logger = newLogger(context);

        // Passed as initParams to every channel constructor below, so each one is built with a
        // null bundle.
        Bundle bundle = null;

        // Each block tests one bit. For example, channels = 9 (1 | 8) enters only this block and
        // the EVENT_LOG_CHANNEL_GOOGLE block. Blocks run in the order written, which is also the
        // order channels are added.
        if ((channels & EVENT_LOG_CHANNEL_FACEBOOK) == EVENT_LOG_CHANNEL_FACEBOOK) {
            try {
                NLog.d(TAG, "Initializing Facebook log channel...");
                // Construction sits inside the try so an exception from the constructor or from
                // addChannel loses only this channel. Catching Exception does not catch Errors
                // such as NoClassDefFoundError, which would propagate out of newLogger.
                logger.addChannel(EVENT_LOG_CHANNEL_FACEBOOK, new FacebookLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize Facebook log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_APPSFLYER) == EVENT_LOG_CHANNEL_APPSFLYER) {
            try {
                NLog.d(TAG, "Initializing AppsFlyer log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_APPSFLYER, new AppsFlyerLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize AppsFlyer log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_MAINSPRING) == EVENT_LOG_CHANNEL_MAINSPRING) {
            try {
                NLog.d(TAG, "Initializing Mainspring log channel...");
                // The EVENT_LOG_CHANNEL_MAINSPRING flag is served by UnifiedLogChannel rather than
                // a class named after the flag.
                logger.addChannel(EVENT_LOG_CHANNEL_MAINSPRING, new UnifiedLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize Mainspring log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_GOOGLE) == EVENT_LOG_CHANNEL_GOOGLE) {
            try {
                NLog.d(TAG, "Initializing GoogleAnalytics log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_GOOGLE, new GAnalyticsLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize GoogleAnalytics log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_FLURRY) == EVENT_LOG_CHANNEL_FLURRY) {
            try {
                NLog.d(TAG, "Initializing Flurry log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_FLURRY, new FlurryAnalyticsLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize Flurry log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_MAT) == EVENT_LOG_CHANNEL_MAT) {
            try {
                NLog.d(TAG, "Initializing MAT log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_MAT, new MATLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize MAT log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_VALUEPOTION) == EVENT_LOG_CHANNEL_VALUEPOTION) {
            try {
                NLog.d(TAG, "Initializing ValuePotion log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_VALUEPOTION, new ValuePotionLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize ValuePotion log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_MOENGAGE) == EVENT_LOG_CHANNEL_MOENGAGE) {
            try {
                NLog.d(TAG, "Initializing MoEngage log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_MOENGAGE, new MoEAnalyticsLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize MoEngage log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_TALKING_DATA) == EVENT_LOG_CHANNEL_TALKING_DATA) {
            try {
                NLog.d(TAG, "Initializing TalkingData log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_TALKING_DATA, new TalkingDataLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize TalkingData log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_CHARTBOOST) == EVENT_LOG_CHANNEL_CHARTBOOST) {
            try {
                NLog.d(TAG, "Initializing ChartBoost log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_CHARTBOOST, new ChartBoostLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize ChartBoost log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_FIREBASE) == EVENT_LOG_CHANNEL_FIREBASE) {
            try {
                NLog.d(TAG, "Initializing Firebase log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_FIREBASE, new FirebaseLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize Firebase log channel.", e);
            }
        }

        if ((channels & EVENT_LOG_CHANNEL_AMPLITUDE) == EVENT_LOG_CHANNEL_AMPLITUDE) {
            try {
                NLog.d(TAG, "Initializing Amplitude log channel...");
                logger.addChannel(EVENT_LOG_CHANNEL_AMPLITUDE, new AmplitudeLogChannel(context, bundle));
            } catch (Exception e) {
                NLog.e(TAG, "Failed to initialize Amplitude log channel.", e);
            }
        }


        // The count is read after every block has run, once failed constructions have already been
        // skipped.
        NLog.d(TAG, String.format("Initialized %d log channels.", logger.getNumChannels()));

        return logger;
    }
}
