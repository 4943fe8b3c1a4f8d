package org.cyvora.core;

import org.cyvora.core.utils.Args;

/**
 * One job of a command-line program, chosen by its name.
 */
public interface IWorker {

    String name();

    void run(Args args) throws Exception;
}
