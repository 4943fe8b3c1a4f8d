// Stand-in for the Facebook SDK login button: a plain button whose click runs the stand-in login
// and delivers its result to the callback registered on the button.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions = new ArrayList<>();
    private Fragment fragment;
    private CallbackManager callbackManager;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each click logs in; the real button logs out instead when a user is signed in, and
        // changes its text to match.
        setOnClickListener(v -> {
            Context from = fragment != null && fragment.getActivity() != null ? fragment.getActivity() : getContext();
            LoginManager.getInstance().logIn(from, permissions, callbackManager);
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = new ArrayList<>(permissions);
    }

    public void setPermissions(String... permissions) {
        this.permissions = new ArrayList<>(Arrays.asList(permissions));
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }
}
