/*
 * Turns a reply's head into one localized message string. Known codes map to fixed string
 * resources, 30002 fills a template with the customer-service contact and phone, and any other
 * code falls back to the generic failure text with the server's own message appended.
 */
package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * The message shown for a failed account, login or verification-code reply, picked by its
 * response code as the other login screens do.
 */
public final class LoginResponseMessages {

    /**
     * Private, so the class is used only through its static method.
     */
    private LoginResponseMessages() {
    }

    /**
     * Needs a non-null result and head. A null response code throws here, because a switch on a
     * String calls its hashCode.
     */
    public static String forResult(ResultContent<?> result) {
        ResultContent.Head head = result.getHead();
        switch (head.getResponseCode()) {
            case "30001":
                return AppUtils.getStringByName("account_or_pwd_error");
            case "30002":
                // The template takes the contact first and the phone second.
                return AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                        SdkConfig.customerServiceContact, SdkConfig.customerServicePhone);
            case "30003":
                return AppUtils.getStringByName("account_not_exist");
            case "30005":
                return AppUtils.getStringByName("account_exist");
            case "30010":
                return AppUtils.getStringByName("request_params_error");
            case "30013":
                return AppUtils.getStringByName("signature_error");
            case "30017":
                return AppUtils.getStringByName("verification_code_error");
            case "30018":
                return AppUtils.getStringByName("verification_code_expired");
            case "30021":
                return AppUtils.getStringByName("login_type_exception");
            case "30022":
                return AppUtils.getStringByName("register_exception");
            case "30045":
                return AppUtils.getStringByName("phone_num_no_exist");
            case "30046":
                return AppUtils.getStringByName("player_is_banned");
            // Unlisted codes, 00000 included, end here. For example, code 40000 with message
            // "timeout" gives the login_fail text followed by ": timeout".
            default:
                return AppUtils.getStringByName("login_fail") + ": " + head.getResponseMsg();
        }
    }
}
