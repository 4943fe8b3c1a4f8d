/*
 * Command-line resize: takes --input, --output and --size WxH, then writes the input image scaled
 * to that size as PNG.
 */
package org.cyvora.generator.worker;

import java.io.File;

import org.cyvora.core.utils.Args;
import org.cyvora.core.utils.AssertUtils;
import org.cyvora.core.utils.ImageUtils;
import org.cyvora.generator.ArgKeys;

public class ResizeWorker extends BaseWorker implements ArgKeys {

    private int w;
    private int h;
    private String in;
    private String out;

    @Override
    protected void preCheckAndSaveArgs(Args args) throws Exception {
        // Each required option is checked before any is read, so a missing one fails here.
        AssertUtils.exception(!args.has(ARG_SIZE));
        AssertUtils.exception(!args.has(ARG_IMG_IN));
        AssertUtils.exception(!args.has(ARG_IMG_OUT));

        in = args.get(ARG_IMG_IN);
        out = args.get(ARG_IMG_OUT);

        // Splits on a lower-case x only: 120x80 gives w=120, h=80; 120 alone throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] sizes = args.get(ARG_SIZE).split("x");
        w = Integer.parseInt(sizes[0]);
        h = Integer.parseInt(sizes[1]);
    }

    @Override
    public String name() {
        return "resize";
    }

    @Override
    public void run(Args args) throws Exception {
        super.run(args);
        // The format is always png, whatever extension the output name has.
        ImageUtils.resizeAndSave(new File(in), new File(out), "png", w, h);
    }
}
