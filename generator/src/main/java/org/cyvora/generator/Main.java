/*
 * Entry point: reads -m, defaulting to main, picks the worker whose name() matches and hands it
 * the same Args to run.
 */
package org.cyvora.generator;

import org.cyvora.core.IWorker;
import org.cyvora.core.utils.Args;
import org.cyvora.core.utils.Logger;
import org.cyvora.generator.worker.MainWorker;
import org.cyvora.generator.worker.ResizeWorker;
import org.cyvora.generator.worker.TestWorker;

public class Main implements ArgKeys {

    @SuppressWarnings("unchecked")
    private static final Class<? extends IWorker>[] workerTypes = new Class[]{
            TestWorker.class,
            MainWorker.class,
            ResizeWorker.class
    };

    public static void main(String[] argArr) throws Exception {
        Args args = Args.of(argArr);
        String method = args.popOr(ARG_METHOD, "main");
        IWorker worker = searchWorker(method);
        if (worker != null) {
            Logger.println("===> 執行%s", worker.name());
            worker.run(args);
        }
    }

    /**
     * Instantiates each listed type in order through its no-argument constructor and returns the
     * first whose name() equals method, so -m resize gives ResizeWorker. An unknown name returns
     * null, and main then runs nothing and prints nothing.
     */
    private static IWorker searchWorker(String method) throws IllegalAccessException, InstantiationException {
        for (Class<? extends IWorker> type : workerTypes) {
            IWorker worker = type.newInstance();
            if (method.equals(worker.name()))
                return worker;
        }
        return null;
    }

}
