/*
 * Holds one row of an account dropdown list: it shows an account string and reports the row's
 * position to the adapter's OnItemSelectedListener when the row is tapped.
 */
package com.talvemex.fqgamesdk.login.fqaccount;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

public class AccountViewHolder extends RecyclerView.ViewHolder {

    private int position;
    private AccountDropdownAdapter.OnItemSelectedListener listener;
    private TextView accountText;

    public AccountViewHolder(final View itemView, AccountDropdownAdapter.OnItemSelectedListener listener) {
        super(itemView);
        this.listener = listener;
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the position field at click time, so the index from the latest bind is
                // reported even after the holder is reused for another row.
                AccountViewHolder.this.listener.onItemSelected(position);
            }
        });
        accountText = itemView.findViewById(AppUtils.getResourceId("fq_account_tv", "id"));
    }

    public void bind(String account, int position) {
        this.position = position;
        accountText.setText(account);
    }
}
