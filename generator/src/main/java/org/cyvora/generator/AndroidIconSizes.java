/*
 * Pixel sizes of square Android launcher icons for each density bucket, plus the res folder names
 * each size is written into.
 */
package org.cyvora.generator;

public enum AndroidIconSizes {
    LDPI(36),   //0.75
    MDPI(48),   //1.0
    HDPI(72),   //1.5
    XHDPI(96),  //2.0
    XXHDPI(144),    //3.0
    XXXHDPI(192);   //4.0

    public int size;

    AndroidIconSizes(int size) {
        this.size = size;
    }

    public String getMipmapFolderName() {
        // The constant name is lower-cased, so XXHDPI gives mipmap-xxhdpi.
        return "mipmap-" + name().toLowerCase();
    }

    public String getDrawableFolderName() {
        return "drawable-" + name().toLowerCase();
    }
}
