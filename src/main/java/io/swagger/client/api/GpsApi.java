/*
 * Sends a list of position fixes to the server in one blocking JSON POST. A GpsApi is built around
 * an ApiInvoker, may be pointed elsewhere with setBasePath, and postGpsLocations must then be
 * called from a background thread. The method fills the authToken header, passes empty query and
 * form collections, and hands the list to the invoker as the request body. Only a failure that
 * carries an HTTP answer is turned into ApiException; any other failure leaves as the invoker
 * raised it.
 */
package io.swagger.client.api;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.android.volley.VolleyError;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.GpsLocation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Client for the GPS endpoint under /json/v1/gps. As in QueueApi, the call refuses the main
 * thread, sends the token in the authToken header and gives an HTTP error as ApiException with
 * its status.
 */
public class GpsApi {
  String basePath = "https://test-api.example";
  ApiInvoker apiInvoker;

  public GpsApi(ApiInvoker apiInvoker) {
    this.apiInvoker = apiInvoker;
  }

  public void addHeader(String key, String value) {
    getApiInvoker().addHeader(key, value);
  }

  public String getBasePath() {
    return basePath;
  }

  public ApiInvoker getApiInvoker() {
    return apiInvoker;
  }

  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  /**
   * Stores position fixes of the device's principal.
   * @param authToken authentication token (required)
   * @param locations the fixes, oldest first (required)
   */
  public void postGpsLocations(String authToken, List<GpsLocation> locations) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // The check runs before any work, so a call from the UI thread fails at once instead of
    // blocking that thread while the request waits.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    String localVarPath = "/json/v1/gps/locations";

    List<Pair> queryParams = new ArrayList<Pair>();
    Map<String, String> headerParams = new HashMap<String, String>();
    Map<String, String> formParams = new HashMap<String, String>();

    headerParams.put("authToken", ApiInvoker.parameterToString(authToken));

    String[] authNames = new String[] { "Authorization" };

    try {
      // The returned body is ignored; success means only that no exception was raised.
      apiInvoker.invokeAPI(basePath, localVarPath, "POST", queryParams, locations, headerParams, formParams, "application/json", authNames);
    } catch (ExecutionException ex) {
      // Example: a 400 answer with body text becomes ApiException(400, that text). An error
      // without networkResponse skips this block and is rethrown unchanged below.
      if (ex.getCause() instanceof VolleyError) {
        VolleyError volleyError = (VolleyError) ex.getCause();
        if (volleyError.networkResponse != null) {
          String message = volleyError.networkResponse.data != null ? new String(volleyError.networkResponse.data, StandardCharsets.UTF_8) : volleyError.getMessage();
          throw new ApiException(volleyError.networkResponse.statusCode, message);
        }
      }
      throw ex;
    }
  }
}
