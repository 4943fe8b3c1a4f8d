package com.talvemex.fqgamesdk.login;

import com.talvemex.fqgamesdk.bean.result.ResultContent;
import com.talvemex.fqgamesdk.config.SdkConfig;
import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * The message shown for a failed account, login or verification-code reply, picked by its
 * response code as the other login screens do.
 */
public final class LoginResponseMessages {

    private LoginResponseMessages() {
    }

    public static String forResult(ResultContent<?> result) {
        ResultContent.Head head = result.getHead();
        switch (head.getResponseCode()) {
            case "30001":
                return string("account_or_pwd_error");
            case "30002":
                // The template takes the contact first and the phone second.
                return AppUtils.getFormattedString(AppUtils.getResourceId("your_account_has_been_closed", "string"),
                        SdkConfig.customerServiceContact, SdkConfig.customerServicePhone);
            case "30003":
                return string("account_not_exist");
            case "30005":
                return string("account_exist");
            case "30010":
                return string("request_params_error");
            case "30013":
                return string("signature_error");
            case "30017":
                return string("verification_code_error");
            case "30018":
                return string("verification_code_expired");
            case "30021":
                return string("login_type_exception");
            case "30022":
                return string("register_exception");
            case "30045":
                return string("phone_num_no_exist");
            case "30046":
                return string("player_is_banned");
            default:
                return string("login_fail") + ": " + head.getResponseMsg();
        }
    }

    public static String string(String name) {
        return AppUtils.getString2(AppUtils.getResourceId(name, "string"));
    }
}
