/*
 * Parses one product JSON string into fields. optString gives an empty string for any missing key,
 * while malformed JSON makes the constructor throw JSONException. toString shows the raw JSON
 * unchanged.
 */
package com.brivenix.scorefinger.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails
{
  String description;
  String json;
  String price;
  String productId;
  String sku;
  String title;
  String type;
  
  /**
   * sku keeps the first argument as given; productId comes from the JSON, and Inventory keys
   * details by it.
   */
  public SkuDetails(String paramString1, String paramString2)
    throws JSONException
  {
    this.sku = paramString1;
    this.json = paramString2;
    JSONObject localJSONObject = new JSONObject(this.json);
    this.productId = localJSONObject.optString("productId");
    this.type = localJSONObject.optString("type");
    this.price = localJSONObject.optString("price");
    this.title = localJSONObject.optString("title");
    this.description = localJSONObject.optString("description");
  }
  
  public String getProductId()
  {
    return this.productId;
  }
  
  public String toString()
  {
    return "SkuDetails:" + this.json;
  }
}
