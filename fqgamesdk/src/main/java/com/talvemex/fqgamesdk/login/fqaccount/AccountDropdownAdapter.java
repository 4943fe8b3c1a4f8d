package com.talvemex.fqgamesdk.login.fqaccount;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvemex.fqgamesdk.utils.AppUtils;

import java.util.List;

/**
 * Drop-down list of the account names saved on this device. A tap reports the row's position,
 * which indexes the list given here.
 */
public class AccountDropdownAdapter extends RecyclerView.Adapter<AccountViewHolder> {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final List<String> accounts;
    private final OnItemSelectedListener listener;

    public AccountDropdownAdapter(List<String> accounts, OnItemSelectedListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppUtils.getResourceId("item_fq_account", "layout"), parent, false);
        return new AccountViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, int position) {
        holder.bind(accounts.get(position), position);
    }

    @Override
    public int getItemCount() {
        // SdkConfig.accountList is null until accounts are loaded.
        return accounts == null ? 0 : accounts.size();
    }
}
