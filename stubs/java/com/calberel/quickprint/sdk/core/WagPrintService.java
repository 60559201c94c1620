/*
 * Uploads files from the queue shared through WagCheckoutContextImpl on a background thread, one
 * file per loop pass. It reports progress, each success or error, and the end of a batch to binder
 * listeners through events posted to the main looper.
 */
package com.calberel.quickprint.sdk.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.calberel.quickprint.sdk.util.GlobalCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the print SDK's missing upload service (com.calberel.quickprint.sdk.core.WagPrintService).
 * It takes the files that WagCheckoutContextImpl queued and uploads each one to the print shop's
 * cloud bucket, the address that checkoutInfo named ("bucket"; here the print-shop replacement's
 * upload address): POST of the file's bytes to bucket/<file name>, access key in the header
 * X-Access-Key; the answer's body is the file's remote url. Progress, each success (local path,
 * remote url), errors and the end of a batch reach the registered listeners on the main thread.
 */
public class WagPrintService extends Service {

	public static boolean disableImageCompression;

	private final List<IUploadProgressListener> mProgressListeners = new CopyOnWriteArrayList<IUploadProgressListener>();
	private final List<IUploadStatusListener> mStatusListeners = new CopyOnWriteArrayList<IUploadStatusListener>();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean mRunning;

	private final IImageUploadService.Stub mBinder = new IImageUploadService.Stub() {

		@Override
		public void registerUploadProgressListener(IUploadProgressListener listener) {
			mProgressListeners.add(listener);
		}

		@Override
		public void registerUploadStatusListener(IUploadStatusListener listener) {
			mStatusListeners.add(listener);
		}

		@Override
		public void unRegisterUploadProgressListener(IUploadProgressListener listener) {
			mProgressListeners.remove(listener);
		}

		@Override
		public void unRegisterUploadStatusListener(IUploadStatusListener listener) {
			mStatusListeners.remove(listener);
		}

		@Override
		public void deleteImages(List<String> paths) {
			for (String path : paths) {
				queue().remove(new File(path));
			}
		}

		@Override
		public void cancelUpload() {
			queue().clear();
			post(new Event(3, 0, null, null, 0));
		}
	};

	public static Intent getLaunchIntent(Context context) {
		return new Intent(context, WagPrintService.class);
	}

	/** The file's extension without the dot, "" when it has none. */
	public static String getExtention(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mRunning = true;
		new Thread(new Runnable() {
			public void run() {
				uploadLoop();
			}
		}, "WagPrintService").start();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mRunning = false;
		super.onDestroy();
	}

	private java.util.Queue<File> queue() {
		WagCheckoutContextImpl context = (WagCheckoutContextImpl) WagCheckoutContextImpl.getApiContext(getApplication());
		if (context.mFileQueueToUpload == null) {
			context.mFileQueueToUpload = new java.util.concurrent.ConcurrentLinkedQueue<File>();
		}
		return context.mFileQueueToUpload;
	}

	/** Waits for queued files once a status listener is there, and uploads each batch. */
	private void uploadLoop() {
		while (mRunning) {
			// Queued files stay in the queue until at least one status listener is registered, so
			// an upload result is not reported to nobody.
			File file = mStatusListeners.isEmpty() ? null : queue().poll();
			if (file == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
				continue;
			}
			((WagCheckoutContextImpl) WagCheckoutContextImpl.getApiContext(getApplication())).mIsUploadInProgress = true;
			try {
				String remoteUrl = upload(file);
				post(new Event(1, 0, file.getAbsolutePath(), remoteUrl, 0));
			} catch (IOException e) {
				Log.e("scorefinger", "upload failed " + file, e);
				post(new Event(0, 910, file.getAbsolutePath(), null, 0));
			}
			if (queue().isEmpty()) {
				post(new Event(2, 0, null, null, 0));
			}
		}
	}

	private String upload(File file) throws IOException {
		GlobalCache cache = GlobalCache.getInstance();
		URL url = new URL(cache.getBucketName() + "/" + URLEncoder.encode(file.getName(), "UTF-8"));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setFixedLengthStreamingMode(file.length());
		conn.setRequestProperty("Content-Type", "image/" + getExtention(file).toLowerCase());
		conn.setRequestProperty("X-Access-Key", cache.getPutAccessKey());
		InputStream in = new FileInputStream(file);
		try {
			OutputStream out = conn.getOutputStream();
			byte[] buf = new byte[16384];
			long sent = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				sent += n;
				post(new Event(4, 0, file.getAbsolutePath(), null, sent * 100.0 / Math.max(1, file.length())));
			}
			out.close();
		} finally {
			in.close();
		}
		if (conn.getResponseCode() != 200) {
			throw new IOException("upload answered " + conn.getResponseCode());
		}
		InputStream body = conn.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = body.read(buf)) > 0) {
			answer.write(buf, 0, n);
		}
		body.close();
		return answer.toString("UTF-8").trim();
	}

	private void post(Event event) {
		mMainHandler.post(event);
	}

	/** One callback to the listeners: 0 error, 1 success, 2 complete, 3 canceled, 4 progress. */
	private class Event implements Runnable {
		final int kind;
		final int errorCode;
		final String path;
		final String remoteUrl;
		final double percent;

		Event(int kind, int errorCode, String path, String remoteUrl, double percent) {
			this.kind = kind;
			this.errorCode = errorCode;
			this.path = path;
			this.remoteUrl = remoteUrl;
			this.percent = percent;
		}

		public void run() {
			try {
				if (kind == 4) {
					for (IUploadProgressListener listener : mProgressListeners) {
						listener.onProgress(percent, path);
					}
					return;
				}
				for (IUploadStatusListener listener : mStatusListeners) {
					switch (kind) {
					case 0:
						listener.onError(errorCode, path);
						break;
					case 1:
						listener.onSuccess(path, remoteUrl);
						break;
					case 2:
						listener.onComplete();
						break;
					default:
						listener.onCanceled();
						break;
					}
				}
			} catch (RemoteException e) {
				Log.e("scorefinger", "upload listener failed", e);
			}
		}
	}
}
