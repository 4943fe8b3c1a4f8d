package com.newrelic.instrumentation.rxjava2.example;

import com.newrelic.instrumentation.rxjava2.Utils;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Installs a schedule handler of its own, then Utils.init(), then runs work on a RxJava scheduler:
 * the work runs inside the earlier handler, which now sits inside the decorator.
 */
public class Example {
    public static void main(String[] args) {
        RxJavaPlugins.setScheduleHandler(runnable -> () -> {
            System.out.println("earlier handler: running the work");
            runnable.run();
        });
        Utils.init();
        System.out.println("installed handler: " + RxJavaPlugins.getScheduleHandler().getClass().getSimpleName()
                + ", initialized=" + Utils.initialized);
        String result = Single.fromCallable(() -> "work ran on " + Thread.currentThread().getName())
                .subscribeOn(Schedulers.single())
                .blockingGet();
        System.out.println(result);
        Schedulers.shutdown();
    }
}
