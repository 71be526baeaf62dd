/*
 * Static helpers for an activity's action bar custom view: showing and hiding a progress
 * indicator, installing the subhero layout and setting the title text. The progress and title
 * methods look up views by id inside the custom view, so they rely on a custom view with those ids
 * being set first, as setupSubheroActionBar does. Every method does nothing when the activity has
 * no action bar.
 */
package de.torvatec.android.mcv.presenter.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;

@SuppressWarnings("UnusedDeclaration")
public class ActionBarHelper {
    public static void showProgressIndicator(Activity context) {
        ActionBar actionBar = context.getActionBar();
        if (actionBar != null) {
            // The animation started here is what hideProgressIndicator later checks for before it
            // hides the container.
            actionBar.getCustomView().findViewById(R.id.progress_indicator).startAnimation(AnimationUtils.loadAnimation(context, R.anim.actionbar_progress_animation));
            actionBar.getCustomView().findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        }
    }

    public static void hideProgressIndicator(Activity context) {
        if (context != null) {
            ActionBar actionBar = context.getActionBar();
            // Hiding only happens when the indicator has an animation attached, so a call without
            // a prior show, or with a null activity, does nothing.
            if (actionBar != null && actionBar.getCustomView() != null &&
                    actionBar.getCustomView().findViewById(R.id.progress_indicator) != null &&
                actionBar.getCustomView().findViewById(R.id.progress_indicator).getAnimation() != null) {
                actionBar.getCustomView().findViewById(R.id.progress_indicator).getAnimation().cancel();
                actionBar.getCustomView().findViewById(R.id.progress_container).setVisibility(View.GONE);
            }
        }
    }

    public static void setupSubheroActionBar(Activity activity) {
        //setup the ActionBar
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);

            //setting the custom view as the ActionBar view
            //it contains a TextView, titled "title"
            actionBar.setCustomView(R.layout.subhero_actionbar);

            // The title is the activity's label from its manifest entry, loaded through the
            // package manager for the activity's own component name.
            final PackageManager packageManager = activity.getPackageManager();
            View customNav = actionBar.getCustomView();
            if (customNav != null) {
                try {
                    if (customNav.findViewById(R.id.title) != null && packageManager != null) {
                        ((TextView) customNav.findViewById(R.id.title)).setText(packageManager.getActivityInfo(activity.getComponentName(), 0).loadLabel(packageManager));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // A missing component only logs a warning, and the title keeps whatever text
                    // the layout gives it.
                    L.w(e);
                }
            }
        }
    }

    public static void setTitleResource(Activity activity, int id) {
        // Resolves the string resource and delegates, so an empty string resource leaves the
        // current title as it is.
        setTitleText(activity, activity.getResources().getString(id));
    }

    public static void setTitleText(Activity activity, CharSequence text) {
        // Null or empty text is ignored rather than clearing the title.
        if(text!=null && !text.toString().equals("")) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(text);
            }
        }
    }
}
