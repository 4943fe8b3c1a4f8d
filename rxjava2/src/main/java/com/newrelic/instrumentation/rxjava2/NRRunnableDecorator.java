package com.newrelic.instrumentation.rxjava2;

import io.reactivex.functions.Function;

/**
 * Schedule handler installed by {@link Utils#init()}. Every runnable that RxJava schedules is first
 * handed to the handler that was installed before (when there is one), so that handler still runs
 * inside this decorator.
 */
public class NRRunnableDecorator implements Function<Runnable, Runnable> {
    private final Function<Runnable, Runnable> previous;

    public NRRunnableDecorator(Function<Runnable, Runnable> previous) {
        this.previous = previous;
    }

    @Override
    public Runnable apply(Runnable runnable) throws Exception {
        return previous == null ? runnable : previous.apply(runnable);
    }
}
