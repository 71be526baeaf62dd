/*
 * Turns one intermodal route into rows for a list: a start row with the departure time, one row
 * per leg, and an end row with the arrival time. The constructor runs updateTimes once, which
 * parses and caches departure and arrival as epoch milliseconds. Leg rows format their own times
 * from the leg strings. Walk rows pass their leg to WalkMapClickListener. For a non-zero route
 * type, the end row also shows the destination address and sends clicks through
 * EndItemClickListener to the RouteActionListener given to setListener.
 */
package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.communicate.common.AddressUtils;
import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.model.dto.IntermodalRoute;
import de.torvatec.android.remote.model.dto.IntermodalRouteLeg;
import de.torvatec.android.remote.model.dto.Poi;
import de.torvatec.android.remote.model.dto.VehicleStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IntermodalRouteAdapter extends BaseAdapter
{
  final Context context;
  private final IntermodalRoute route;
  /**
   * Zero and non-zero select different end-row content here and a different flag in
   * WalkMapClickListener.
   */
  final int routeType;
  final Poi destination;
  final VehicleStatus.Position vehiclePosition;
  private final LayoutInflater inflater;
  /**
   * Both stay 0 until updateTimes parses a time; a failed parse keeps the previous value.
   */
  private long departureMillis;
  private long arrivalMillis;
  /**
   * Package-visible so EndItemClickListener can read it; it may be null, in which case end-row
   * clicks do nothing.
   */
  RouteActionListener listener;

  public IntermodalRouteAdapter(Context paramContext, IntermodalRoute paramIntermodalRoute, int paramInt, Poi paramPoi, VehicleStatus.Position paramPosition)
  {
    this.context = paramContext;
    this.route = paramIntermodalRoute;
    this.routeType = paramInt;
    this.destination = paramPoi;
    this.vehiclePosition = paramPosition;
    this.inflater = LayoutInflater.from(this.context);
    updateTimes();
  }

  public void setListener(RouteActionListener paramRouteActionListener)
  {
    this.listener = paramRouteActionListener;
  }

  public int getCount()
  {
    // Two extra rows frame the legs. With 3 legs the count is 5: position 0 is the start row, 4 is
    // the end row, and 1 to 3 show legs 0 to 2. A null route or leg list gives 0 rows.
    return getLegs() == null ? 0 : getLegs().size() + 2;
  }

  public boolean isEnabled(int paramInt)
  {
    // No row is selectable as a list item; the end row and the walk map buttons react only through
    // their own click listeners.
    return false;
  }

  public IntermodalRouteLeg getLeg(int paramInt)
  {
    // Indexes the leg list directly, without the one-row offset that getView applies.
    return getLegs() == null ? null : (IntermodalRouteLeg)getLegs().get(paramInt);
  }

  public Object getItem(int paramInt)
  {
    return getLeg(paramInt);
  }

  public long getItemId(int paramInt)
  {
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    
    // The recycled view is never reused; each call inflates a new row with the matching layout.
    if (paramInt == 0) {
    
      localView = this.inflater.inflate(R.layout.subhero_mobility_intermodalrouting_listitem_start, null);
      String str1 = formatTime(this.departureMillis);
      TextView localTextView6 = (TextView)localView.findViewById(R.id.departure_time);
      localTextView6.setText(str1);
    
    }
    
    else if (paramInt == getCount() - 1) {
    
      localView = this.inflater.inflate(R.layout.subhero_mobility_intermodalrouting_listitem_end, null);
      String str2 = formatTime(this.arrivalMillis);
      TextView localTextView7 = (TextView)localView.findViewById(R.id.arrive_time);
      localTextView7.setText(str2);
      
      // The address and the click handler are added only for a non-zero route type; otherwise the
      // end row shows just the arrival time.
      if (this.routeType != 0)
      {
	String str3 = buildDestinationText();
	TextView localTextView8 = (TextView)localView.findViewById(R.id.departure_name);
	localTextView8.setText(str3);

	localView.setOnClickListener(new EndItemClickListener(this));
      }
      
    }
    
    else
    {
      // Shifts past the start row, so position 1 maps to leg 0.
      int i = paramInt - 1;
      
      try
      {
	IntermodalRouteLeg localIntermodalRouteLeg = getLeg(i);
	
	// WALK and WALK_LINK share the walk layout; every other leg type uses the public transport
	// layout.
	switch (localIntermodalRouteLeg.getType()) {
        
	case WALK: 
	case WALK_LINK:
	  localView = this.inflater.inflate(R.layout.subhero_mobility_intermodalrouting_listitem_walk, null);
	  bindWalkLeg(localIntermodalRouteLeg, localView, i);
	  break;
	default:
	  localView = this.inflater.inflate(R.layout.subhero_mobility_intermodalrouting_listitem_public, null);
	  bindPublicLeg(localIntermodalRouteLeg, localView);
	}
	
      }
      catch (Exception localException) {
	// Any failure while binding is logged. The method then returns whatever localView holds: the
	// partly bound new row if it was already inflated, otherwise the view passed in.
	L.e(localException.toString());
      }
    }
    
    return localView;
  }

  private void bindPublicLeg(IntermodalRouteLeg paramIntermodalRouteLeg, View paramView) {
    
    // Each public-leg field is written only when its value is present, otherwise the layout's
    // default text stays.
    if (paramIntermodalRouteLeg.getLine() != null) {
      TextView localTextView3 = (TextView)paramView.findViewById(R.id.line_name);
      localTextView3.setText(paramIntermodalRouteLeg.getLine());
    }
    
    if (paramIntermodalRouteLeg.getHeadsign() != null) {
      String str1 = "" + paramIntermodalRouteLeg.getHeadsign();
      TextView localTextView4 = (TextView)paramView.findViewById(R.id.headsign);
      localTextView4.setText(str1);
    }
    
    if ((paramIntermodalRouteLeg.getStartLocation() != null) && 
    	  (paramIntermodalRouteLeg.getStartLocation().getName() != null)) {
      	String str2 = paramIntermodalRouteLeg.getStartLocation().getName();
      	TextView localTextView5 = (TextView)paramView.findViewById(R.id.departure_name);
      	localTextView5.setText(str2);
        }

    if (paramIntermodalRouteLeg.getStartLocation().getTime() != null) {
      String str3 = formatTime(paramIntermodalRouteLeg.getStartLocation().getTime());
      TextView localTextView6 = (TextView)paramView.findViewById(R.id.departure_time);
      localTextView6.setText(str3);
    }
    
    if (paramIntermodalRouteLeg.getEndLocation().getTime() != null) {
      String str4 = formatTime(paramIntermodalRouteLeg.getEndLocation().getTime());
      TextView localTextView7 = (TextView)paramView.findViewById(R.id.dest_time);
      localTextView7.setText(str4);
    }
    
    if ((paramIntermodalRouteLeg.getEndLocation() != null) && (paramIntermodalRouteLeg.getEndLocation().getName() != null)) {
     
    	  String str5 = paramIntermodalRouteLeg.getEndLocation().getName();
          TextView localTextView8 = (TextView)paramView.findViewById(R.id.dest_name);
          localTextView8.setText(str5);
        
    }
    
  }

  private void bindWalkLeg(IntermodalRouteLeg paramIntermodalRouteLeg, View paramView, int paramInt)
  {
    // The duration is shown as a whole number, then a space, then the minute abbreviation
    // resource; a duration of 7 shows as 7 followed by that string.
    int i = paramIntermodalRouteLeg.getDuration();
    String str = this.context.getResources().getString(R.string.SID_CE_BMWIREMOTE_UNIT_TIME_MINUTE_ABBREV);
   
    TextView localTextView8 = (TextView)paramView.findViewById(R.id.walk_time);
    
    localTextView8.setText(Integer.toString(i) + " " + str);
   
    ImageButton localImageButton = (ImageButton)paramView.findViewById(R.id.walkMapIcon);
    
    if (paramIntermodalRouteLeg != null) {
     
      // WALK_LINK legs hide the map button with INVISIBLE (4), which keeps its space in the row.
      // Other walk legs open the walk map with this leg and its leg index.
      if (paramIntermodalRouteLeg.getType() == IntermodalRouteLeg.IntermodalRouteLegType.WALK_LINK)
      {
	localImageButton.setVisibility(4);
      }
      else
	localImageButton.setOnClickListener(new WalkMapClickListener(this, paramIntermodalRouteLeg, paramInt));
    }
    
    
  }

  private List<IntermodalRouteLeg> getLegs() {
    return this.route == null ? null : this.route.getIntermodalRouteLegList();
  }

  final int getLegCount() {
    // Unlike getLegs, this also returns 0 when the route exists but its leg list is null.
    return (this.route == null) || (this.route.getIntermodalRouteLegList() == null) ? 0 : this.route.getIntermodalRouteLegList().size();
  }

  public void updateTimes() {
    
    // With no legs there is nothing to read, so both cached times keep their current values.
    if (getLegCount() == 0)
      return;
    
    // Departure comes from the first leg's start and arrival from the last leg's end; with a
    // single leg, both come from leg 0.
    Date localDate1 = parseTime(getLeg(0).getStartLocation().getTime());
    
    if (localDate1 != null) {
      this.departureMillis = localDate1.getTime();
    }

    Date localDate2 = parseTime(getLeg(this.route.getIntermodalRouteLegList().size() - 1)
      .getEndLocation().getTime());
    if (localDate2 != null)
      this.arrivalMillis = localDate2.getTime();
  }

  public static String formatTime(String paramString)
  {
    // Locale.ROOT keeps the 24-hour HH:mm output the same on any device language. An input whose
    // time is 14:05:30 gives 14:05; empty or unparseable input gives an empty string.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ROOT);
    Date localDate = parseTime(paramString);
    return localDate != null ? localSimpleDateFormat.format(localDate) : "";
  }

  private String formatTime(long paramLong)
  {
    // Formats in the default time zone, which parseTime also uses, so a cached value shows the
    // same clock time that was parsed.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ROOT);
    Date localDate = new Date(paramLong);
    return localDate != null ? localSimpleDateFormat.format(localDate) : "";
  }

  private static Date parseTime(String paramString)
  {
    Date localDate = null;
    // Null and empty input return null without logging anything.
    if ((paramString == null) || (paramString.length() == 0))
      return localDate;
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    try {
      // Every T becomes a space so input with a T separator matches the pattern. parse reads from
      // the start of the text and ignores any text left after the seconds.
      localDate = localSimpleDateFormat.parse(paramString.replace("T", " "));
    } catch (ParseException localParseException) {
      // A parse failure prints the stack trace and returns null, which callers treat as no time.
      localParseException.printStackTrace();
    }
    return localDate;
  }

  private String buildDestinationText()
  {
    String str1 = "";

    if (this.destination != null)
    {
      // The first line is street plus number. The second line, postal code plus city, is added
      // after a newline only when it is not empty. A null destination gives an empty string.
      str1 = AddressUtils.getConcatenatedAddressWithoutComma(this.destination.getStreet(), this.destination.getStreetNumber());

      String str2 = AddressUtils.getConcatenatedAddressWithoutComma(this.destination.getPostalCode(), this.destination.getCity()
	);
      if (str2.length() > 0) {
	str1 = String.format("%1$s\n%2$s", new Object[] { str1, str2 });
      }
    }
    return str1;
  }
}
