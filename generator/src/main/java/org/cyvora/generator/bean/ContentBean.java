/*
 * Shape of an asset-catalog Contents.json read from the classpath by MainWorker; each image entry
 * carries size and scale strings that MainWorker turns into pixel dimensions.
 */
package org.cyvora.generator.bean;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentBean {

    public InfoBean info;
    public List<ImagesBean> images;

    public static class InfoBean {

        public int version;
        public String author;
    }

    public static class ImagesBean {

        public String size;
        public String idiom;
        public String filename;
        public String scale;
        public String platform;

        /**
         * For size 83.5x83.5, group 1 is the number before the x and group 3 the one after. If
         * nothing matches, find() returns false and group() throws IllegalStateException.
         */
        public float getRealWidth() {
            Pattern x_rex = Pattern.compile("(\\d+(\\.\\d+)?)x(\\d+(\\.\\d+)?)");
            Matcher ma = x_rex.matcher(size);
            ma.find();
            return Float.parseFloat(ma.group(1));
        }

        public float getRealHeight() {
            Pattern x_rex = Pattern.compile("(\\d+(\\.\\d+)?)x(\\d+(\\.\\d+)?)");
            Matcher ma = x_rex.matcher(size);
            ma.find();
            return Float.parseFloat(ma.group(3));
        }

        /**
         * Scale 2x yields 2, so an 83.5 point side becomes 167 px once MainWorker multiplies and
         * truncates.
         */
        public float getRealScale() {
            Pattern x_rex = Pattern.compile("(\\d+(\\.\\d+)?)x");
            Matcher ma = x_rex.matcher(scale);
            ma.find();
            return Float.parseFloat(ma.group(1));
        }
    }
}
