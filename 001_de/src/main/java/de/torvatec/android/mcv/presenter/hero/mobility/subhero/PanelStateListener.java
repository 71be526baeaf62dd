/*
 * Keeps the map activity in step with the sliding detail panel's callbacks. The two-argument a
 * resizes the panel content while sliding. The one-argument a and b set the map overlay and
 * recenter on the last clicked marker. d rebinds the header loader and clears the selected marker.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero;

import android.view.View;
import android.view.ViewGroup;

import com.velmeto.api.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.presenter.hero.mobility.subhero.map.CameraHelper;

class PanelStateListener implements SlidingUpPanelLayout.b {
    final McvMapActivity activity;

    PanelStateListener(McvMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View panel, float slideOffset) {
        if(activity.panelContent != null) {
            ViewGroup.LayoutParams detailPanelParams = activity.panelContent.getLayoutParams();
            // Content height is the slid part of the panel minus the header and panelOffset:
            // measured height 1000, offset 0.5, header 120 and panelOffset 30 give 500 − 120 − 30
            // = 350.
            detailPanelParams.height = Math.round(panel.getMeasuredHeight() * slideOffset) -
                activity.poiDetailHeader.getHeight() - activity.panelOffset;
            activity.panelContent.setLayoutParams(detailPanelParams);
        }
    }

    @Override
    public void a(View panel) {
        L.log("onPanelCollapsed() " + panel.getId() + " height:" + activity.poiDetailHeader.getCurrentHeaderHeight());
        // The overlay is shown only while a map exists.
        activity.mapOverlay.setVisibility(activity.map == null ? View.GONE : View.VISIBLE);

        CameraHelper.moveCameraToLastClickedMarker(activity.map);
    }

    @Override
    public void b(View panel) {
        activity.mapOverlay.setVisibility(View.GONE);
        CameraHelper.moveCameraToLastClickedMarker(activity.map);

        if(activity.panelContent != null) {
            ViewGroup.LayoutParams detailPanelParams = activity.panelContent.getLayoutParams();
            // Resets the height to MATCH_PARENT so the content fills the panel, replacing the
            // height set while sliding.
            detailPanelParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            activity.panelContent.setLayoutParams(detailPanelParams);
        }
    }

    @Override
    public void c(View panel) {
        L.log("onPanelAnchored()");
    }

    @Override
    public void d(View panel) {
        L.log("onPanelHidden()");
        activity.poiDetailHeader.bindLoader(activity.getSupportLoaderManager());
        activity.selectedMarker = null;
        // The cast picks the Marker overload of keepOnlyMarker.
        activity.mobilityMapController.keepOnlyMarker((Marker) null);
    }
}
