// Stand-in for the Adjust SDK: event tracking failure info (the stand-in sends nothing, so none is ever made).
package com.adjust.sdk;

public class AdjustEventFailure {
    public String message;
}
