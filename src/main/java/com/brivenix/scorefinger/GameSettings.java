package com.brivenix.scorefinger;

/**
 * Plain holder of user preferences; sound, vibration and notification start off and visible starts
 * on.
 */
public class GameSettings {

	/**
	 * @uml.property  name="soundEnabled"
	 */
	private boolean soundEnabled = false;

	/**
	 * @return  the soundEnabled
	 * @uml.property  name="soundEnabled"
	 */
	public boolean getSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * @param soundEnabled  the soundEnabled to set
	 * @uml.property  name="soundEnabled"
	 */
	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}

	/**
	 * @uml.property  name="vibrationEnabled"
	 */
	private boolean vibrationEnabled = false;

	/**
	 * @return  the vibrationEnabled
	 * @uml.property  name="vibrationEnabled"
	 */
	public boolean getVibrationEnabled() {
		return vibrationEnabled;
	}

	/**
	 * @param vibrationEnabled  the vibrationEnabled to set
	 * @uml.property  name="vibrationEnabled"
	 */
	public void setVibrationEnabled(boolean vibrationEnabled) {
		this.vibrationEnabled = vibrationEnabled;
	}

	/**
	 * @uml.property  name="notificationEnabled"
	 */
	private boolean notificationEnabled = false;

	/**
	 * @return  the notificationEnabled
	 * @uml.property  name="notificationEnabled"
	 */
	public boolean getNotificationEnabled() {
		return notificationEnabled;
	}

	/**
	 * @param notificationEnabled  the notificationEnabled to set
	 * @uml.property  name="notificationEnabled"
	 */
	public void setNotificationEnabled(boolean notificationEnabled) {
		this.notificationEnabled = notificationEnabled;
	}
	
	/**
	 * Unlike the other flags, this defaults to true, so a new instance reports itself visible.
	 */
	private boolean visible = true;

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}


}
