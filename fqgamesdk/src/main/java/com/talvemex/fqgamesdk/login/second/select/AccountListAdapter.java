/*
 * Feeds a RecyclerView with saved accounts, one item layout per AccountInfo, showing its account
 * and login type. Taps on a row or its delete button are reported to the listener with the row's
 * position. The delete button is hidden whenever the list has exactly one entry.
 */
package com.talvemex.fqgamesdk.login.second.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.bean.AccountInfo;
import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountItemViewHolder> {
    /**
     * The caller's list is stored by reference, so changes made to it elsewhere show up in
     * getItemCount and binding.
     */
    private List<AccountInfo> accounts;
    private AccountActionListener listener;

    public AccountListAdapter(List<AccountInfo> accounts, AccountActionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public AccountItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the application context from AppUtils rather than the parent's context.
        View view = LayoutInflater.from(AppUtils.getContext())
                .inflate(AppUtils.getResourceId("item_loggedin_account", "layout"), parent, false);
        return new AccountItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AccountItemViewHolder holder, final int position) {
        final AccountInfo info = accounts.get(position);
        holder.bind(info.getAccount(), info.getLoginType());
        holder.accountItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound, and that is the value the
                // listener gets.
                listener.onAccountSelected(position);
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAccountDeleted(position);
            }
        });
        // 如果只剩下一个账号了，不允许删除
        if (accounts.size() == 1) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    /**
     * The listener interface is package-private, so only classes in this package can implement it.
     */
    interface AccountActionListener {
        void onAccountSelected(int position);

        void onAccountDeleted(int position);
    }

}
