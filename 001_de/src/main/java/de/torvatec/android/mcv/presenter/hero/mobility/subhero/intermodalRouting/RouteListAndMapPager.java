package de.torvatec.android.mcv.presenter.hero.mobility.subhero.intermodalRouting;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The pages of the routing screen: the public transport route (list) and the walk (map). */
public class RouteListAndMapPager extends ViewPager
{
   /**
    * This constructor lets the pager be inflated from layout XML.
    */
   public RouteListAndMapPager(final Context context, final AttributeSet attrs)
   {
      super(context, attrs);
   }
}
