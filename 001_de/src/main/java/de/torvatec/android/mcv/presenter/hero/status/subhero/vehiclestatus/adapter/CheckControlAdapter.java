/*
 * List adapter that shows check-control messages, one row per entry. Each row's header holds the
 * message's short description and its icon comes from MapIconUtils. A row is inflated only when
 * the list passes no recycled view. The list is stored, not copied, so later changes to it reach
 * count and rows.
 */
package de.torvatec.android.mcv.presenter.hero.status.subhero.vehiclestatus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvatec.android.mcv.R;
import de.torvatec.android.mcv.presenter.util.MapIconUtils;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.util.List;

public class CheckControlAdapter extends BaseAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private final List<VehicleStatus.CheckControlMessage> checkControlMessages;

	public CheckControlAdapter(final Context context, final List<VehicleStatus.CheckControlMessage> checkControlMessages) {
		this.context = context;
		this.checkControlMessages = checkControlMessages;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		return this.checkControlMessages.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(final int position) {
		return this.checkControlMessages.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(final int position) {
		// The position serves as the id, so an id follows the slot rather than the message when
		// the list changes.
		return position;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(final int position, View view, final ViewGroup group) {
		if (view == null) {
			// Inflating with a null parent means the list does not supply layout params for the
			// row's root.
			view = this.inflater.inflate(R.layout.subhero_status_checklistentry, null);
		}
		final TextView header = (TextView) view.findViewById(R.id.itemtype);
		// These settings are reapplied on every call because a recycled row may still carry state
		// from an earlier position.
		header.setSingleLine(false);
		header.setLines(2);
		final View description = view.findViewById(R.id.description);
		description.setVisibility(View.GONE);
		final ImageView image = (ImageView) view.findViewById(R.id.poi_icon);

		final VehicleStatus.CheckControlMessage message = this.checkControlMessages.get(position);

		final String headerText = message.getCcmDescriptionShort();
		header.setText(headerText);
		image.setImageDrawable(MapIconUtils.getCcmListIcon(this.context, message));

		// The header is forced visible so that a reused row always shows it.
		header.setVisibility(View.VISIBLE);

		return view;
	}
}
