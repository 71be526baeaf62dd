/*
 * Shows a remote command's progress as a server stage followed by a vehicle stage, with icons,
 * progress spinners, check marks, error marks and a status line. Messages reach ProgressHandler,
 * whose handleMessage turns the RemoteState ordinal in msg.what into a target State. updateQueue
 * then fills stateQueue with the steps from currentState to that target, and processNextState
 * drains them. Each render method records currentState, which the next updateQueue call reads.
 * Only the last queued step animates; earlier ones jump straight to their end look. removeOnFinish
 * and firstRemoteState change how finished states and status text are shown.
 */
package de.torvatec.android.mcv.presenter.hero.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.torvatec.android.common.util.L;
import de.torvatec.android.mcv.R;
import de.torvatec.android.remote.communication.state.StateManager.RemoteState;
import de.torvatec.android.remote.model.dto.ServiceStatusData;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceStatus;
import de.torvatec.android.remote.model.dto.ServiceStatusData.ServiceType;
import de.torvatec.mcv.wear.common.util.RemoteFunctionHelper;
import de.torvatec.mcv.wear.common.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class RemoteProgressView extends FrameLayout {
   /**
    * Also shows the service icon after success, which showService swaps in from getServiceIcon.
    */
   ImageView vehicleIcon;
   TextView stateText;
   private TextView additionalText;
   private View serverSuccess;
   private View server;
   private View serverIcon;
   private View serverProgress;
   private View serverErrorContainer;
   private View serverError;
   private View serverContainer;
   private View vehicleSuccess;
   private View vehicle;
   private View vehicleProgress;
   private View vehicleErrorContainer;
   private View vehicleError;
   private View vehicleContainer;
   Context context;
   /**
    * Display width in pixels, read in inflateViews; showService centres the two containers on half
    * of it.
    */
   private int screenWidth;
   /**
    * Receives the RemoteState messages and also runs the delayed next-state runnables posted by
    * scheduleNextState.
    */
   Handler progressHandler;
   RemoteProgressView.RemoteProgressListener listener;
   private LinearLayout imageAnimationLayout;
   private boolean showImageAnimation = true;
   /**
    * The constructor replaces this default with the styled attribute, which is null when the
    * layout does not set it. A null filter lets handleMessage accept every service type; otherwise
    * only the ServiceType whose name() equals it.
    */
   private String filterType = "";
   /**
    * Set by the handler when a command finishes, from the finished service's type.
    */
   ServiceType serviceType;
   /**
    * When true, finished and error states call scheduleHide, so set it before such a state is
    * rendered.
    */
   private boolean removeOnFinish = false;
   /**
    * The last state drawn; updateQueue uses it to decide how many steps to replay, and showService
    * resets it to INITIAL.
    */
   private RemoteProgressView.State currentState;
   /**
    * Pending steps, cleared and refilled by updateQueue and polled one at a time by
    * processNextState.
    */
   private final Queue<RemoteProgressView.State> stateQueue;
   /**
    * The RemoteState of the first message the handler received, kept even if that message was
    * filtered out; showStateText checks it.
    */
   RemoteState firstRemoteState;

   public RemoteProgressView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.currentState = RemoteProgressView.State.INITIAL;
      this.stateQueue = new LinkedList();
      this.firstRemoteState = null;
      // In the layout editor no attributes are read, no handler is made and nothing is inflated,
      // so the view stays empty there.
      if(!this.isInEditMode()) {
         // The TypedArray is recycled in the finally block, so it is released even if reading an
         // attribute throws.
         TypedArray theme = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.RemoteProgressView, 0, 0);

         try {
            this.filterType = theme.getString(R.styleable.RemoteProgressView_filterType);
            this.showImageAnimation = theme.getBoolean(R.styleable.RemoteProgressView_showImageAnimation, true);
         } finally {
            theme.recycle();
         }

         // The handler gets the filter just read. The next line casts the context to Activity to
         // register lifecycle callbacks, so the view must be built with an Activity context or the
         // cast throws ClassCastException.
         this.progressHandler = new RemoteProgressView.ProgressHandler(this, this.filterType);
         ((Activity)context).getApplication().registerActivityLifecycleCallbacks(new ProgressLifecycleCallbacks(this));
         // Must be assigned before inflateViews, which inflates and reads resources through this
         // field.
         this.context = context;
         this.inflateViews();
         // Starts fully transparent; showInitiated makes it visible and opaque.
         this.setAlpha(0.0F);
      }

   }

   /**
    * Called by the constructor and by the unanimated hideAndReset. It inflates a fresh copy of the
    * layout and rebinds every child field, so each child returns to its layout alpha, scale and
    * position.
    */
   final void inflateViews() {
      View parentLayout = LayoutInflater.from(this.context).inflate(R.layout.remote_progress_view, (ViewGroup)null);
      this.addView(parentLayout);
      DisplayMetrics displaymetrics = this.context.getResources().getDisplayMetrics();
      this.screenWidth = displaymetrics.widthPixels;
      this.vehicleProgress = parentLayout.findViewById(R.id.vehicleProgress);
      this.serverProgress = parentLayout.findViewById(R.id.serverProgress);
      this.vehicle = parentLayout.findViewById(R.id.vehicle);
      this.server = parentLayout.findViewById(R.id.server);
      this.vehicleSuccess = parentLayout.findViewById(R.id.vehicleSuccess);
      this.serverSuccess = parentLayout.findViewById(R.id.serverSuccess);
      this.serverContainer = parentLayout.findViewById(R.id.serverContainer);
      this.vehicleContainer = parentLayout.findViewById(R.id.vehicleContainer);
      this.vehicleIcon = (ImageView)parentLayout.findViewById(R.id.vehicleIcon);
      this.serverIcon = parentLayout.findViewById(R.id.serverIcon);
      this.serverErrorContainer = parentLayout.findViewById(R.id.serverErrorContainer);
      this.vehicleErrorContainer = parentLayout.findViewById(R.id.vehicleErrorContainer);
      this.serverError = parentLayout.findViewById(R.id.serverError);
      this.vehicleError = parentLayout.findViewById(R.id.vehicleError);
      this.stateText = (TextView)parentLayout.findViewById(R.id.stateText);
      this.additionalText = (TextView)parentLayout.findViewById(R.id.additionalText);
      this.imageAnimationLayout = (LinearLayout)parentLayout.findViewById(R.id.layoutImageAnimation);
      // 0 is View.VISIBLE and 8 is View.GONE, chosen by the showImageAnimation attribute.
      this.imageAnimationLayout.setVisibility(this.showImageAnimation?0:8);
   }

   // Fills the queue with the states that lead from the current state to the requested one.
   private void updateQueue(RemoteProgressView.State nextState) {
      // Any steps still pending from an earlier message are dropped, so only the path to the
      // newest target is played.
      this.stateQueue.clear();
      switch(nextState) {
      // Already INITIATED queues nothing. Any other current state, SERVER included, replays
      // INITIAL then INITIATED, resetting the views first.
      case INITIATED:
         switch(this.currentState) {
         case INITIATED:
            break;
         case SERVER:
         default:
            this.stateQueue.add(RemoteProgressView.State.INITIAL);
            this.stateQueue.add(RemoteProgressView.State.INITIATED);
         }
         break;
      // Only an existing SERVER state is left alone. Coming from VEHICLE or anything else restarts
      // at INITIAL and queues INITIAL, INITIATED, SERVER.
      case SERVER:
         switch(this.currentState) {
         case SERVER:
            break;
         case VEHICLE:
         default:
            this.stateQueue.add(RemoteProgressView.State.INITIAL);
            this.stateQueue.add(RemoteProgressView.State.INITIATED);
            this.stateQueue.add(RemoteProgressView.State.SERVER);
         }
         break;
      // From SERVER a single VEHICLE step is enough. From INITIAL, the fallback, all four steps
      // are queued: INITIAL, INITIATED, SERVER, VEHICLE.
      case VEHICLE:
         switch(this.currentState) {
         case SERVER:
            this.stateQueue.add(RemoteProgressView.State.VEHICLE);
            break;
         case VEHICLE:
            break;
         default:
            this.stateQueue.add(RemoteProgressView.State.INITIAL);
            this.stateQueue.add(RemoteProgressView.State.INITIATED);
            this.stateQueue.add(RemoteProgressView.State.SERVER);
            this.stateQueue.add(RemoteProgressView.State.VEHICLE);
         }
         break;
      // Example: currentState SERVER gives the queue [VEHICLE, ERROR_VEHICLE], so the vehicle
      // stage appears before its error mark.
      case ERROR_VEHICLE:
         switch(this.currentState) {
         case SERVER:
            this.stateQueue.add(RemoteProgressView.State.VEHICLE);
            this.stateQueue.add(RemoteProgressView.State.ERROR_VEHICLE);
            break;
         case VEHICLE:
            this.stateQueue.add(RemoteProgressView.State.ERROR_VEHICLE);
            break;
         case ERROR_VEHICLE:
            break;
         default:
            this.stateQueue.add(RemoteProgressView.State.INITIAL);
            this.stateQueue.add(RemoteProgressView.State.INITIATED);
            this.stateQueue.add(RemoteProgressView.State.SERVER);
            this.stateQueue.add(RemoteProgressView.State.VEHICLE);
            this.stateQueue.add(RemoteProgressView.State.ERROR_VEHICLE);
         }
         break;
      // An error reached from anywhere other than SERVER skips the SERVER step: [INITIAL,
      // INITIATED, ERROR_SERVER].
      case ERROR_SERVER:
         switch(this.currentState) {
         case SERVER:
            this.stateQueue.add(RemoteProgressView.State.ERROR_SERVER);
            break;
         case ERROR_SERVER:
            break;
         default:
            this.stateQueue.add(RemoteProgressView.State.INITIAL);
            this.stateQueue.add(RemoteProgressView.State.INITIATED);
            this.stateQueue.add(RemoteProgressView.State.ERROR_SERVER);
         }
         break;
      // From SERVER the vehicle stage is drawn first: [VEHICLE, SUCCESS]. VEHICLE or SUCCESS queue
      // SUCCESS alone.
      case SUCCESS:
         switch(this.currentState) {
         case SERVER:
            this.stateQueue.add(RemoteProgressView.State.VEHICLE);
            this.stateQueue.add(RemoteProgressView.State.SUCCESS);
            break;
         case VEHICLE:
         case SUCCESS:
            this.stateQueue.add(RemoteProgressView.State.SUCCESS);
            break;
         default:
            this.stateQueue.add(RemoteProgressView.State.INITIAL);
            this.stateQueue.add(RemoteProgressView.State.INITIATED);
            this.stateQueue.add(RemoteProgressView.State.SERVER);
            this.stateQueue.add(RemoteProgressView.State.VEHICLE);
            this.stateQueue.add(RemoteProgressView.State.SUCCESS);
         }
         break;
      // Always a full restart, whatever currentState is.
      case IGNITION_ON_WITH_LIGHTFLASH:
         this.stateQueue.add(RemoteProgressView.State.INITIAL);
         this.stateQueue.add(RemoteProgressView.State.INITIATED);
         this.stateQueue.add(RemoteProgressView.State.IGNITION_ON_WITH_LIGHTFLASH);
         break;
      // Queues ERROR_SERVER alone, without the INITIAL reset the other fallbacks add. A target of
      // INITIAL matches no case and leaves the queue empty.
      case TIMED_OUT:
         this.stateQueue.add(RemoteProgressView.State.ERROR_SERVER);
      }

   }

   /**
    * The result of isEmpty after the poll is passed on as the animated flag. Example with queue
    * [INITIAL, INITIATED, SERVER]: INITIAL is polled with willBeEmpty false, so
    * hideAndReset(false) rebuilds the views and scheduleNextState(0) recurses at once. INITIATED
    * likewise renders without animation. SERVER is then polled with willBeEmpty true and animates.
    * An empty queue does nothing.
    */
   final void processNextState() {
      RemoteProgressView.State nextState = (RemoteProgressView.State)this.stateQueue.poll();
      boolean willBeEmpty = this.stateQueue.isEmpty();
      if(nextState != null) {
         L.debug("ProgressStatus nextState is " + nextState);
         int pollDelay=0;
         switch(nextState) {
         case INITIAL:
            this.hideAndReset(willBeEmpty);
            if(willBeEmpty) {
               pollDelay=1;
            }
            this.scheduleNextState(pollDelay);
            break;
         case INITIATED:
            this.showInitiated(willBeEmpty);
            if(willBeEmpty) {
               pollDelay=4;
            }
            this.scheduleNextState(pollDelay);
            break;
         case SERVER:
            this.showServerSuccess(willBeEmpty);
            if(willBeEmpty){
               pollDelay=4;
            }
            this.scheduleNextState(pollDelay);
            break;
         case VEHICLE:
            this.showVehicle(willBeEmpty);
            if(willBeEmpty){
               pollDelay=4;
            }
            this.scheduleNextState(pollDelay);
            break;
         // Error, success and note states do not call scheduleNextState, and updateQueue never
         // queues anything after them.
         case ERROR_VEHICLE:
            this.showVehicleError(willBeEmpty);
            break;
         case ERROR_SERVER:
            this.showServerError(willBeEmpty, R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_ERROR_CONNECTION_SERVER);
            break;
         // Posted through a new Handler bound to the calling thread's Looper, so the success step
         // runs on a later loop pass instead of inside this call.
         case SUCCESS:
            (new Handler()).post(new SuccessPostRunnable(this, willBeEmpty));
            break;
         case IGNITION_ON_WITH_LIGHTFLASH:
            // Always animated, regardless of willBeEmpty, and shows the note text through the
            // server error layout.
            this.showServerError(true, R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_INFO_CAUSE_NOTE_5);
            break;
         // Only TIMED_OUT reaches this branch, since every other State has its own case; it is
         // drawn as a vehicle error.
         default:
            this.showVehicleError(willBeEmpty);
         }
      }

   }

   // The delay is given in steps of 500 ms.
   private void scheduleNextState(int framesDelay) {
      if(this.stateQueue.peek() != null) {
         if(framesDelay > 0) {
            this.progressHandler.postDelayed(new NextStateRunnable(this), (long)(framesDelay * 500));
         } else {
            this.processNextState();
         }
      }

   }

   /**
    * Animated, the view fades to alpha 0 over 250 ms and a HideAnimationListener is attached.
    * Unanimated, the children are discarded and reinflated and the view is made opaque at once,
    * ready for the steps queued after INITIAL.
    */
   private void hideAndReset(boolean animated) {
      if(animated) {
         ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F});
         hideAnimation.setDuration(250L);
         hideAnimation.addListener(new HideAnimationListener(this));
         hideAnimation.start();
      } else {
         this.removeAllViews();
         this.inflateViews();
         this.setAlpha(1.0F);
      }

   }

   /**
    * Notifies the listener with step 0 and the animated flag before making the view VISIBLE (0).
    */
   private void showInitiated(boolean animated) {
      this.currentState = RemoteProgressView.State.INITIATED;
      if(this.listener != null) {
         this.listener.onProgressStopped(0, animated);
      }

      this.setVisibility(0);
      // Animated, the view fades in over 500 ms after a 500 ms delay, and the server content
      // animates with it. Unanimated, the view only becomes opaque: the server children keep their
      // layout values and the status text is not set.
      if(animated) {
         ObjectAnimator showRemoteAnimation = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0F});
         showRemoteAnimation.setDuration(500L);
         showRemoteAnimation.setStartDelay(500L);
         showRemoteAnimation.start();
         this.showInitiatedContent(true);
      } else {
         this.setAlpha(1.0F);
      }

   }

   /**
    * The spinner animation starts in both modes. The else branch applies the same end values the
    * animated calls reach: scale 1 and alpha 1 for the server box, icon and spinner.
    */
   private void showInitiatedContent(boolean animated) {
      Animation progressAnimation = AnimationUtils.loadAnimation(this.context, R.anim.remote_progress_animation);
      this.serverProgress.startAnimation(progressAnimation);
      if(animated) {
         ViewUtils.alphaScaleView(this.server, 1.0F, 1.0F, 1.0F, 500, 1000);
         ViewUtils.alphaScaleView(this.serverIcon, 1.0F, 1.0F, 1.0F, 500, 1000);
         ViewUtils.alphaScaleView(this.serverProgress, 1.0F, 1.0F, 1.0F, 750, 1000);
      } else {
         this.server.setAlpha(1.0F);
         this.server.setScaleX(1.0F);
         this.server.setScaleY(1.0F);
         this.serverIcon.setAlpha(1.0F);
         this.serverIcon.setScaleX(1.0F);
         this.serverIcon.setScaleY(1.0F);
         this.serverProgress.setAlpha(1.0F);
         this.serverProgress.setScaleX(1.0F);
         this.serverProgress.setScaleY(1.0F);
      }

      // The previous additional text is cleared, so an earlier error note does not remain under
      // the connecting message.
      String connectingText = this.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_STEP_1);
      this.showStateText(connectingText, animated);
      this.additionalText.setText("");
   }

   /**
    * Shrinks the server stage to its finished size, shows the connected text, and reveals the
    * server check mark, fading it from 0 to 1 over 500 ms after 500 ms.
    */
   private void showServerSuccess(boolean animated) {
      this.currentState = RemoteProgressView.State.SERVER;
      this.animateServerFinished(false, animated);
      String connectedText = this.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_STEP_3);
      this.showStateText(connectedText, animated);
      if(animated) {
         ObjectAnimator showServerSuccessAnimation = ObjectAnimator.ofFloat(this.serverSuccess, "alpha", new float[]{0.0F, 1.0F});
         showServerSuccessAnimation.setDuration(500L);
         showServerSuccessAnimation.setStartDelay(500L);
         showServerSuccessAnimation.start();
      } else {
         this.serverSuccess.setAlpha(1.0F);
      }

   }

   /**
    * Finished size is scale 0.88 for the server box and icon and 0.4 for the spinner, all at alpha
    * 1. With extendDuration the animation runs 1000 ms instead of 500 ms; the server error path
    * uses this.
    */
   private void animateServerFinished(boolean extendDuration, boolean animated) {
      if(animated) {
         int duration = extendDuration?1000:500;
         L.info("called server finished");
         ViewUtils.alphaScaleView(this.server, 0.88F, 0.88F, 1.0F, 500, duration);
         ViewUtils.alphaScaleView(this.serverIcon, 0.88F, 0.88F, 1.0F, 500, duration);
         ViewUtils.alphaScaleView(this.serverProgress, 0.4F, 0.4F, 1.0F, 750, duration);
      } else {
         this.server.setAlpha(1.0F);
         this.server.setScaleX(0.88F);
         this.server.setScaleY(0.88F);
         this.serverIcon.setAlpha(1.0F);
         this.serverIcon.setScaleX(0.88F);
         this.serverIcon.setScaleY(0.88F);
         this.serverProgress.setAlpha(1.0F);
         this.serverProgress.setScaleX(0.4F);
         this.serverProgress.setScaleY(0.4F);
      }

   }

   /**
    * Shared by the server error and the ignition-with-light-flash note; only the text resource
    * differs. The server box fades to alpha 0 while the error container and mark appear at scale
    * 0.88.
    */
   private void showServerError(boolean animated, int errorTextID) {
      this.currentState = RemoteProgressView.State.ERROR_SERVER;
      boolean extendFinishAnimationDuration = true;
      this.animateServerFinished(extendFinishAnimationDuration, animated);
      this.showAdditionalText(this.getResources().getString(errorTextID), animated);
      if(animated) {
         ViewUtils.alphaScaleView(this.server, 0.88F, 0.88F, 0.0F, 500, 1000);
         ViewUtils.alphaScaleView(this.serverErrorContainer, 0.88F, 0.88F, 1.0F, 500, 1000);
         ViewUtils.alphaScaleView(this.serverError, 0.88F, 0.88F, 1.0F, 500, 1000);
      } else {
         this.server.setAlpha(0.0F);
         this.server.setScaleX(0.88F);
         this.server.setScaleY(0.88F);
         this.serverErrorContainer.setAlpha(1.0F);
         this.serverErrorContainer.setScaleX(0.88F);
         this.serverErrorContainer.setScaleY(0.88F);
         this.serverError.setAlpha(1.0F);
         this.serverError.setScaleX(0.88F);
         this.serverError.setScaleY(0.88F);
      }

      if(this.removeOnFinish) {
         this.scheduleHide();
      }

   }

   /**
    * The fade-out starts after 5000 ms and lasts 500 ms, so it ends at 5500 ms, which is when the
    * RemoveViewRunnable is posted. Change both numbers together to keep them in step.
    */
   private void scheduleHide() {
      ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0F});
      hideAnimation.setDuration(500L);
      hideAnimation.setStartDelay(5000L);
      hideAnimation.start();
      Handler hideHandler = new Handler();
      hideHandler.postDelayed(new RemoveViewRunnable(this), 5500L);
   }

   /**
    * Starts the vehicle spinner in both modes. Animated, the vehicle container fades in over 500
    * ms and its box, icon and spinner reach scale 1 and alpha 1; unanimated, those values are set
    * directly.
    */
   private void showVehicle(boolean animated) {
      this.currentState = RemoteProgressView.State.VEHICLE;
      Animation progressAnimation = AnimationUtils.loadAnimation(this.context, R.anim.remote_progress_animation);
      this.vehicleProgress.startAnimation(progressAnimation);
      if(animated) {
         ObjectAnimator showVehicleSuccess = ObjectAnimator.ofFloat(this.vehicleContainer, "alpha", new float[]{1.0F});
         showVehicleSuccess.setDuration(500L);
         showVehicleSuccess.start();
         ViewUtils.alphaScaleView(this.vehicle, 1.0F, 1.0F, 1.0F, 500, 500);
         ViewUtils.alphaScaleView(this.vehicleIcon, 1.0F, 1.0F, 1.0F, 500, 500);
         ViewUtils.alphaScaleView(this.vehicleProgress, 1.0F, 1.0F, 1.0F, 750, 500);
      } else {
         this.vehicleContainer.setAlpha(1.0F);
         this.vehicle.setAlpha(1.0F);
         this.vehicle.setScaleX(1.0F);
         this.vehicle.setScaleY(1.0F);
         this.vehicleIcon.setAlpha(1.0F);
         this.vehicleIcon.setScaleX(1.0F);
         this.vehicleIcon.setScaleY(1.0F);
         this.vehicleProgress.setAlpha(1.0F);
         this.vehicleProgress.setScaleX(1.0F);
         this.vehicleProgress.setScaleY(1.0F);
      }

      String transferText = this.getResources().getString(R.string.SID_CE_BCD_GLOBAL_REMOTE_STATUS_TRANSFERRING);
      this.showStateText(transferText, animated);
   }

   /**
    * Resets currentState to INITIAL, so any later target makes updateQueue replay from the start.
    * It then shows the success text, shrinks the vehicle stage and slides both containers to the
    * centre.
    */
   final void showService(ServiceType serviceType, boolean animated, boolean hasImageAnimation) {
      this.currentState = RemoteProgressView.State.INITIAL;
      String successText = this.getSuccessText(serviceType);
      this.showStateText(successText, animated);
      this.animateVehicleFinished(animated);
      ViewParent vp = this.getParent();
      int spaceLeft;
      int spaceRight;
      // Margins are read only from LinearLayout, RelativeLayout and FrameLayout params; any other
      // parent counts as zero margins.
      if(vp instanceof LinearLayout) {
         spaceLeft = ((LinearLayout.LayoutParams)this.getLayoutParams()).leftMargin;
         spaceRight = ((LinearLayout.LayoutParams)this.getLayoutParams()).rightMargin;
      } else if(vp instanceof RelativeLayout) {
         spaceLeft = ((RelativeLayout.LayoutParams)this.getLayoutParams()).leftMargin;
         spaceRight = ((RelativeLayout.LayoutParams)this.getLayoutParams()).rightMargin;
      } else if(vp instanceof FrameLayout) {
         spaceLeft = ((FrameLayout.LayoutParams)this.getLayoutParams()).leftMargin;
         spaceRight = ((FrameLayout.LayoutParams)this.getLayoutParams()).rightMargin;
      } else {
         spaceRight = 0;
         spaceLeft = 0;
      }

      // Example: screenWidth 1080 and a serverContainer 200 px wide give moveX 540 - 100 = 440.
      // With leftMargin 16 the server container goes to x 424, and with rightMargin 16 the vehicle
      // container goes there too.
      int screenCenter = this.screenWidth / 2;
      int moveX = screenCenter - this.serverContainer.getWidth() / 2;
      // Without image animation everything jumps to its end: check mark shown, containers placed,
      // spinner hidden and the vehicle icon replaced by the service icon.
      if(!hasImageAnimation) {
         this.vehicleSuccess.setAlpha(1.0F);
         this.serverContainer.setX((float)(moveX - spaceLeft));
         this.vehicleContainer.setX((float)(moveX - spaceRight));
         this.vehicleIcon.setAlpha(1.0F);
         this.vehicleProgress.setAlpha(0.0F);
         this.vehicleIcon.setImageDrawable(this.getServiceIcon(serviceType));
      } else if(animated) {
         ObjectAnimator showServiceSuccess = ObjectAnimator.ofFloat(this.vehicleSuccess, "alpha", new float[]{0.0F, 1.0F});
         showServiceSuccess.setDuration(500L);
         showServiceSuccess.setStartDelay(500L);
         showServiceSuccess.start();
         ObjectAnimator moveServer = ObjectAnimator.ofFloat(this.serverContainer, "x", new float[]{(float)(moveX - spaceLeft)});
         moveServer.setDuration(500L);
         moveServer.setStartDelay(1000L);
         moveServer.setInterpolator(new AccelerateDecelerateInterpolator());
         moveServer.start();
         ObjectAnimator moveVehicle = ObjectAnimator.ofFloat(this.vehicleContainer, "x", new float[]{(float)(moveX - spaceRight)});
         moveVehicle.setDuration(500L);
         moveVehicle.setStartDelay(1000L);
         moveVehicle.setInterpolator(new AccelerateDecelerateInterpolator());
         moveVehicle.start();
         ObjectAnimator showServiceIcon = ObjectAnimator.ofFloat(this.vehicleIcon, "alpha", new float[]{1.0F});
         showServiceIcon.setDuration(500L);
         ObjectAnimator hideServiceIcon = ObjectAnimator.ofFloat(this.vehicleIcon, "alpha", new float[]{0.0F});
         hideServiceIcon.setDuration(500L);
         hideServiceIcon.setStartDelay(1500L);
         hideServiceIcon.addListener(new ServiceIconListener(this, serviceType, showServiceIcon));
         hideServiceIcon.start();
      } else {
         this.vehicleSuccess.setAlpha(1.0F);
         this.serverContainer.setX((float)(moveX - spaceLeft));
         this.vehicleContainer.setX((float)(moveX - spaceRight));
         this.vehicleIcon.setAlpha(1.0F);
      }

   }

   /**
    * Shrinks the vehicle box and icon to 0.88 and the spinner to 0.4 when animated; the unanimated
    * branch sets the spinner to 0.88. Both finishing paths, success and vehicle error, pass
    * through here, so removeOnFinish is honoured for each.
    */
   private void animateVehicleFinished(boolean animated) {
      if(animated) {
         ViewUtils.alphaScaleView(this.vehicle, 0.88F, 0.88F, 1.0F, 500, 500);
         ViewUtils.alphaScaleView(this.vehicleIcon, 0.88F, 0.88F, 1.0F, 500, 500);
         ViewUtils.alphaScaleView(this.vehicleProgress, 0.4F, 0.4F, 1.0F, 750, 1000);
      } else {
         this.vehicle.setAlpha(1.0F);
         this.vehicle.setScaleX(0.88F);
         this.vehicle.setScaleY(0.88F);
         this.vehicleIcon.setAlpha(1.0F);
         this.vehicleIcon.setScaleX(0.88F);
         this.vehicleIcon.setScaleY(0.88F);
         this.vehicleProgress.setAlpha(1.0F);
         this.vehicleProgress.setScaleX(0.88F);
         this.vehicleProgress.setScaleY(0.88F);
      }

      if(this.removeOnFinish) {
         this.scheduleHide();
      }

   }

   /**
    * Calls animateVehicleFinished first, so with removeOnFinish scheduleHide is reached from there
    * and again below.
    */
   private void showVehicleError(boolean animated) {
      this.currentState = RemoteProgressView.State.ERROR_VEHICLE;
      this.animateVehicleFinished(animated);
      this.showAdditionalText(this.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_ERROR_CONNECTION_VEHICLE), animated);
      if(animated) {
         ViewUtils.alphaScaleView(this.vehicle, 0.88F, 0.88F, 0.0F, 500, 500);
         ViewUtils.alphaScaleView(this.vehicleErrorContainer, 0.88F, 0.88F, 1.0F, 500, 500);
         ViewUtils.alphaScaleView(this.vehicleError, 0.88F, 0.88F, 1.0F, 500, 500);
      } else {
         this.vehicle.setAlpha(0.0F);
         this.vehicle.setScaleX(0.88F);
         this.vehicle.setScaleY(0.88F);
         this.vehicleErrorContainer.setAlpha(1.0F);
         this.vehicleErrorContainer.setScaleX(0.88F);
         this.vehicleErrorContainer.setScaleY(0.88F);
         this.vehicleError.setAlpha(1.0F);
         this.vehicleError.setScaleX(0.88F);
         this.vehicleError.setScaleY(0.88F);
      }

      if(this.removeOnFinish) {
         this.scheduleHide();
      }

   }

   /**
    * Sets the same string as the status line through showStateText, then fades additionalText to
    * alpha 1 over 1000 ms after 500 ms, or sets it at once.
    */
   private void showAdditionalText(String text, boolean animated) {
      this.showStateText(text, animated);
      if(animated) {
         ObjectAnimator showErrorText = ObjectAnimator.ofFloat(this.additionalText, "alpha", new float[]{1.0F});
         showErrorText.setDuration(1000L);
         showErrorText.setStartDelay(500L);
         showErrorText.start();
      } else {
         this.additionalText.setAlpha(1.0F);
      }

   }

   /**
    * HORN_BLOW, LIGHT_FLASH, DOOR_LOCK, DOOR_UNLOCK and CLIMATE_NOW have their own icons; every
    * other ServiceType gets the timer icon.
    */
   Drawable getServiceIcon(ServiceType serviceType) {
      Object serviceIcon;
      switch(serviceType) {
      case HORN_BLOW:
         serviceIcon = this.context.getResources().getDrawable(R.drawable.icn_subhero_remote_horn);
         break;
      case LIGHT_FLASH:
         serviceIcon = this.context.getResources().getDrawable(R.drawable.icn_subhero_remote_lights);
         break;
      case DOOR_LOCK:
         serviceIcon = this.context.getResources().getDrawable(R.drawable.icn_subhero_remote_locked);
         break;
      case DOOR_UNLOCK:
         serviceIcon = this.context.getResources().getDrawable(R.drawable.icn_subhero_remote_unlocked);
         break;
      case CLIMATE_NOW:
         serviceIcon = this.context.getResources().getDrawable(R.drawable.icn_subhero_remote_climatize);
         break;
      default:
         serviceIcon = this.context.getResources().getDrawable(R.drawable.icn_subhero_remote_timer);
      }

      return (Drawable)serviceIcon;
   }

   /**
    * Animated: if the text is VISIBLE (0) it first fades out over 500 ms and a TextFadeListener
    * gets the new text and the fade-in; otherwise the text is set and faded in at once. Unanimated
    * updates are skipped entirely when the first message received was REMOTE_STATE_INACTIVE_DONE.
    */
   private void showStateText(String text, boolean animated) {
      L.debug("ProgressStatusText "+text);
      int duration = 500;
      if(animated) {
         ObjectAnimator showText = ObjectAnimator.ofFloat(this.stateText, "alpha", new float[]{1.0F});
         showText.setDuration((long)duration);
         if(this.stateText.getVisibility() == 0) {
            ObjectAnimator hideText = ObjectAnimator.ofFloat(this.stateText, "alpha", new float[]{0.0F});
            hideText.setDuration((long)duration);
            hideText.addListener(new TextFadeListener(this, text, showText));
            hideText.start();
         } else {
            this.stateText.setText(text);
            this.stateText.setVisibility(0);
            showText.start();
         }
      } else if(this.getFirstRemoteState() != RemoteState.REMOTE_STATE_INACTIVE_DONE) {
         this.stateText.setText(text);
         this.stateText.setVisibility(0);
         this.stateText.setAlpha(1.0F);
      }

   }

   /**
    * Formats the success template with the service's display name. A resource id of 0 means no
    * name is known, and the literal "TYPE NOT FOUND" is used in its place.
    */
   private String getSuccessText(ServiceType serviceType) {
      String successText = this.getResources().getString(R.string.SID_CE_BMWIREMOTE_STATUS_REMOTECONTROL_EXEC_RS_SUCCESS);
      int stringResID = RemoteFunctionHelper.getDisplayStringResID(serviceType);
      if(stringResID != 0) {
         successText = String.format(successText, new Object[]{this.getResources().getString(stringResID)});
      } else {
         successText = String.format(successText, new Object[]{"TYPE NOT FOUND"});
      }

      return successText;
   }

   public RemoteState getFirstRemoteState() {
      return this.firstRemoteState;
   }

   public void setFirstRemoteState(RemoteState state) {
      this.firstRemoteState = state;
   }

   /**
    * Read only when a finished or error state is rendered, so changing it afterwards does not
    * affect an animation already scheduled.
    */
   public void setRemoveOnFinish(boolean removeOnFinish) {
      this.removeOnFinish = removeOnFinish;
   }

   /**
    * The handler calls this after queuing ERROR_SERVER and before processNextState renders that
    * state. It writes the literal text directly, with no animation.
    */
   private void showTimedOutText() {
      this.stateText.setText("NO_STRING_TIMED_OUT");
   }

   /**
    * The listener is called only from showInitiated, with step 0.
    */
   public void setRemoteProgressViewListener(RemoteProgressView.RemoteProgressListener listener) {
      this.listener = listener;
   }

   /**
    * Steps the view can draw. The order of the constants here does not matter; updateQueue alone
    * defines the sequence.
    */
   enum State {
      SERVER,
      VEHICLE,
      INITIATED,
      INITIAL,
      ERROR_SERVER,
      ERROR_VEHICLE,
      SUCCESS,
      TIMED_OUT,
      IGNITION_ON_WITH_LIGHTFLASH;
   }

   /**
    * Holds the view weakly, so queued messages do not keep it reachable; once it is collected,
    * get() returns null and messages are ignored.
    */
   private static class ProgressHandler extends Handler {
      private final WeakReference<RemoteProgressView> viewRef;
      private final String filterType;

      ProgressHandler(RemoteProgressView progressView, String filterType) {
         this.viewRef = new WeakReference(progressView);
         this.filterType = filterType;
      }

      @Override
      public void handleMessage(Message msg) {
         RemoteProgressView progressView = (RemoteProgressView)this.viewRef.get();

         if(progressView != null && progressView.getFirstRemoteState() == null) {
            progressView.setFirstRemoteState(RemoteState.values()[msg.what]);
         }

         L.info("Progress", "state is "+RemoteState.values()[msg.what]);
         RemoteState status = RemoteState.values()[msg.what];
         ServiceStatusData statusObj = (ServiceStatusData)msg.obj;
         if(progressView != null && statusObj != null && statusObj.getServiceStatus() != null && (this.filterType == null || this.filterType.equals(statusObj.getServiceStatus().getServiceType().name()))) {
            switch(status) {
            case REMOTE_STATE_INITIATED:
               progressView.updateQueue(RemoteProgressView.State.INITIATED);
               break;

            case REMOTE_STATE_ACTIVE_SERVER:
               progressView.updateQueue(RemoteProgressView.State.SERVER);
               break;

            case REMOTE_STATE_ACTIVE_VEHICLE:
               progressView.updateQueue(RemoteProgressView.State.VEHICLE);
               break;

            // A LIGHT_FLASH whose result is STATUS_NOT_CHANGED becomes the ignition note; every
            // other finished service counts as success. If no service type is found nothing is
            // queued, and processNextState then handles whatever is still pending.
            case REMOTE_STATE_INACTIVE_DONE:
               ServiceType serviceType = null;
               ServiceStatusData.Result serviceResult = null;
               if(msg.obj instanceof ServiceStatusData) {
                  ServiceStatus serviceStatus = ((ServiceStatusData)msg.obj).getServiceStatus();
                  serviceType = serviceStatus.getServiceType();
                  serviceResult = serviceStatus.getResult();
               }

               if(serviceType != null) {
                  progressView.serviceType = serviceType;
                  if(serviceResult != null && serviceResult == ServiceStatusData.Result.STATUS_NOT_CHANGED && serviceType == ServiceType.LIGHT_FLASH) {
                     progressView.updateQueue(RemoteProgressView.State.IGNITION_ON_WITH_LIGHTFLASH);
                  } else {
                     progressView.updateQueue(RemoteProgressView.State.SUCCESS);
                  }
               }
               break;

            // A timeout is drawn as a server error, not through the TIMED_OUT state, with its own
            // literal text set before rendering.
            case REMOTE_STATE_ERROR_TIMED_OUT:
               progressView.updateQueue(RemoteProgressView.State.ERROR_SERVER);
               progressView.showTimedOutText();
               break;

            case REMOTE_STATE_ERROR_SERVER:
               progressView.updateQueue(RemoteProgressView.State.ERROR_SERVER);
               break;

            case REMOTE_STATE_ERROR_VEHICLE:
               progressView.updateQueue(RemoteProgressView.State.ERROR_VEHICLE);
               break;
            }

            // Runs for every accepted message, including RemoteState values with no case above,
            // which only continue any steps still pending.
            progressView.processNextState();
         }

      }
   }

   /**
    * Implemented by the screen hosting the view; it receives the step number and whether that step
    * was animated.
    */
   public interface RemoteProgressListener {
      void onProgressStopped(int step, boolean animated);
   }
}
