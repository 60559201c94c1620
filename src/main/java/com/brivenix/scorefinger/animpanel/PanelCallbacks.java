package com.brivenix.scorefinger.animpanel;

/**
 * Callbacks the panel uses to reach its host, as with refresh after recording a play.
 */
public interface PanelCallbacks
{
	public void refresh();

	public void setMode(final int mode);

	public void clear();

	public void commit();

	public void cancel();
}
