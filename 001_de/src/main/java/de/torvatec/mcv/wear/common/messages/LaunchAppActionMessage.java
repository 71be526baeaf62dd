package de.torvatec.mcv.wear.common.messages;

import com.torvatec.wearable.common.AbstractMessage;

/**
 * Represents an action that can be used to launch the app on the handset.
 */
public class LaunchAppActionMessage extends AbstractMessage {

  /** The Constant MSG_ID. */
  public static final String MSG_ID = "ACTION_LAUNCH_APP";

  /** The target screen. */
  private final TargetScreen targetScreen;

  /**
   * Instantiates a new launch app action message.
   *
   * @param targetScreen the target screen
   */
  public LaunchAppActionMessage(TargetScreen targetScreen) {
    super(MSG_ID);
    this.targetScreen = targetScreen;
  }

  /**
   * For (de-)serialisation.
   */
  @SuppressWarnings("unused")
  private LaunchAppActionMessage() {
    super(MSG_ID);
    // targetScreen is final, so it must be assigned here. It stays null unless deserialisation
    // fills it, so getTargetScreen can return null.
    this.targetScreen = null;
  }

  /**
   * Gets the target screen.
   *
   * @return the target screen
   */
  public TargetScreen getTargetScreen() {
    // May return null for an instance built by the no-arg constructor.
    return this.targetScreen;
  }

  /**
   * The Enum TargetScreen.
   */
  public enum TargetScreen {
    MAIN, STATUS
  }
}
