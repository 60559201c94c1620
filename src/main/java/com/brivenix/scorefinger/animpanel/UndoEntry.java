package com.brivenix.scorefinger.animpanel;

/**
 * One queued step of a time-saver shortcut: a synthetic touch at (x, y) with the MotionEvent
 * action code (0 down, 1 up, 2 move), or, with a negative action, a message shown as a toast.
 */
public class UndoEntry {
	private final int x;
	private final int y;
	/**
	 * Negative for a toast entry, which then carries a message rather than a touch.
	 */
	private final int action;
	private String message;
	/**
	 * fielderPosition and targetBase stay -1 until set, meaning no fielder and no base.
	 */
	private int fielderPosition = -1;
	private int targetBase = -1;

	public UndoEntry(int x, int y, int action) {
		this.x = x;
		this.y = y;
		this.action = action;
	}

	public int getAction() {
		return action;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setFielderPosition(int fielderPosition) {
		this.fielderPosition = fielderPosition;
	}

	public void setTargetBase(int targetBase) {
		this.targetBase = targetBase;
	}
}
