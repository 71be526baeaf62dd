/*
 * Backs a ListView of wearable peers held in a map from key to Node. setNodes keeps the caller's
 * map as the source and copies into a second map only the entries to display: entries whose value
 * is null, which are drawn with a fixed label, plus nodes that are nearby, or every node once
 * showAllNodes is set. getCount, getNodeAt and getView all read the filtered map, and
 * setShowAllNodes re-filters the stored source and then notifies the list.
 */
package de.torvatec.android.mcv.presenter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.wearable.Node;

import de.torvatec.android.common.util.L;
import de.torvatec.mcv.wear.common.util.WearableHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {

    /**
     * Off by default, so nodes that are not nearby are left out until setShowAllNodes(true)
     * re-filters the source.
     */
    private boolean showAllNodes = false;

    private final LayoutInflater inflater;
    private final int itemLayoutId;
    private final int nameViewId;
    private HashMap<String, Node> sourceNodes;
    /**
     * Filtered copy read by the adapter methods; it is created once in the constructor and only
     * cleared and refilled by setNodes, never replaced.
     */
    private HashMap<String, Node> visibleNodes;
    
    public DeviceListAdapter(Context context, HashMap<String, Node> nodes, int itemLayoutId, int nameViewId) {

        super();
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
        this.nameViewId = nameViewId;
        // Must exist before setNodes runs, because setNodes clears it without a null check.
        this.visibleNodes = new HashMap<String, Node>();
        setNodes(nodes);
    }

    public void setShowAllNodes(boolean showAllNodes) {

        this.showAllNodes = showAllNodes;
        // Re-runs the filter over the last map passed in; a null source leaves the list empty.
        setNodes(sourceNodes);
        notifyDataSetChanged();
    }

    public boolean isShowAllNodes() {

        return this.showAllNodes;
    }

    @Override
    public int getCount() {

        return visibleNodes == null ? 0 : visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {

        return getNodeAt(position);
    }

    public Node getNodeAt(int index) {
        // A position maps to the iteration order of the HashMap's values; a null-valued entry
        // comes back as null, and a position outside the current count throws
        // ArrayIndexOutOfBoundsException.
        return (Node) visibleNodes.values().toArray()[index];
        }


    @Override
    public long getItemId(int position) {

        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            final LayoutInflater li = inflater;
            v = li.inflate(itemLayoutId, null);
        }
        Node node = getNodeAt(position);
        if (node == null) {
            // node==null is the gear node
            ((TextView) v.findViewById(nameViewId)).setText("Gear");
            // Alpha is set in both branches because a recycled row may still carry the 0.5 dimming
            // of an earlier non-nearby node.
            v.setAlpha(1.0f);
            
        } else {
            ((TextView) v.findViewById(nameViewId))
                    .setText(WearableHelper.removeDeviceID(node.getDisplayName()));

            // dim nodes that are not nearby
            v.setAlpha(1.0f);            
            if(!node.isNearby()) {
                v.setAlpha(0.5f);
            }
        }
        return v;
    }

    public void setNodes(HashMap<String, Node> nodes) {
        // keeps the gear node and, unless all nodes are shown, only nearby nodes
        this.sourceNodes = nodes;
        visibleNodes.clear();
        if (nodes != null) {

            Iterator<Map.Entry<String, Node>> it = nodes.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, Node> pairs = (Map.Entry<String, Node>) it.next();
                if (pairs.getValue() == null) {
                    visibleNodes.put(pairs.getKey(), null); // gear node
                    continue;
                }
                // Example: for {a: null, b: nearby, c: not nearby} the visible map is {a, b} by
                // default and {a, b, c} with showAllNodes; c is only logged in the first case.
                if (showAllNodes || pairs.getValue().isNearby()) {
                    visibleNodes.put(pairs.getKey(), pairs.getValue());
                } else {
                    L.debug(pairs.getValue().getDisplayName() + " isNearby()"+ pairs.getValue().isNearby());
                }
            }
        }
    }
}
