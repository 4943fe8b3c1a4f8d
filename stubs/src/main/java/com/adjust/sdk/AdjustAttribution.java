// Stand-in for the Adjust SDK: attribution info (the stand-in sends nothing, so none is ever made).
package com.adjust.sdk;

public class AdjustAttribution {
    public String message;
}
