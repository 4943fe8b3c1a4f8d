/*
 * Checks that Utils.init makes NRRunnableDecorator RxJava's schedule handler, and that a handler
 * installed earlier still runs after two init calls, by recording what scheduled work does.
 */
package com.newrelic.instrumentation.rxjava2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.Completable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;

public class UtilsTest {
    /**
     * A thread-safe list, since the scheduled action adds to it on a Schedulers.single() thread.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    @After
    public void reset() {
        RxJavaPlugins.reset();
        // initialized is static, so it is cleared by hand along with RxJava's handlers to keep
        // tests apart.
        Utils.initialized = false;
    }

    @Test
    public void initInstallsDecoratorAndScheduledWorkRuns() {
        Utils.init();
        assertTrue(Utils.initialized);
        assertTrue(RxJavaPlugins.getScheduleHandler() instanceof NRRunnableDecorator);
        Completable.fromAction(() -> calls.add("work")).subscribeOn(Schedulers.single()).blockingAwait();
        assertEquals(List.of("work"), calls);
    }

    @Test
    public void earlierHandlerStillRunsAndSecondInitNests() throws Exception {
        RxJavaPlugins.setScheduleHandler(r -> {
            calls.add("earlier");
            return r;
        });
        Utils.init();
        Utils.init();
        // The earlier handler runs only if the second decorator wraps the first one.
        Completable.fromAction(() -> calls.add("work")).subscribeOn(Schedulers.single()).blockingAwait();
        // "earlier" comes first because that handler records when the work is scheduled, before it
        // runs.
        assertEquals(List.of("earlier", "work"), calls);
    }
}
