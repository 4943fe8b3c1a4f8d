// Stand-in for Facebook app events: nothing is sent; events are recorded in memory (AppEventsLogger.events).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /** Logged events (name, copy of the parameters), in order; tests read this. */
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();
    private static final String VALUE_TO_SUM = "_valueToSum";

    private AppEventsLogger() {
    }

    /**
     * Ignores the context; the real SDK ties each logger to the app's Facebook id.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(Pair.create(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putDouble(VALUE_TO_SUM, valueToSum);
        events.add(Pair.create(eventName, params));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        params.putDouble(VALUE_TO_SUM, purchaseAmount.doubleValue());
        events.add(Pair.create("fb_mobile_purchase", params));
    }
}
