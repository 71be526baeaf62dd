package de.torvatec.android.mcv.presenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Base class of the map's list fragments: the subclass sets {@link #listView} when it creates its view; the hosting
 * activity, if it listens, is told once the list is there.
 */
public class McvBaseSupportListViewFragment extends McvBaseSupportFragment {

    /**
     * Implemented by the hosting activity to be told once the list exists.
     */
    public interface ListViewReadyListener {
        void onListViewReady(ListView listView);
    }

    protected ListView listView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onCreateView runs before this, so the list must be set there; a subclass that overrides
        // this must call super, and a non-listening activity is not told.
        if (listView != null && getActivity() instanceof ListViewReadyListener) {
            ((ListViewReadyListener) getActivity()).onListViewReady(listView);
        }
    }
}
