// Stand-in for Braintree (v2): holds the listeners of one payment for the stand-in PayPal flow.
package com.braintreepayments.api;

import android.app.Activity;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeListener;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {
    final Activity activity;
    final String authorization;
    final List<BraintreeListener> listeners = new ArrayList<>();

    private BraintreeFragment(Activity activity, String authorization) {
        this.activity = activity;
        this.authorization = authorization;
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization) throws InvalidArgumentException {
        if (activity == null) {
            throw new InvalidArgumentException("Activity is null");
        }
        // Only blank values fail here; Braintree also rejects text that is neither a tokenization
        // key nor a client token.
        if (authorization == null || authorization.trim().isEmpty()) {
            throw new InvalidArgumentException("Authorization provided is invalid: " + authorization);
        }
        return new BraintreeFragment(activity, authorization);
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        listeners.add(listener);
    }
}
