/*
 * Shows queued operations as text rows in a list. The constructor registers the adapter with the
 * shared SurveillanceOpsServiceListener and binds that listener to Ops. Each queue change rebuilds
 * up to 100 labels from the queue's Intents into a fixed array and asks the list to redraw.
 * undregisterListener reverses both registration steps.
 */
package de.torvatec.android.communicate;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.robotoworks.mechanoid.ops.Ops;
import com.robotoworks.mechanoid.ops.o;

import de.torvatec.android.communicate.ops.OpsHelper;

public class OperationAdapter extends BaseAdapter implements SurveillanceOpsServiceListener.OpsQueueChangeListener
{

    /**
     * Fixed capacity. Slots past arraySize may still hold old labels, but getCount hides them from
     * the list.
     */
    private final String[] opsList = new String[maxArray];
    private int arraySize = 0;
    private static final int maxArray = 100;

    private SurveillanceOpsServiceListener mOperationListener = null;
    private final LayoutInflater mInflater;
    private final int layoutRes;
    private final int textRes;

    /**
     * constructor
     *
     * @param context context
     */
    public OperationAdapter(final Context context, final int layoutRes, final int textRes)
    {
        mInflater = LayoutInflater.from(context);
        registerListener();
        this.layoutRes = layoutRes;
        this.textRes = textRes;
    }

    public void registerListener()
    {
        // getInstance adds this adapter to the listener's list only if it is absent, so calling
        // this again does not register it twice there.
        mOperationListener = SurveillanceOpsServiceListener.getInstance(this);
        Ops.bindListener(mOperationListener);
    }

    public void undregisterListener()
    {
        Ops.unbindListener(mOperationListener);
        mOperationListener.unregisterListener(this);
    }

    @Override
    public int getCount()
    {
        return arraySize;
    }

    @Override
    public Object getItem(int position)
    {
        return opsList[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // Rows are inflated only when no recycled view is offered; the text view is looked up
            // by textRes each time.
            view = mInflater.inflate(layoutRes, null);
        }
        TextView tv = (TextView) view.findViewById(textRes);
        String s = opsList[position];
        tv.setText(s);
        return view;
    }

    /**
     * Callback when there were some changes in the Operations Queue
     *
     * @param requestType the request type
     * @param state       the state
     * @param queueSize   the queue size
     */
    @Override
    public void onOpsQueueChanged(final int requestType, final SurveillanceOpsServiceListener.OpsState state, final int queueSize)
    {
        final SparseArray<Intent> opsQueue = o.c();

        // With 150 queued entries this first sets 150, then the loop stops at 100 and leaves
        // arraySize at 100; an empty queue leaves it at 0.
        arraySize = opsQueue.size();
        for (int i = 0; i < opsQueue.size() && i < maxArray; i++)
        {
            Intent intent = opsQueue.get(opsQueue.keyAt(i));

            // Takes the text after the last underscore, so an action ending in GET_LOCAL_SEARCH
            // yields SEARCH; with no underscore, lastIndexOf gives -1 and the whole action is
            // kept.
            String flag = intent.getAction().substring(intent.getAction().lastIndexOf("_") + 1);
            String s = "" + intent.getExtras().getInt("com.robotoworks.mechanoid.op.extras.REQUEST_ID");
            s += " " + flag;
            if (flag.contains("DYNAMIC"))
            {
                // Dynamic operations get a sum sign followed by the count computed from the IDS
                // extra.
                int anz = OpsHelper.countDynChargingInOperation(intent.getExtras().getString("de.torvatec.android.communicate.ops.CDCommChargingDynamicService.extras.IDS"));
                s += " \u2211" + anz;
            }
            else if (intent.getAction().equals("de.torvatec.android.communicate.ops.CDCommLocalSearchService.actions.GET_LOCAL_SEARCH"))
            {
                s += " " + intent.getExtras().getString("de.torvatec.android.communicate.ops.CDCommLocalSearchService.extras.QUERY");
            }
            else
            {
                s += " ";
            }

            opsList[i] = s;
            arraySize = i + 1;
        }

        this.notifyDataSetChanged();
    }

}
