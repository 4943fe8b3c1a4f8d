package com.newrelic.instrumentation.rxjava2;

import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

public class Utils {
    public static boolean initialized = false;
    /**
     * Each call wraps the current handler again, so a second call nests one decorator inside
     * another.
     */
    public static void init() {
        // Wrap any schedule handler already installed so it still runs inside the decorator
        Function<Runnable, Runnable> scheduleHandler = RxJavaPlugins.getScheduleHandler();
        NRRunnableDecorator decorator = new NRRunnableDecorator(scheduleHandler);
        RxJavaPlugins.setScheduleHandler(decorator);
        initialized = true;
    }
}
