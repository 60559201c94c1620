/*
 * Sends JSON payloads by HTTP POST through one shared Apache client, held by a lazily created
 * singleton. Both public entry points delegate to private methods that apply 30-second timeouts,
 * send the payload as UTF-8 and treat any status other than 200 as a failure. One returns the body
 * text; the other also gathers cookies into a CartPosterResponse. Failures reach the caller as
 * HttpPosterException, a checked Throwable rethrown without a throws clause. destroy shuts the
 * client down and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.calberel.quickprint.sdk.connection;

import android.os.Build;
import android.os.StrictMode;

import com.calberel.quickprint.sdk.html5.HTML5CheckOutServiceImpl.CartPosterResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpPoster {

    private static final String CONTENT_TYPE = "application/json";

    /**
     * In milliseconds; used for both the connection timeout and the socket read timeout, so each
     * phase may wait up to 30 seconds.
     */
    private static final int HTTP_TIME_OUT_INTERVAL = 30000;

    /**
     * Shared by every request, so its parameters and its cookie store carry over from one call to
     * the next.
     */
    private DefaultHttpClient mHttpClient;

    private static HttpPoster sHttpPoster;

    private HttpPoster() {
        mHttpClient = new DefaultHttpClient();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; it returns the same
     * object until destroy clears the field.
     */
    public synchronized static HttpPoster getInstance() {

        if (sHttpPoster == null) {
            sHttpPoster = new HttpPoster();
        }
        return sHttpPoster;
    }

    /**
     * Shuts down the HTTP client and clears the shared instance.
     */
    public synchronized void destroy() {

        // On API levels above 9, replaces the calling thread's StrictMode policy with one that
        // permits everything, so the connection shutdown below raises no StrictMode violations on
        // that thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Cleared before the shutdown, so a later getInstance creates a new poster with a new
        // client instead of returning this one.
        sHttpPoster = null;

        if (mHttpClient != null) {
            mHttpClient.getConnectionManager().shutdown();
        }
    }

    public String getCartPosterUrl(final String url, final String payload) {
        return doPost(url, payload);
    }
    
    public CartPosterResponse getHtml5CheckoutResponse(final String url, final String payload) {
        return doPostToCartPoster(url, payload);
    }

    private String doPost(final String url, final String payload) {

        String result = null;

        try {
            try {

                final HttpPost httpPost = new HttpPost(url);

                // These are the client's own parameters, so setting the timeouts changes them for
                // the shared client as well as for this request.
                HttpParams httpParameters = mHttpClient.getParams();

                HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIME_OUT_INTERVAL);

                HttpConnectionParams.setSoTimeout(httpParameters, HTTP_TIME_OUT_INTERVAL);

                httpPost.setParams(httpParameters);

                // A null payload fails here with a NullPointerException, which the last inner
                // catch wraps as ERROR_UNKNOWN.
                final HttpEntity httpEntity = new StringEntity(payload.toString(), "UTF-8");
                httpPost.setEntity(httpEntity);
                httpPost.setHeader("Content-Type", CONTENT_TYPE);

                HttpResponse response = mHttpClient.execute(httpPost);

                int statusCode = response.getStatusLine().getStatusCode();
                // HttpPosterException extends Throwable, not Exception, so this throw passes over
                // the inner catches and reaches the outer Throwable catch unchanged. Its message
                // is the status code, for example "404".
                if (isHttpError(statusCode)) {
                    throw new HttpPosterException(HttpPosterException.ERROR_HTTP_RESPONSE_STATUS, "" + statusCode);
                }
                result = EntityUtils.toString(response.getEntity());

            } catch (final UnsupportedEncodingException exception) {

                throw new HttpPosterException(exception, HttpPosterException.ERROR_ENCODING);

            } catch (final ClientProtocolException exception) {

                throw new HttpPosterException(exception, HttpPosterException.ERROR_HTTP_PROTOCOL);

            } catch (final IOException exception) {

                throw new HttpPosterException(exception, HttpPosterException.ERROR_IO_EXCEPTION);

            } catch (final Exception exception) {

                // Everything else.
                throw new HttpPosterException(exception, HttpPosterException.ERROR_UNKNOWN);
            }
        } catch (final Throwable throwable) {
            // Passes each HttpPosterException to the caller unchanged, even though this method
            // declares no checked exceptions.
            throw rethrowUnchecked(throwable);
        }

        return result;
    }
    
    /**
     * Separate method to do POST to Cart Poster.
     * @param url
     * @param payload
     */
    private CartPosterResponse doPostToCartPoster(final String url, final String payload) {
        
        CartPosterResponse cartPosterResponse = null;
        try {

            final HttpPost httpPost = new HttpPost(url);

            HttpParams httpParameters = mHttpClient.getParams();

            HttpConnectionParams.setConnectionTimeout(httpParameters, HTTP_TIME_OUT_INTERVAL);

            HttpConnectionParams.setSoTimeout(httpParameters, HTTP_TIME_OUT_INTERVAL);

            httpPost.setParams(httpParameters);

            try {

                final HttpEntity httpEntity = new StringEntity(payload.toString(), "UTF-8");
                httpPost.setEntity(httpEntity);
                httpPost.setHeader("Content-Type", CONTENT_TYPE);

                HttpResponse response = mHttpClient.execute(httpPost);

                int statusCode = response.getStatusLine().getStatusCode();
                if (isHttpError(statusCode)) {
                    throw new HttpPosterException(HttpPosterException.ERROR_HTTP_RESPONSE_STATUS, "" + statusCode);
                }
                // Starts with every cookie in the shared client's store, written as name=value;
                // these can include cookies set by earlier requests.
                List<Cookie> cookies = mHttpClient.getCookieStore().getCookies();
                List<String> cookieList = new ArrayList<String>();
                for (int ii = 0; ii < cookies.size(); ii++) {
                    cookieList.add(cookies.get(ii).getName() + "=" +cookies.get(ii).getValue());
                }

                // Then appends the raw Set-Cookie header values of this response, attributes
                // included, so a cookie just set can appear twice: once as name=value and once in
                // full header form.
                List<Header> sessionCookieHeaders = fetchSessionCookiesHeaders(response);
                for (int ii = 0; ii < sessionCookieHeaders.size(); ii++) {
                    cookieList.add(sessionCookieHeaders.get(ii).getValue());
                }

                // The body is read after the cookies are collected and is paired with the cookie
                // list in the returned response.
                String responseText = EntityUtils.toString(response.getEntity());
                cartPosterResponse = new CartPosterResponse(responseText, cookieList);

            } catch (final UnsupportedEncodingException exception) {

                throw new HttpPosterException(exception, HttpPosterException.ERROR_ENCODING);

            } catch (final ClientProtocolException exception) {

                throw new HttpPosterException(exception, HttpPosterException.ERROR_HTTP_PROTOCOL);

            } catch (final IOException exception) {

                throw new HttpPosterException(exception, HttpPosterException.ERROR_IO_EXCEPTION);

            } catch (final Exception exception) {

                // Everything else.
                throw new HttpPosterException(exception, HttpPosterException.ERROR_UNKNOWN);
            }
        } catch (final Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }

        return cartPosterResponse;
    }
    
    /**
     * Wraps the response's Set-Cookie headers in a fixed-size list view backed by the header
     * array.
     */
    private static List<Header> fetchSessionCookiesHeaders(HttpResponse httpResponse) {
      List<Header> cookieList = null;
      final Header[] headerArray = httpResponse.getHeaders("Set-Cookie");
      if (headerArray != null) {
          cookieList = Arrays.asList(headerArray);
      }
      return cookieList;
    }

	/**
	 * Only 200 counts as success; for example, a 201 or 302 is treated as an error and raised with
	 * that code as the message.
	 */
	private boolean isHttpError(int statusCode) {
		return statusCode != 200;
	}

	/**
	 * Rethrows the given throwable unchanged without declaring it, so checked
	 * {@link HttpPosterException}s can leave methods that have no throws clause.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
		// Generic casts are erased, so this cast checks nothing at run time and the original
		// throwable leaves as it is. The RuntimeException return type only lets callers write
		// throw in front of the call.
		throw (T) throwable;
	}

	public static class HttpPosterException extends Throwable {

		/** The exception is thrown while encoding http request. */
		public static final int ERROR_ENCODING = 1000;

		/** The exception is thrown because of Http Protocol. */
		public static final int ERROR_HTTP_PROTOCOL = 1001;

		/** Error from an I/O failure, e.g. when there is no connection */
		public static final int ERROR_IO_EXCEPTION = 1002;

		/** Error - Http Response Error */
		public static final int ERROR_HTTP_RESPONSE_STATUS = 1003;

		/** Any other exception. */
		public static final int ERROR_UNKNOWN = 1099;

		private int mErrorCode;

		public HttpPosterException(final Throwable throwable, final int errorCode) {
			super(throwable);
			mErrorCode = errorCode;
		}

		public HttpPosterException(int errorCode, String message) {
			super(message);
			mErrorCode = errorCode;
		}

		public HttpPosterException(int errorCode) {
			super("" + errorCode);
			mErrorCode = errorCode;
		}

		@Override
		public String getMessage() {

			// Falls back to the numeric code as text when no message was set, for example "1002".
			// An exception built from a cause shows the cause's toString instead.
			return  (super.getMessage() == null) ? ("" + mErrorCode) : super.getMessage();
		}

		/**
		 * Returns the error code for this exception.
		 */
		public int getErrorCode() {
			return mErrorCode;
		}
	}

}
