/*
 * Signs and posts a checkoutInfo request to the CartPoster URL given through setAuthUrl, then
 * turns the JSON reply into a LocalCartImpl while storing the cloud bucket, region and access keys
 * in GlobalCache. The caller then passes that LocalCartImpl to checkoutCart, which posts token,
 * template, customer data, optional fields and image URLs to the cart's landing URL and maps the
 * reply into a WagRemoteCart. The order is setAuthUrl, then findUrl, then checkoutCart, all on the
 * same instance, because the auth URL lives only on that instance. EncryptionManager supplies the
 * HMAC for the atkn field, and CartPosterResponse carries body and headers back from HttpPoster.
 */
package com.calberel.quickprint.sdk.html5;

import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;

import com.calberel.quickprint.sdk.CustomerInfo;
import com.calberel.quickprint.sdk.RemoteCart;
import com.calberel.quickprint.sdk.connection.HttpPoster;
import com.calberel.quickprint.sdk.core.WagCheckoutContextImpl;
import com.calberel.quickprint.sdk.util.GlobalCache;

import java.security.SignatureException;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for managing all the incoming requests from the application, validating the request and calls
 * the remote interface to procress the incoming request and transfer the response.
 * 
 *
 */
public class HTML5CheckOutServiceImpl implements HTML5CheckOutService{
	

	/**
	 * Key for the HMAC-SHA1 signature placed in the atkn field of every findUrl request.
	 */
	private static String sEncriptionKey = "YOUR_HMAC_KEY";
	private static String sTransaction = "photocheckout";
	private static String sDeviceInfo = "android";
	
	public WagCheckoutContextImpl mContext;
	/**
	 * Stays null until setAuthUrl is called, and findUrl passes it straight to HttpPoster.
	 */
	private String mWagAuthUrl;
	
	private static final String KEY_TRANSACTION = "transaction";
	private static final String KEY_PLATFORM = "platform";
	private static final String KEY_API_KEY = "apiKey";
	private static final String KEY_DEVICE_INFO = "devinf";
	private static final String KEY_APP_VER = "appver";
	private static final String KEY_SDK_VER = "sdkVer";
	private static final String KEY_ACTION = "act";
	private static final String KEY_VIEW = "view";
	private static final String KEY_SEND = "send";
	private static final String VALUE_SEND = "Send";
					
	private static final String KEY_AFF_ID = "affId";
	private static final String KEY_ATKN = "atkn";
	private static final String KEY_CARTPOSTER_DEVICE_INFO = "deviceInfo";
	private static final String PLUS = "+";


	private HTML5CheckOutServiceImpl() 
	{
		
	}
		
	/**
	 * This is the method used to create an instance of HTML5CheckOutService.
	 * It returns a new instance of the class on every call.
	 * @return a new HTML5CheckOutService
	 */
	public static synchronized HTML5CheckOutService getInstance() {

			// Each call builds a fresh object, so an auth URL set on one instance is not seen by
			// another.
			return new HTML5CheckOutServiceImpl();
	}


	@Override
	public void setAuthUrl(String extWagAuthurl)
	{
		this.mWagAuthUrl = extWagAuthurl;
	}

	@Override
	public LocalCartImpl findUrl() throws HTML5CheckoutException, SignatureException, JSONException 
	{
		GlobalCache config = GlobalCache.getInstance();
		JSONObject params = new JSONObject();
		params.put(KEY_TRANSACTION, sTransaction);
		params.put(KEY_PLATFORM, sDeviceInfo);
		params.put(KEY_API_KEY, config.getApiKey());	
		params.put(KEY_DEVICE_INFO, sDeviceInfo);
		params.put(KEY_APP_VER, config.getAppVersion());
		params.put(KEY_SDK_VER, "3.4.3");
		params.put(KEY_ACTION, "checkoutInfo");
		params.put(KEY_VIEW, "checkoutInfoJSON");
		params.put(KEY_AFF_ID, config.getAffiliateId());
		// The signed text is the affiliate id, a plus sign and the action, e.g. affiliate "abc"
		// gives "abc+checkoutInfo".
		final StringBuilder atknInput = new StringBuilder().append(config.getAffiliateId()).append(PLUS).append("checkoutInfo");
		// Base64 with default flags ends in a line break, which trim removes before the token is
		// sent.
		params.put(KEY_ATKN, EncryptionManager.calculateHMAC(atknInput.toString(), sEncriptionKey).trim());		
		params.put(KEY_SEND, VALUE_SEND);
		
		String response = HttpPoster.getInstance().getCartPosterUrl(mWagAuthUrl, params.toString());
		if(response == null)
		{
			// A null reply from HttpPoster yields a null cart rather than an exception, so callers
			// must check for null.
			return null;
		}
		else
		{
			return buildLocalCart(response);
		}			
		
	}
	
	private LocalCartImpl buildLocalCart(String response) throws HTML5CheckoutException, JSONException 
	{
		GlobalCache config = GlobalCache.getInstance();
		JSONObject jsonResp = new JSONObject(response);			
		
		if (!jsonResp.has("landingUrl"))
		{
			throw new HTML5CheckoutException(HTML5CheckoutException.ERR_LANDING_URL_MISSING);
		}
		String mLandingUrl = jsonResp.getString("landingUrl");
			
		if (!jsonResp.has("token"))
		{
			throw new HTML5CheckoutException(HTML5CheckoutException.ERR_TOKEN_MISSING);
		}
		String mToken = jsonResp.getString("token");
		
		if (!jsonResp.has("template"))
		{
			throw new HTML5CheckoutException(HTML5CheckoutException.ERR_TEMPLATE_MISSING);
		}
		String mTemplate = jsonResp.getString("template");
			
		// A present but empty limit fails here as well, so parseInt below gets non-empty text
		// only.
		if (!jsonResp.has("uploadLimit") || jsonResp.getString("uploadLimit").equalsIgnoreCase(""))
		{
			throw new HTML5CheckoutException(HTML5CheckoutException.ERR_UPLOAD_LIMIT_MISSING);
		}
		// Text such as "25" gives 25; non-numeric text throws NumberFormatException, which is not
		// declared.
		int mUploadLimit = Integer.parseInt(jsonResp.getString("uploadLimit"));
		String mErr = null;
			
		if (jsonResp.has("err"))
		{
			mErr = jsonResp.getString("err");
		}
		// The cloud array is required, and getJSONArray throws JSONException when it is absent.
		JSONArray mCloud = jsonResp.getJSONArray("cloud");

		for(int iter=0;iter<mCloud.length();iter++)
	    {
			JSONObject childObject = mCloud.getJSONObject(iter);
	        // Only entries with cloudId 1 are read; if several match, later ones overwrite the
	        // cache values of earlier ones.
	        if(childObject.getInt("cloudId") == 1)
	        {	        
	        	// Region is optional, but the five keys below are each required and raise
	        	// ERR_GENERAL when missing.
	        	if(childObject.has("cloudregion"))
	        		config.setRegionName(childObject.getString("cloudregion"));
	        		        	
        		// Values written to GlobalCache before a failing check stay there, because the
        		// exception does not roll them back.
        		if (!childObject.has("bucket")) 
            	{
            		throw new HTML5CheckoutException(HTML5CheckoutException.ERR_GENERAL);
            	}
            	config.setBucketName(childObject.getString("bucket"));
            	
            	if (!childObject.has("accessKeyGET"))
            	{
            		throw new HTML5CheckoutException(HTML5CheckoutException.ERR_GENERAL);
            	}
            	config.setGetAccessKey(childObject.getString("accessKeyGET"));
            	
            	if (!childObject.has("accessKeyPUT"))
            	{
            		throw new HTML5CheckoutException(HTML5CheckoutException.ERR_GENERAL);
            	}
            	config.setPutAccessKey(childObject.getString("accessKeyPUT"));
            	
            	if (!childObject.has("secretKeyGET"))
            	{
            		throw new HTML5CheckoutException(HTML5CheckoutException.ERR_GENERAL);
            	}
            	config.setGetSecretKey(childObject.getString("secretKeyGET"));
            	
            	if (!childObject.has("secretKeyPUT"))
            	{
            		throw new HTML5CheckoutException(HTML5CheckoutException.ERR_GENERAL);
            	}
            	config.setPutSecretKey(childObject.getString("secretKeyPUT"));
            }
	    }
			
		// The fourth constructor argument is always null from this path.
		return new LocalCartImpl(mLandingUrl, mToken, mTemplate,
				null, mUploadLimit, mErr);
	}
	
	@Override
	public RemoteCart checkoutCart(LocalCartImpl localCart, CustomerInfo customerInfo, 
			String publisherId, String productGroupId, Map<String, String> imageUrls,
			Location location, String prefStore, String deviceInfo) throws JSONException 
	{
		// Stays null and is returned as such when there is no reply or no body.
		WagRemoteCart wagRemoteCart = null;
		GlobalCache config = GlobalCache.getInstance();
		
		JSONObject params = new JSONObject();
		params.put(KEY_AFF_ID, config.getAffiliateId());		
		params.put("token", localCart.mToken);
		params.put("template", localCart.mTemplate);
		if(null != location){
			params.put("lat", String.valueOf(location.getLatitude()));
			params.put("lng", String.valueOf(location.getLongitude()));
		}
		if (customerInfo != null) {
			// customerInfo.toString() must give JSON object text, or JSONException is thrown.
			JSONObject custInfoJson = new JSONObject(customerInfo.toString());
			params.put("customer", custInfoJson);
		}
		
		if(!TextUtils.isEmpty(publisherId))
		{
			params.put("publisherId", publisherId);
		}
		if(!TextUtils.isEmpty(productGroupId))
		{
			params.put("prodGroupId", productGroupId);
		}
		if(!TextUtils.isEmpty(prefStore))
		{
			params.put("preferredStore", prefStore);
		}
		// Coupon, notes and currency come from static fields of WagCheckoutContextImpl, so they
		// are shared by every checkout in the process.
		if (!TextUtils.isEmpty(WagCheckoutContextImpl.mCouponCode)) {
			params.put("couponCode", WagCheckoutContextImpl.mCouponCode);
		}
		if (!TextUtils.isEmpty(WagCheckoutContextImpl.mAffNotes)) {
			params.put("affNotes", WagCheckoutContextImpl.mAffNotes);
		}
		if (!TextUtils.isEmpty(WagCheckoutContextImpl.mCurrencyType)) {
			params.put("currencyType", WagCheckoutContextImpl.mCurrencyType);
		}

		
		
		params.put(KEY_CARTPOSTER_DEVICE_INFO, deviceInfo);
		params.put(KEY_SDK_VER, "3.4.3");
		params.put(KEY_APP_VER, config.getAppVersion());
		params.put(KEY_CARTPOSTER_DEVICE_INFO, deviceInfo);

		// Only the map values are sent, in the map's iteration order; the keys are dropped.
		if(imageUrls != null && imageUrls.size()>0)
		{
			JSONArray jsonArray = new JSONArray();
			for (String key : imageUrls.keySet()) {
				jsonArray.put(imageUrls.get(key));
			}
			params.put("images", jsonArray);
		}
		
		// The post goes to the landing URL that findUrl took from the checkoutInfo reply.
		CartPosterResponse response = HttpPoster.getInstance().getHtml5CheckoutResponse(localCart.mLandingUrl,params.toString());
		
		if(response != null && response.mResponseBody != null){
			String responseBody = response.mResponseBody;
			wagRemoteCart = new WagRemoteCart();
			JSONObject jsonResponse = new JSONObject(responseBody.trim());
			// Each reply field is copied only when present, so absent ones keep the WagRemoteCart
			// defaults.
			if (jsonResponse.has("errorCode"))
			{
				wagRemoteCart.mErrorCode = jsonResponse.getString("errorCode");
			}
			if (jsonResponse.has("errorMessage"))
			{
				wagRemoteCart.mErrorMessage = jsonResponse.getString("errorMessage");
			}
			if (jsonResponse.has("status"))
			{
				wagRemoteCart.mStatus = jsonResponse.getString("status");
			}
			if (jsonResponse.has("entity"))
			{
				wagRemoteCart.mEntity = jsonResponse.getString("entity");
			}
			
			// The header list is passed on as the same reference HttpPoster returned.
			wagRemoteCart.mHeaders = response.mHeaders;
			
		}
		return wagRemoteCart;
	}

	/**
	 * Holds the raw body and header lines that HttpPoster returns for a checkout post;
	 * checkoutCart reads both.
	 */
	public static class CartPosterResponse {
	
		/* Contains Response body */
		final String mResponseBody;
	
		//List of headers associated with response
		final List<String> mHeaders;
	
		public CartPosterResponse(String responseBody, List<String> headers) {
			this.mResponseBody = responseBody;
			this.mHeaders = headers;
		}
	
		public String getResponseBody() {
			return mResponseBody;
		}
	
		public List<String> getHeaders() {
			return mHeaders;
		}
	}

	/**
	 * Wraps HMAC-SHA1 signing for the atkn request field.
	 */
	public static class EncryptionManager{

		private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

		/**
	     * Computes RFC 2104-compliant HMAC signature.
	     * @param data The data to be signed.
	     * @param key The signing key.
	     * @return The Base64-encoded RFC 2104-compliant HMAC signature.
	     * @throws java.security.SignatureException when signature generation fails
	     */
	    public static String calculateHMAC(String data, String key)
	            throws java.security.SignatureException{
        
	        String result;
	        try {
	            // get an hmac_sha1 key from the raw key bytes
	            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), HMAC_SHA1_ALGORITHM);

	            // get an hmac_sha1 Mac instance and initialize with the signing key
	            Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
	            // An invalid key or missing algorithm throws here, and the catch below turns it
	            // into a SignatureException.
	            mac.init(signingKey);

	            // compute the hmac on input data bytes
	            byte[] rawHmac = mac.doFinal(data.getBytes());

	            // base64-encode the hmac with default flags
	            result = Base64.encodeToString(rawHmac, 0) ;

	        } catch (Exception e) {
	            // Every failure, checked or not, is reported as a SignatureException carrying only
	            // the cause's message.
	            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
	        }
	        return result;
	    }
	}
}
