/*
 * Shows the charging-station filter screen, whose switches, spinners and tappable label rows
 * mirror CSFilterPreferences. The small listener classes write user edits into the preferences.
 * FilterPreferenceListener then calls refreshFilters, which reads every setting back into the
 * widgets and restarts two cursor loaders over the charging-station table. onCreateView must run
 * before onResume, which sets preferences, refreshes and then registers the listener; onPause
 * destroys the loaders and unregisters it. The two loader counts go into two texts, and the
 * include count is hidden when it equals the other.
 */
package de.torvatec.android.commons.chargingstation.ui;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import de.torvatec.android.commons.R;
import de.torvatec.android.communicate.common.FilterHelper;
import de.torvatec.android.communicate.ops.OpsHelper;
import de.torvatec.android.communicate.prefs.CSFilterPreferences;
import de.torvatec.android.communicate.sqlite.AuthCollectRecord;
import de.torvatec.android.communicate.sqlite.CDCommContract;
import de.torvatec.android.communicate.sqlite.PlugCollectRecord;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ChargingListFilterFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{
	//loader ids
	private static final int SID_QUERY_FILTERED = 55;
	/**
	 * Both ids are restarted together in refreshFilters and told apart in onCreateLoader and
	 * onLoadFinished; any other id gets a null loader.
	 */
	private static final int SID_QUERY_FILTERED_ALL_WITHOUT_DYNAMIC = 56;

	/**
	 * Parent of the filter rows; setFilterEnabled enables or dims its direct children as a group.
	 */
	private LinearLayout filterLayout;
	private Switch switch24;
	private Switch switchAvailable;
	private Switch switchFreeCharging;
	private Switch switchRenewable;
	private Switch switchPartner;
	private Spinner locationSpinner;
	private Spinner accessSpinner;
	private Spinner serviceSpinner;
	private TextView connectorText;
	private TextView authText;
	private TextView paymentText;
	private TextView operatorText;
	private TextView connectorHeader;
	private TextView authHeader;
	private TextView paymentHeader;
	private TextView operatorHeader;
	private TextView connectorSeparator;
	private TextView authSeparator;
	private TextView paymentSeparator;
	private TextView operatorSeparator;
	private Switch switchActive;
	/**
	 * Assigned in onResume, not in onCreateView. The listener classes read this package-private
	 * field, so they depend on the fragment having resumed.
	 */
	CSFilterPreferences preferences;
	private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;
	
	/**
	 * Preference keys in spinner order, loaded from string arrays in onCreateView. A spinner
	 * position indexes these lists, and refreshFilters maps a stored key back to a position with
	 * indexOf, which gives -1 for a key not in the list.
	 */
	List<String> serviceKeys;
	List<String> accessKeys;
	List<String> locationKeys;

	/**
	 * countText gets a fixed title; includeCountText and excludeCountText hold the two loader
	 * counts that updateCountTexts compares.
	 */
	private TextView countText;
	private TextView includeCountText;
	private TextView excludeCountText;
	
	public ChargingListFilterFragment() {
	}
	
	/**
	 * Update the filtered items and reset the UI with the settings of CSFilterPreferences
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Fetched before refreshFilters because that method and every widget listener read this
		// field.
		preferences = CSFilterPreferences.getInstance();

		refreshFilters();

		// A new listener is made on each resume because onPause unregisters the old one.
		preferenceListener = new FilterPreferenceListener(this);
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
	}
	
	@Override
	public void onPause() {
		//disable loaders when fragment goes to pause
		getLoaderManager().destroyLoader(SID_QUERY_FILTERED);
		getLoaderManager().destroyLoader(SID_QUERY_FILTERED_ALL_WITHOUT_DYNAMIC);
		// Unregistering stops commits made while paused from calling refreshFilters on this
		// fragment.
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cs_filter_list_fragment, container, false);
		filterLayout = (LinearLayout) view.findViewById(R.id.layoutFilterCS);
		switch24 = (Switch) view.findViewById(R.id.cs_filter_switch24);
		switchAvailable = (Switch) view.findViewById(R.id.cs_filter_switch_available);
		switchFreeCharging = (Switch) view.findViewById(R.id.cs_filter_switch_freecharging);
		switchRenewable = (Switch) view.findViewById(R.id.cs_filter_switch_energyrenewable);
		switchPartner = (Switch) view.findViewById(R.id.cs_filter_switch_partner);
		locationSpinner = (Spinner) view.findViewById(R.id.cs_filter_spinnerLocation);
		accessSpinner = (Spinner) view.findViewById(R.id.cs_filter_spinnerAccess);
		serviceSpinner = (Spinner) view.findViewById(R.id.cs_filter_spinnerService);

		connectorText = (TextView) view.findViewById(R.id.cs_filter_text_connector);
		authText = (TextView) view.findViewById(R.id.cs_filter_text_auth);
		paymentText = (TextView) view.findViewById(R.id.cs_filter_text_payment);
		operatorText = (TextView) view.findViewById(R.id.cs_filter_text_operator);
		connectorHeader = (TextView) view.findViewById(R.id.cs_filter_texth_connector);
		authHeader = (TextView) view.findViewById(R.id.cs_filter_texth_auth);
		paymentHeader = (TextView) view.findViewById(R.id.cs_filter_texth_payment);
		operatorHeader = (TextView) view.findViewById(R.id.cs_filter_texth_operator);
		connectorSeparator = (TextView) view.findViewById(R.id.separator_connector);
		authSeparator = (TextView) view.findViewById(R.id.separator_auth);
		paymentSeparator = (TextView) view.findViewById(R.id.separator_payment);
		operatorSeparator = (TextView) view.findViewById(R.id.separator_operator);
		
		serviceKeys = Arrays.asList(getResources().getStringArray(R.array.array_cs_access_key));
		accessKeys = Arrays.asList(getResources().getStringArray(R.array.array_cs_access_key));
		locationKeys = Arrays.asList(getResources().getStringArray(R.array.array_cs_location_key));

		// These listeners write straight into preferences. The setChecked and setSelection calls
		// in refreshFilters can fire them too, but there the values they write equal the stored
		// ones.
		switch24.setOnCheckedChangeListener(new Filter24SwitchListener(this));
		switchFreeCharging.setOnCheckedChangeListener(new FreeChargingSwitchListener(this));
		switchRenewable.setOnCheckedChangeListener(new RenewableSwitchListener(this));
		switchPartner.setOnCheckedChangeListener(new PartnerSwitchListener(this));
		locationSpinner.setOnItemSelectedListener(new LocationSpinnerListener(this));
		accessSpinner.setOnItemSelectedListener(new AccessFilterListener(this));
		serviceSpinner.setOnItemSelectedListener(new ServiceFilterListener(this));

		connectorText.setOnClickListener(new ConnectorFilterClickListener(this));
		authText.setOnClickListener(new AuthMethodOpenListener(this));
		paymentText.setOnClickListener(new PaymentOpenListener(this));
		operatorText.setOnClickListener(new OperatorOpenListener(this));

		// The headers open the filter dialog for their kind through showFilterDialog; the auth,
		// payment and operator texts do the same through their Open listeners.
		connectorHeader.setOnClickListener(new ConnectorOpenListener(this));
		authHeader.setOnClickListener(new AuthMethodHeaderListener(this));
		paymentHeader.setOnClickListener(new PaymentHeaderListener(this));
		operatorHeader.setOnClickListener(new OperatorHeaderListener(this));
		
		excludeCountText = (TextView) view.findViewById(R.id.cs_filter_exclude_unrequested);
		includeCountText = (TextView) view.findViewById(R.id.cs_filter_include_unrequested);
		countText = (TextView) view.findViewById(R.id.cs_filter_count_text);
		
		switchActive = (Switch) view.findViewById(R.id.cs_filter_swi);
		// refreshFilters touches every view found above, so all of these lookups must finish
		// before onResume runs.
		switchActive.setOnCheckedChangeListener(new ActiveSwitchListener(this));
		switchAvailable.setOnCheckedChangeListener(new AvailableSwitchListener(this));
		
		// Runs once per view creation and refreshFilters does not repeat it, so a section only
		// changes visibility when the view is created again.
		updateSectionVisibility();
		
		//fill in missing plug labels in the background
		final FillLabelsTask fillLabelsTask = new FillLabelsTask();
		// Nothing here waits for the task, and nothing refreshes the labels when it ends.
		fillLabelsTask.execute(0);
		
		return view;
	}
	
	/**
	 * Runs OpsHelper.fillMissingPlugLabels off the main thread, with no progress or completion
	 * callback; its Integer parameter and result are unused.
	 */
	private class FillLabelsTask extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params)
		{
			OpsHelper.fillMissingPlugLabels();
			return null;
		}
		
	}
	
	
	/**
	 * option is a FilterKind name. It is stored under filter_kind in the dialog's arguments and is
	 * also used as the fragment tag passed to show.
	 */
	void showFilterDialog(String option) {
		FragmentManager ft = getFragmentManager();

		// Create and show the dialog.
		CSFilterDialogFragment newFragment = new CSFilterDialogFragment();
		Bundle args = new Bundle();
		args.putString("filter_kind", option);
		newFragment.setArguments(args);
		newFragment.show(ft, option);
		
	}
	
	/**
	 * Give feedback on UI changes
	 */
	final void refreshFilters(){
		// restartLoader calls onCreateLoader again, so FilterHelper rebuilds the selection from
		// the current preferences.
		getLoaderManager().restartLoader(SID_QUERY_FILTERED, null, this);
		getLoaderManager().restartLoader(SID_QUERY_FILTERED_ALL_WITHOUT_DYNAMIC, null, this);
		
		// Each widget is set from its stored value. When a switch already matches that value,
		// setChecked changes nothing and its listener does not fire.
		switch24.setChecked(preferences.getFilter24());
		//the listener is detached while the available switch is set
		preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		switchAvailable.setChecked(preferences.getFilterAvailable());
		preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		switchFreeCharging.setChecked(preferences.getFilterFree());
		switchRenewable.setChecked(preferences.getFilterRenewable());
		switchPartner.setChecked(preferences.getFilterPartner());
		// Example: if the stored location is the key at index 2 of locationKeys, the spinner
		// selects its third entry.
		locationSpinner.setSelection(locationKeys.indexOf(preferences.getFilterLocation()));
		accessSpinner.setSelection(accessKeys.indexOf(preferences.getFilterAccess()));
		serviceSpinner.setSelection(serviceKeys.indexOf(preferences.getFilterService()));

		// Connector and auth filters are stored as server ids and shown as labels looked up in the
		// database. Payment and operator filters are shown as the stored strings themselves.
		connectorText.setText(connectorLabels(preferences.getFilterConnectors()));
		authText.setText(authLabels(preferences.getFilterAuthentications()));
		paymentText.setText(preferences.getFilterPayments());
		operatorText.setText(preferences.getFilterOperators());

		// The active switch's caption, its checked state and the enabled look of the filter rows
		// all follow getFilterActiv.
		switchActive.setText(getString(preferences.getFilterActiv() ? R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_STATE_ACTIVE : R.string.SID_CE_BMWIREMOTE_STATUS_TIMER_SETTINGS_STATE_NOT_ACTIVE));
		switchActive.setChecked(preferences.getFilterActiv());
		countText.setText(getString(R.string.SID_CE_BMWIREMOTE_MOBILITY_CHARGINGSTATIONS_TITLE));
		setFilterEnabled(preferences.getFilterActiv());
		
	}
	
	/**
	 * Joins the labels for the given server ids with commas. It queries the PlugCollect content
	 * URI with the selection serverId in (...) and casts each row to PlugCollectRecord. Each label
	 * gets a leading comma, and the first character is cut at the end: labels A and B give ",A,B"
	 * and then "A,B". No rows give an empty string.
	 */
	private CharSequence connectorLabels(String serverIds) {
		String labels = "";
		Iterator iterator = com.robotoworks.mechanoid.db.SQuery.c().a("serverId in (" + FilterHelper.getInString(serverIds) + ")").a(CDCommContract.PlugCollect.CONTENT_URI).iterator();
		while (iterator.hasNext()) {
			labels = labels + "," + ((PlugCollectRecord) iterator.next()).getLabel();
		}
		return labels.substring(labels.length() == 0 ? 0 : 1);
	}


	/**
	 * Same comma joining as connectorLabels, over the AuthCollect content URI with
	 * AuthCollectRecord rows.
	 */
	private CharSequence authLabels(String serverIds) {
		String labels = "";
		Iterator iterator = com.robotoworks.mechanoid.db.SQuery.c().a("serverId in (" + FilterHelper.getInString(serverIds) + ")").a(CDCommContract.AuthCollect.CONTENT_URI).iterator();
		while (iterator.hasNext()) {
			labels = labels + "," + ((AuthCollectRecord) iterator.next()).getLabel();
		}
		return labels.substring(labels.length() == 0 ? 0 : 1);
	}

	
	/**
	 * @param active enables the children of the filter layout, dims them when inactive
	 */
	private void setFilterEnabled(boolean active){
		// Only direct children are touched. Disabled rows are drawn at half opacity, so the
		// settings of an inactive filter stay visible.
		for(int i = 0; i < filterLayout.getChildCount(); i++){
			View v = filterLayout.getChildAt(i);
			v.setEnabled(active);
			v.setAlpha(active ? 1.0f : 0.5f);
		}
	}
	
	/**
	 * Hide sections with no options.
	 */
	private void updateSectionVisibility(){
		//how many rows do we have?
		int nrConnector = com.robotoworks.mechanoid.db.SQuery.c().d(CDCommContract.PlugCollect.CONTENT_URI);
		int nrAuth = com.robotoworks.mechanoid.db.SQuery.c().d(CDCommContract.AuthCollect.CONTENT_URI);
		int nrPayment = com.robotoworks.mechanoid.db.SQuery.c().d(CDCommContract.PaymentCollect.CONTENT_URI);
		int nrOperator = com.robotoworks.mechanoid.db.SQuery.c().d(CDCommContract.OperatorCollect.CONTENT_URI);
		
		// A count of zero hides the text, header and separator of that section together; any other
		// count shows all three.
		connectorText.setVisibility(nrConnector == 0 ? View.GONE : View.VISIBLE);
		authText.setVisibility(nrAuth == 0 ? View.GONE : View.VISIBLE);
		paymentText.setVisibility(nrPayment == 0 ? View.GONE : View.VISIBLE);
		operatorText.setVisibility(nrOperator == 0 ? View.GONE : View.VISIBLE);
		
		connectorHeader.setVisibility(nrConnector == 0 ? View.GONE : View.VISIBLE);
		authHeader.setVisibility(nrAuth == 0 ? View.GONE : View.VISIBLE);
		paymentHeader.setVisibility(nrPayment == 0 ? View.GONE : View.VISIBLE);
		operatorHeader.setVisibility(nrOperator == 0 ? View.GONE : View.VISIBLE);

		connectorSeparator.setVisibility(nrConnector == 0 ? View.GONE : View.VISIBLE);
		authSeparator.setVisibility(nrAuth == 0 ? View.GONE : View.VISIBLE);
		paymentSeparator.setVisibility(nrPayment == 0 ? View.GONE : View.VISIBLE);
		operatorSeparator.setVisibility(nrOperator == 0 ? View.GONE : View.VISIBLE);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		switch (id) {
	    case SID_QUERY_FILTERED:
	      // Both loaders query the Chargingstation content URI with a null projection. The first
	      // uses getCSFilter as its selection, the second getCSFilterExcludeDynamicUnrequested.
	      loader = com.robotoworks.mechanoid.db.SQuery.c().a(FilterHelper.getCSFilter()).d(CDCommContract.Chargingstation.CONTENT_URI, (String[])null);
	      break;
	    case SID_QUERY_FILTERED_ALL_WITHOUT_DYNAMIC:
	      loader = com.robotoworks.mechanoid.db.SQuery.c().a(FilterHelper.getCSFilterExcludeDynamicUnrequested()).d(CDCommContract.Chargingstation.CONTENT_URI, (String[])null);
	      break;
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch(loader.getId()){
			case SID_QUERY_FILTERED: 
				// The include count is wrapped in parentheses and the exclude count is plain.
				// updateCountTexts strips the parentheses before comparing, so both formats must
				// stay in step with it.
				includeCountText.setText("(" + cursor.getCount() + ")");
				updateCountTexts();
				break;
			case SID_QUERY_FILTERED_ALL_WITHOUT_DYNAMIC:
				excludeCountText.setText( cursor.getCount() + "");
				updateCountTexts();
				break;
		}
	}

	/**
	 * Nothing keeps the cursors, because onLoadFinished only reads their counts, so there is
	 * nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> cursor) {
	}
	
	/**
	 * Determine the visibility of the counter.
	 */
	private void updateCountTexts(){
		String single = includeCountText.getText().toString();
		String total = excludeCountText.getText().toString();
		
		// Either loader may finish first, so the other text can still be empty; an empty text
		// counts as 0.
		single = single.equals("") ? "0" : single;
		total = total.equals("") ? "0" : total;
	
		// Example: include "(12)" and exclude "12" give s = t = 12 and hide the include count;
		// "(8)" against "12" shows it.
		int s = Integer.parseInt(single.replace("(", "").replace(")", ""));
		int t = Integer.parseInt(total);
		includeCountText.setVisibility(s == t ? View.GONE : View.VISIBLE);
	}
	
}
