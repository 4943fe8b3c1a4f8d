package org.cyvora.generator.worker;

import org.cyvora.core.IWorker;
import org.cyvora.core.utils.Args;
import org.cyvora.core.utils.Logger;

/**
 * Checks and keeps the arguments before the worker does its job.
 */
public abstract class BaseWorker implements IWorker {

    @Override
    public void run(Args args) throws Exception {
        preCheckAndSaveArgs(args);
    }

    protected abstract void preCheckAndSaveArgs(Args args) throws Exception;

    protected void println(String format, Object... args) {
        Logger.println(format, args);
    }
}
