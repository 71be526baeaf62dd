/*
 * Feeds ForgotPasswordActivity's market list into a list view, one row per market showing its
 * display name. Each method reads activity.accountSupport.getMarketList() anew, so that list must
 * be set before the view asks for rows.
 */
package de.torvatec.android.mcv.presenter.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.AccountSupportList;

import java.util.List;

class MarketListAdapter extends BaseAdapter {

    final ForgotPasswordActivity activity;

    MarketListAdapter(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        // A passed-in row is reused; a new one is inflated only when none is given, without a
        // parent.
        if (v == null) {
            v = activity.inflater.inflate(R.layout.login_forgot_password_entry, null);
        }

        final TextView tv = (TextView) v.findViewById(R.id.countryName);
        final List<AccountSupportList.Market> marketList = activity.accountSupport.getMarketList();

        final AccountSupportList.Market item = marketList.get(position);
        tv.setText(item.getDisplayName());
        return v;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.accountSupport.getMarketList().get(position);
    }

    @Override
    public int getCount() {
        return activity.accountSupport.getMarketList().size();
    }
}
