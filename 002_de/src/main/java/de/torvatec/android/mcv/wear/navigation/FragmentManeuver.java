/*
 * Shows the map image of one navigation maneuver on a wearable screen or, while no maneuver is
 * set, either a loading panel or an error panel. The maneuver, the loader flag and the view
 * references are shared state. setManeuver, showNavigationLoader and hideNavigationLoader may be
 * called before the view exists, in which case they only record state and onCreateView applies it
 * later. Once views exist, setManeuver and showNavigationLoader change them through the activity's
 * UI thread.
 */
package de.torvatec.android.mcv.wear.navigation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvoto.remote.R;

import de.torvatec.android.mcv.wear.tools.ShapeWear;
import de.torvatec.android.mcv.wear.view.RemoteProgressView;
import de.torvatec.mcv.wear.common.messages.navigation.WearManeuverData;

public class FragmentManeuver extends Fragment {
    ImageView ivMap;
    /**
     * Last maneuver handed to setManeuver. It stays null until then and is kept so a view created
     * later can render it.
     */
    private WearManeuverData maneuver;
    private View statusContainer;
    private View errorContainer;
    /**
     * Starts true, so a fresh fragment with no data shows the loading panel. hideNavigationLoader
     * clears it, so a view created afterwards shows the error panel instead.
     */
    private boolean showNavigationLoader = true;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        int layout;
        // A true result from ShapeWear.useRect() picks fragment_navigation_maneuver; otherwise the
        // round variant is used.
        if (ShapeWear.useRect()) {
            layout = R.layout.fragment_navigation_maneuver;
        } else {
            layout = R.layout.fragment_navigation_maneuver_round;
        }

        final View view = inflater.inflate(layout, null);

        ivMap = (ImageView) view.findViewById(R.id.iv_map);

        final RemoteProgressView remoteProgressView = (RemoteProgressView) view.findViewById(R.id.remote_progress);
        statusContainer = view.findViewById(R.id.status_container);
        errorContainer = view.findViewById(R.id.status_error);

        // Exactly one of three states is set up: a map with both panels hidden, the loading panel
        // with the server icon and the route text, or the error panel.
        if (maneuver != null) {
            // When the fragment is attached, setManeuver also posts initUI, so the image is set at
            // once by the next line and again when the posted runnable runs.
            setManeuver(maneuver);
            initUI();
        } else if (showNavigationLoader) {
            errorContainer.setVisibility(View.GONE);
            statusContainer.setVisibility(View.VISIBLE);
            remoteProgressView.setShowCarIcon(false);
            remoteProgressView.setShowServerIcon(true);
            remoteProgressView.setStatus(RemoteProgressView.Status.SERVER, getResources().getString(R.string.SID_GEAR_BMWIREMOTE_NAVIGATION_CALCULATING_ROUTE));
        } else {
            statusContainer.setVisibility(View.GONE);
            errorContainer.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public FragmentManeuver() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A null maneuver is stored but triggers no UI update and leaves any shown image in place.
     * runOnUiThread lets callers on other threads use this method safely.
     */
    public void setManeuver(final WearManeuverData maneuver) {
        this.maneuver = maneuver;
        if (maneuver != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initUI();
                }
            });
        }
    }

    private void initUI() {
        // Does nothing until the view is inflated (ivMap is null) or a maneuver exists. Hiding
        // both panels is what makes the map visible.
        if (maneuver != null && ivMap != null) {
            ivMap.setImageBitmap(maneuver.getMapImage());

            errorContainer.setVisibility(View.GONE);
            statusContainer.setVisibility(View.GONE);
        }
    }

    public void showNavigationLoader() {
        // The flag is set first so a view created later still starts in the loading state; the
        // status text is not changed here.
        showNavigationLoader = true;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorContainer != null && statusContainer != null) {
                        errorContainer.setVisibility(View.GONE);
                        statusContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Changes visibility directly rather than through runOnUiThread, so it expects to be called on
     * the UI thread.
     */
    public void hideNavigationLoader() {
        showNavigationLoader = false;
        if (errorContainer != null && statusContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
            statusContainer.setVisibility(View.GONE);
        }
    }
}
