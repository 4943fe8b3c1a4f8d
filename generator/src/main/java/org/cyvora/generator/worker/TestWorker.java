/*
 * Worker selected by -m test; it takes no options and clears the contents of one fixed folder.
 */
package org.cyvora.generator.worker;

import java.io.File;

import org.cyvora.core.utils.Args;
import org.cyvora.core.utils.FileUtils;

public class TestWorker extends BaseWorker {

    @Override
    public String name() {
        return "test";
    }

    @Override
    public void run(Args args) throws Exception {
        super.run(args);

        // The path is fixed in code, not taken from the arguments.
        File file = new File("C:\\Users\\user\\Desktop\\tmp\\GG");
        FileUtils.deleteAllAt(file);
    }

    @Override
    protected void preCheckAndSaveArgs(Args args) throws Exception {

    }
}
