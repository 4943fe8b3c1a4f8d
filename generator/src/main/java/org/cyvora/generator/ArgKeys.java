/*
 * Command-line option names shared by the entry point and the workers, which implement this
 * interface to use them unqualified.
 */
package org.cyvora.generator;

public interface ArgKeys {

    /**
     * 執行的方法
     */
    String ARG_METHOD = "-m";

    /**
     * 原始圖片
     */
    String ARG_ORIGIN_ICON = "-i";

    /**
     * in.png
     */
    String ARG_IMG_IN = "--input";

    /**
     * out.png
     */
    String ARG_IMG_OUT = "--output";

    /**
     * Value has the form WxH, such as 120x80, split by ResizeWorker.
     */
    String ARG_SIZE = "--size";

    /**
     * 專案根目錄
     */
    String ARG_PROJECT = "-p";

    /**
     * Presence-only flags; MainWorker checks whether they exist, not their value.
     */
    String ARG_ANDROID = "--android";

    String ARG_IOS = "--ios";

    /**
     * 渲染顏色
     */
    String ARG_RENDER = "--render";

}
