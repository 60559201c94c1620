package com.brivenix.scorefinger;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part for surface views: on a device the surface is created once the view is laid
 * out with a size (SurfaceView.updateSurface, reached from setFrame), its holder then calls
 * surfaceCreated and surfaceChanged, and lockCanvas hands out a canvas to draw the frame on.
 * Robolectric's holder does neither; here the frame is a bitmap of the view's size. Named in
 * robolectric.properties.
 */
@Implements(SurfaceView.class)
public class SurfaceHolderShadow extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;

	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void updateSurface() {
		int width = view.getWidth();
		int height = view.getHeight();
		// Nothing happens until the view has a size, and a repeat layout at the same size sends no
		// second surfaceChanged.
		if (width <= 0 || height <= 0 || (holder.frame != null && holder.frame.getWidth() == width
				&& holder.frame.getHeight() == height)) {
			return;
		}
		// Read before the frame is replaced: the first sized layout sends surfaceCreated and then
		// surfaceChanged, and a resize sends only surfaceChanged.
		boolean created = holder.frame != null;
		holder.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Iterates over a copy, so a callback that adds or removes callbacks while being called
		// doesn't break the loop.
		for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.callbacks)) {
			if (!created) {
				callback.surfaceCreated(holder);
			}
			callback.surfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		}
	}

	/** The last frame posted through unlockCanvasAndPost, or null before the first one. */
	public Bitmap getFrame() {
		return holder.posted;
	}

	private static class BitmapHolder implements SurfaceHolder {
		final ArrayList<SurfaceHolder.Callback> callbacks = new ArrayList<SurfaceHolder.Callback>();
		Bitmap frame;
		Bitmap posted;

		@Override
		public void addCallback(SurfaceHolder.Callback callback) {
			callbacks.add(callback);
		}

		@Override
		public void removeCallback(SurfaceHolder.Callback callback) {
			callbacks.remove(callback);
		}

		@Override
		public boolean isCreating() {
			return false;
		}

		@Override
		public void setType(int type) {
		}

		@Override
		public void setFixedSize(int width, int height) {
		}

		@Override
		public void setSizeFromLayout() {
		}

		@Override
		public void setFormat(int format) {
		}

		@Override
		public void setKeepScreenOn(boolean screenOn) {
		}

		@Override
		public Canvas lockCanvas() {
			// Null until the view has been laid out with a size. Every lock draws onto the same
			// bitmap.
			return frame == null ? null : new Canvas(frame);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored and the whole frame is handed out.
			return lockCanvas();
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Keeps the frame bitmap itself, not a copy, so later drawing also changes what
			// getFrame returns. After a resize it keeps the old bitmap until the next post.
			posted = frame;
		}

		@Override
		public Rect getSurfaceFrame() {
			// An empty rectangle until the first sized layout.
			return frame == null ? new Rect() : new Rect(0, 0, frame.getWidth(), frame.getHeight());
		}

		@Override
		public Surface getSurface() {
			return null;
		}
	}
}
