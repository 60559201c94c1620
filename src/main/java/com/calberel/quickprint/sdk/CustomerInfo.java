/*
 * Holds a customer's name, email, phone and preferred store as mutable fields, and toString
 * renders the first four as a JSON object string; the preferred store has a getter and setter but
 * is never written into that JSON.
 */
package com.calberel.quickprint.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfo {

	private static final String KEY_CUSTOMER_FIRST_NAME = "firstName";
	private static final String KEY_CUSTOMER_LAST_NAME = "lastName";
	private static final String KEY_CUSTOMER_EMAIL = "email";
	private static final String KEY_CUSTOMER_PHONE = "phone";

	private String mFirstName;
	private String mLastName;
	private String mEmail;
	private String mPhone;
	private String mPrefStore;

	public String getPrefStore() {
		return mPrefStore;
	}

	public void setPrefStore(String prefStore) {
		this.mPrefStore = prefStore;
	}

	public String getFirstName() {
		return mFirstName;
	}

	public void setFirstName(String firstName) {
		this.mFirstName = firstName;
	}

	public String getLastName() {
		return mLastName;
	}

	public void setLastName(String lastName) {
		this.mLastName = lastName;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getPhone() {
		return mPhone;
	}

	public void setPhone(String phone) {
		this.mPhone = phone;
	}

	@Override
	public String toString() {

		// Each field is added only when TextUtils.isEmpty is false, so null and "" values are left
		// out: with only a phone of "555" set the result is {"phone":"555"}, and with nothing set
		// it is {}.
		try {
			JSONObject jsonObject = new JSONObject();

			if (!TextUtils.isEmpty(mFirstName)) {
				jsonObject.put(KEY_CUSTOMER_FIRST_NAME, mFirstName);
			}

			if (!TextUtils.isEmpty(mLastName)) {
				jsonObject.put(KEY_CUSTOMER_LAST_NAME, mLastName);
			}

			if (!TextUtils.isEmpty(mEmail)) {
				jsonObject.put(KEY_CUSTOMER_EMAIL, mEmail);
			}

			if (!TextUtils.isEmpty(mPhone)) {
				jsonObject.put(KEY_CUSTOMER_PHONE, mPhone);
			}

			return jsonObject.toString();

		} catch (JSONException jsonException) {
			// On a JSONException it returns Object's default class-name-and-hash text instead of
			// JSON.
			return super.toString();
		}

	}
}
