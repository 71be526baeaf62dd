/*
 * Settings screen that shows the selected vehicle, units, dealer, feedback, smart charging and
 * intermodal routing entries, plus a list of connected wearable peers. Vehicle data reaches it
 * through the base-class callbacks onReceivedVehicles and onSetSelectedVehicle, after onCreate and
 * onResume ask the vehicle communication to reload. The peer list comes from binding
 * McvWearableService in onStart: once connected, the activity registers as a listener, and each
 * peer connect or disconnect re-reads the service's peer map and hands it to the DeviceListAdapter
 * on the UI thread. Intermodal routing and community mode are stored as booleans in the
 * mcvAppPrefs shared preferences under the static keys declared here.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.torvatec.wearable.common.AbstractMessage;
import com.torvatec.wearable.common.AbstractTransport;
import com.torvatec.wearable.common.CommunicationService;
import com.torvatec.wearable.transport.wear.WearTransport;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.Node;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.PoiHelper;
import de.torvatec.android.communicate.sqlite.CDCommOpenHelper;
import de.torvatec.android.communicate.utils.CountryUtils;
import de.torvatec.android.mcv.AppSettings;
import de.torvatec.android.mcv.AppStartup;
import de.torvatec.android.mcv.Constants;
import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.McvBaseActivity;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.McvMapActivity;
import de.torvatec.android.mcv.presenter.login.LoginActivity;
import de.torvatec.android.mcv.presenter.login.PinActivity;
import de.torvatec.android.mcv.presenter.util.AppHelper;
import de.torvatec.android.mcv.wearable.McvWearableService;
import de.torvatec.android.remote.communication.CommunicationFactory2;
import de.torvatec.android.remote.communication.support.EnvironmentConfig;
import de.torvatec.android.remote.model.dto.VehicleList;
import de.torvatec.mcv.wear.common.util.BackupCommonHelper;
import de.torvatec.mcv.wear.common.util.VersionHelper;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends McvBaseActivity implements ServiceConnection,
        CommunicationService.CommunicationListener {

    private TextView carNameView;
    private TextView selectedUnitsView;
    private List<VehicleList.Vehicle> vehicles;
    private VehicleList.Vehicle selectedVehicle;
    private TextView changeCarView;
    private View dealerInfoView;

    View wearableSection;
    DeviceListAdapter deviceAdapter;
    ListView deviceList;
    /**
     * Registered in onStart and unregistered in onStop for broadcasts whose action is wearfile.
     */
    private final BroadcastReceiver connectionReceiver = new WearDumpReceiver(this);
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; it stays null until the bind
     * completes.
     */
    private CommunicationService wearableService;

    public static String INTERMODAL_ROUTING_KEY = "intermodal_routing";
    /**
     * When this flag is true, storeIntermodalRouting leaves the stored routing value untouched and
     * setupIntermodalSwitch shows the switch even if routing is off.
     */
    public static String INTERMODAL_ROUTING_CHANGED_KEY = "intermodal_routing_changed_manually";
    public static String COMMUNITY_MODE_KEY = "community_mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.subhero_settings);

        carNameView = (TextView) findViewById(R.id.carname);
        changeCarView = (TextView) findViewById(R.id.change_car);
        dealerInfoView = findViewById(R.id.dealer_info);
        selectedUnitsView = (TextView) findViewById(R.id.selectedUnits);

        wearableSection = findViewById(R.id.wearable_section);
        TextView wearableSectionExpander = (TextView) findViewById(R.id.textWearableDevices);
        wearableSectionExpander.setOnClickListener(new ToggleClickListener(this));
        deviceList = (ListView) findViewById(R.id.listDevices);
        // Starts with no nodes; the list fills once the wearable service connects and
        // refreshConnectedPeers runs.
        deviceAdapter = new DeviceListAdapter(this, null, R.layout.list_item_wearable, R.id.list_item_device_name);
        deviceList.setAdapter(deviceAdapter);
        deviceList.setOnItemClickListener(new NodeCheckItemClickListener(this));

        selectedUnitsView.setText(AppHelper.getInstance().getUnitsLabel());

        TextView general_section_title = (TextView) findViewById(R.id.general_section_title);
        general_section_title.setText(general_section_title.getText().toString().toUpperCase());

        TextView services_section_title = (TextView) findViewById(R.id.services_section_title);
        services_section_title.setText(services_section_title.getText().toString().toUpperCase());

        getVehicleCommunication().reset2();
        
        getVehicleCommunication().refresh();
        // the gear section is always hidden
        View gear_section = findViewById(R.id.gear_section);
        gear_section.setVisibility(View.GONE);

        // The dealer entry starts disabled and dimmed; onSetSelectedVehicle enables it only when
        // the vehicle has a dealer.
        dealerInfoView.setEnabled(false);
        dealerInfoView.setAlpha(0.5f);
        dealerInfoView.setOnClickListener(new SettingsButtonClickListener(this));
        
        setupFeedbackVisibility();
        setupSmartCharging();
    }

    

    public void showGearNotificationSettings(View view) {
        startActivity(new Intent(this, GearNotificationsActivity.class));
    }


    public void onUnitConfig(View view) {
            FragmentManager fm = getFragmentManager();
            // The dialog calls updateUnitsText on this activity when saved, so the activity
            // reference is set before show.
            UnitsSelectDialog dialog = new UnitsSelectDialog();
            dialog.setSettingsActivity(this);
            dialog.show(fm, "selectUnits");
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter iff = new IntentFilter("wearfile");
        registerReceiver(connectionReceiver, iff);

        // BIND_AUTO_CREATE creates the service if needed and the binder arrives later in
        // onServiceConnected; a false return is only logged, leaving the device list empty.
        if (!bindService(new Intent(this, McvWearableService.class), this, BIND_AUTO_CREATE)) {
            L.e("not working");
        }
    }

    @Override
    protected void onDestroy() {
        if (wearableService != null) {
            // The listener is removed before unbinding so the service stops calling back into this
            // destroyed activity.
            wearableService.removeListener(this);
        }
        unbindService(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Pairs with registerReceiver in onStart.
        unregisterReceiver(connectionReceiver);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh vehicles
        getVehicleCommunication().reset2();
    }

    @Override
    public void onSetSelectedVehicle(VehicleList.Vehicle selectedVehicle, boolean cached) {
        super.onSetSelectedVehicle(selectedVehicle, cached);

        this.selectedVehicle = selectedVehicle;

        // Example: a dealer with a name but a null city gets an enabled, fully opaque entry that
        // the branch below then hides with GONE.
        dealerInfoView.setEnabled(selectedVehicle.getDealer() != null);
        dealerInfoView.setAlpha(selectedVehicle.getDealer() != null ? 1f : 0.5f);
        carNameView.setText(AppHelper.getInstance().getVehicleName(selectedVehicle));
        if (selectedVehicle.getDealer() != null && selectedVehicle.getDealer().getCity() != null && selectedVehicle.getDealer().getName() != null) {
            dealerInfoView.setVisibility(View.VISIBLE);
        } else {
            dealerInfoView.setVisibility(View.GONE);
        }
        // Order matters: the default is written to preferences first so that setupIntermodalSwitch
        // reads the updated value.
        storeIntermodalRouting(this, selectedVehicle);
        setupIntermodalSwitch();
    }

    public void changePin(View view) {
        // The pin state is set to CHANGE_PIN before PinActivity starts, and the from_settings
        // extra tells that screen where it was opened from.
        AppSettings.getInstance().getPinManager().setPinState(Constants.PIN_STATE.CHANGE_PIN.ordinal()).apply();
        Intent intent = new Intent(this, PinActivity.class);
        intent.putExtra("from_settings", true);
        startActivity(intent);
    }

    public void changeCar(View view) {
        if (vehicles != null && vehicles.size() > 1) { // only open Change car
                                                              // screen if there
                                                              // are more
                                                              // vehicles for
                                                              // selection
            Intent intent = new Intent(this, ChangeCarActivity.class);
            intent.putExtra("case", "ChangeCar");
            startActivity(intent);
        }
    }

    public void onImprint(View view) {
        startActivity(new Intent(this, ImprintActivity.class));
    }

    public void onFeedback(View view) {
        new FeedbackDialog(this).show();
    }

    public void onAbout(View view) {
        startActivity(new Intent(this, AboutActivity.class));
    }
    
    public void openStatisticConfig(View view) {
        startActivity(new Intent(this, StatisticFeatureActivity.class));
    }
    
    public void onSmartCharging(View view) {
        Uri uri = Uri.parse("http://smartcharge.example");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(browserIntent);
    }

    public void logout(View view) {
        confirmReset();
    }

    private void confirmReset() {
        // Registers this activity for auth callbacks before the dialog shows; a successful logout
        // lands in onLogoutSuccess below. setCancelable(false) means the dialog can only be closed
        // through yes or no.
        CommunicationFactory2.registerAuthListener(this, this);
        new AlertDialog.Builder(this).setMessage(R.string.SID_CE_BMWIREMOTE_SECUREPIN_LNK_LOGOUT).setCancelable(false)
                .setPositiveButton(R.string.SID_CE_BMWIREMOTE_YES, new LogoutDialogListener(this))
                .setNegativeButton(R.string.SID_CE_BMWIREMOTE_NO, new SettingsCancelDialogListener(this)).show();


    }
    
 private void setupIntermodalSwitch() {      
        
        // Example: changed false and routing false hides the whole row; changed true with routing
        // false shows the switch unchecked; routing true shows it checked.
        SharedPreferences prefs = getSharedPreferences("mcvAppPrefs", MODE_PRIVATE);
        boolean manuallyChanged = prefs.getBoolean(SettingsActivity.INTERMODAL_ROUTING_CHANGED_KEY,false);
        boolean mcvSetting = prefs.getBoolean(SettingsActivity.INTERMODAL_ROUTING_KEY, false);
        LinearLayout intermodal = (LinearLayout) findViewById(R.id.intermodal_switch);
        Switch switch_toggle = (Switch) findViewById(R.id.intermodal_toggle);
        if(manuallyChanged || mcvSetting){
            /* default, isSupported or manually changed in sharedpreferences*/
            switch_toggle.setChecked(prefs.getBoolean(SettingsActivity.INTERMODAL_ROUTING_KEY, false));
            // Attached after setChecked, so on the first setup the initial state does not trigger
            // the listener.
            switch_toggle.setOnCheckedChangeListener(new SettingsToggleListener(this, prefs));
            
        }else{           
            intermodal.setVisibility(View.GONE);
        }
        
    }
    
    public static void storeIntermodalRouting(Context context, VehicleList.Vehicle vehicle){

        SharedPreferences prefs = context.getSharedPreferences("mcvAppPrefs", MODE_PRIVATE);
        boolean manuallyChanged = prefs.getBoolean(SettingsActivity.INTERMODAL_ROUTING_CHANGED_KEY,false);
        // Writes the default only while the routing flag has not been changed by hand. It is true
        // only when the vehicle reports AVAILABLE or SUPPORTED and CountryUtils.isChina is false,
        // so SUPPORTED outside China stores true and SUPPORTED in China stores false. Being
        // static, any Context can call it.
        if (!manuallyChanged){
            // Default setting for internodal routing. For CN we always false, for other markets depending on intermodal Routing status    
            boolean intermodal_available = (vehicle.getIntermodalRouting() == VehicleList.Vehicle.Activation.AVAILABLE
                    || vehicle.getIntermodalRouting() == VehicleList.Vehicle.Activation.SUPPORTED)
                    && !CountryUtils.isChina(context);
            
            prefs.edit().putBoolean(SettingsActivity.INTERMODAL_ROUTING_KEY, intermodal_available).apply();
        }
    }
    
    @Override
    public void onLogoutSuccess() {
        super.onLogoutSuccess();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack so the login screen
        // starts a fresh task; finish closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onReceivedVehicles(List<VehicleList.Vehicle> vehicleList, boolean cachedData) {
        super.onReceivedVehicles(vehicleList, cachedData);

        this.vehicles = vehicleList;

        // Matches the check in changeCar: two or more vehicles enable the car views, while zero,
        // one or a null list dims them to 0.7 alpha.
        if (this.vehicles != null && this.vehicles.size() > 1) {
            ViewUtils.enableView(carNameView, changeCarView);
        } else {
            ViewUtils.disableView(0.7f, carNameView, changeCarView);
        }
    }

    public void updateUnitsText() {
        selectedUnitsView.setText(AppHelper.getInstance().getUnitsLabel());
    }
    
    private void setupFeedbackVisibility(){

        LinearLayout feedback = (LinearLayout)findViewById(R.id.feedback);
        String language = Locale.getDefault().getLanguage();
        // Compares language codes only, so German or English in any region shows the feedback
        // entry.
        if(Locale.GERMAN.toString().equals(language) || Locale.ENGLISH.toString().equals(language)){
            feedback.setVisibility(View.VISIBLE);
        }else{
            feedback.setVisibility(View.GONE);
        }        
    }
    
    private void setupSmartCharging(){
        LinearLayout smartCharging = (LinearLayout)findViewById(R.id.smart_charging);
        // Smart charging shows only when a vehicle is selected and its hub is HUB_US; having no
        // selected vehicle also hides it.
        if (getDataManager().getSelectedVehicle() != null) {
            if (getDataManager().getSelectedVehicle().getHub() == VehicleList.Vehicle.Hub.HUB_US) {
                smartCharging.setVisibility(View.VISIBLE);
            } else {
                smartCharging.setVisibility(View.GONE);
            }
        } else {
            smartCharging.setVisibility(View.GONE);
        }
    }

    public void openDealerMap() {

        // get POI id
        long poiId = PoiHelper.checkDealerExistOrCreate(this, selectedVehicle.getDealer(), true);

        Intent intent = new Intent(this, McvMapActivity.class);
        intent.putExtra("show_poi_id", poiId);
        startActivity(intent);

        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu holding the database share action is inflated only when L.isDebug() is true.
        if (L.isDebug()) {
            getMenuInflater().inflate(R.menu.menu_settings, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void sendWearDebugBroadcast() {

        Intent intent = new Intent("de.torvatec.android.mcv.wearable.handlers.IRemoteHandler.DEBUG");
        sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share_db) {

            // The wear debug broadcast goes out only when the wear app is installed; the handheld
            // database is shared either way.
            if (WearTransport.isAndroidWearAppInstalled(this)) {
                sendWearDebugBroadcast();
            }
            String subj = "handheld dump";
            shareDatabase(subj);
        }

        return super.onOptionsItemSelected(item);
    }

    final void shareDatabase(String subj) {

        // The literal 7 passed here also appears as the DB Version line in the message text built
        // below.
        Intent intent = BackupCommonHelper
                .createShareIntent(this, CDCommOpenHelper.getDir(this), 7);

        StringBuilder sb = new StringBuilder();
        sb.append(EnvironmentConfig.get(this).toString());
        sb.append("\n");
        sb.append(VersionHelper.getVersionName(this));

        sb.append("\n");
        sb.append("DB  Version: 7");

        String text = sb.toString();

        BackupCommonHelper.sendIntent(this, intent, subj, getString(R.string.SHARE_FILES_MAIL_ADDR), text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 8 restarts the app and schedules CleanShareDirRunnable to run 60000 ms, one
        // minute, later.
        if (requestCode == 8) {
            AppStartup.restartApp();
            // 1000 * 60
            new Handler().postDelayed(new CleanShareDirRunnable(this), 60000);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

        wearableService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

        // Casts the binder to McvWearableService.ServiceBinder; once the service is known, this
        // activity listens for peer events and fills the list right away.
        wearableService = ((McvWearableService.ServiceBinder) service).getService();
        wearableService.addListener(this);

        refreshConnectedPeers();
    }

    private void refreshConnectedPeers() {

        // The list update is posted through runOnUiThread because adapter changes must happen on
        // the UI thread, and service callbacks may come from elsewhere.
        HashMap<String, Node> nodes = wearableService.getConnectedPeers();
        runOnUiThread(new DeviceListUpdater(this, nodes));
    }

    @Override
    public void onPeerConnected(AbstractTransport transport, String nodeId, int selectedId, Node node) {

        // Any peer change re-reads the whole peer map from the service rather than patching the
        // list.
        refreshConnectedPeers();
    }

    @Override
    public void onPeerDisconnected(AbstractTransport transport, String nodeId, int selectedId) {

        refreshConnectedPeers();
    }

    @Override
    public void onMessageReceived(AbstractTransport transport, String path, String messageId, byte[] data) {
    }

    @Override
    public void onMessageReceived(AbstractTransport transport, String path, AbstractMessage message) {
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents, GoogleApiClient apiClient) {
    }
    
}
