// Stand-in for the Adjust SDK: event tracking success info (the stand-in sends nothing, so none is ever made).
package com.adjust.sdk;

public class AdjustEventSuccess {
    public String message;
}
