// Stand-in for Facebook share: content that a share dialog can show.
package com.facebook.share.model;

public abstract class ShareContent {
}
