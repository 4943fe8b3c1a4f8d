package com.talvemex.fqgamesdk.login.second.select;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

/**
 * One saved account in the account list: its name, an icon for its login type and a delete
 * button. The adapter sets the listeners on accountItem and deleteButton.
 */
public class AccountItemViewHolder extends RecyclerView.ViewHolder {

    View accountItem;
    View deleteButton;
    private final TextView accountText;
    private final ImageView typeIcon;

    public AccountItemViewHolder(View itemView) {
        super(itemView);
        accountItem = itemView.findViewById(AppUtils.getResourceId("account_item_ll", "id"));
        deleteButton = itemView.findViewById(AppUtils.getResourceId("delete_account_iv", "id"));
        accountText = itemView.findViewById(AppUtils.getResourceId("account_tv", "id"));
        typeIcon = itemView.findViewById(AppUtils.getResourceId("account_type_icon_iv", "id"));
    }

    public void bind(String account, String loginType) {
        accountText.setText(account);
        // Same icons as the switch-account screen: any type other than visitor or FQ account is a
        // phone account.
        String icon;
        if (AppUtils.getString(AppUtils.getResourceId("login_type_visitor", "string")).equals(loginType)) {
            icon = "iv_visitor_login_small";
        } else if (AppUtils.getString(AppUtils.getResourceId("login_type_fq_account", "string")).equals(loginType)) {
            icon = "iv_fq_account_login_small";
        } else {
            icon = "iv_phone_login_small";
        }
        typeIcon.setImageResource(AppUtils.getResourceId(icon, "drawable"));
    }
}
