/*
 * Wraps each order endpoint in a method that builds its path and query pairs and calls the private
 * invoke, which blocks until the answer arrives and refuses the UI thread. Read methods turn the
 * answer string into model objects with ApiInvoker.deserialize, using the "list" container for the
 * configuration list and an empty one otherwise; write methods discard the body. Path values are
 * escaped with ApiInvoker.escapeString before they are appended. Unlike IdentityApi's helper,
 * invoke here always sets the authToken header, and there are no asynchronous variants or code-0
 * conversions, so timeouts, interruptions and failures without an answer reach callers as their
 * own checked exceptions.
 */
package io.swagger.client.api;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.android.volley.VolleyError;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.OrderAppConfiguration;
import io.swagger.client.model.OrderAppConfigurationDeliveryState;
import io.swagger.client.model.OrderAppConfigurationState;
import io.swagger.client.model.OrderTourSearchResult;
import io.swagger.client.model.OrderWebIntentStateRequestOptions;
import io.swagger.client.model.OrderWebIntentStateResponse;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Client for the order endpoints under /json/v1/order: the app configurations (orders) of the own
 * principal, their element states, delivery state (received, accepted, declined), web-intent
 * states, and the tours a linked company offers for self-dispatch.
 *
 * As in QueueApi, calls refuse the main thread, send the token in the authToken header and give an
 * HTTP error as ApiException with its status.
 */
public class OrderApi {
  /**
   * Prefix of every request path; setBasePath changes it for requests sent afterwards.
   */
  String basePath = "https://test-api.example";
  ApiInvoker apiInvoker;

  /**
   * Auth setting names passed to the invoker with every request; the one static array is shared by
   * all calls of this class.
   */
  private static final String[] AUTH_NAMES = new String[] { "Authorization" };

  public OrderApi(ApiInvoker apiInvoker) {
    this.apiInvoker = apiInvoker;
  }

  /**
   * Nothing is stored in this client; the header is handed to the invoker held in apiInvoker.
   */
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
   * The app configurations of the own principal, newest first, without their app JSON and states.
   */
  public List<OrderAppConfiguration> getAppConfigurations(String authToken) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // No query parameters are sent, and the answer is parsed as a list; the unchecked cast relies
    // on the "list" container.
    String localVarResponse = invoke(authToken, "/json/v1/order/appconfigurations/me", "GET", new ArrayList<Pair>(), null);
    return (List<OrderAppConfiguration>) ApiInvoker.deserialize(localVarResponse, "list", OrderAppConfiguration.class, apiInvoker.getJson());
  }

  /**
   * One app configuration by its id (or its app configuration id), with the states stored for it
   * and its app JSON when asked for.
   */
  public OrderAppConfiguration getAppConfiguration(String authToken, String appConfigurationId, Boolean includeStates, Boolean includeJsonApp) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // The two flags are added as query pairs in this order and decide how much of the
    // configuration the answer carries.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "includeStates", includeStates));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "includeJsonApp", includeJsonApp));
    // The id is escaped into the path, and the answer is parsed as one OrderAppConfiguration.
    String localVarResponse = invoke(authToken, "/json/v1/order/appconfigurations/" + ApiInvoker.escapeString(appConfigurationId), "GET", queryParams, null);
    return (OrderAppConfiguration) ApiInvoker.deserialize(localVarResponse, "", OrderAppConfiguration.class, apiInvoker.getJson());
  }

  /**
   * Stores element states of an app configuration.
   */
  public void setAppConfigurationStates(String authToken, String appConfigurationId, List<OrderAppConfigurationState> states) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // The whole list of states is the JSON body of one POST, so all of them are sent in a single
    // request; the answer is discarded.
    invoke(authToken, "/json/v1/order/appconfigurations/" + ApiInvoker.escapeString(appConfigurationId) + "/states", "POST", new ArrayList<Pair>(), states);
  }

  /**
   * Stores the delivery state of an app configuration (that it reached the device, was opened...).
   */
  public void setDeliveryStateOfAppConfiguration(String authToken, String appConfigurationId, OrderAppConfigurationDeliveryState deliveryState) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // The delivery state object is the JSON body, and the escaped id selects the configuration;
    // the answer is discarded.
    invoke(authToken, "/json/v1/order/appconfigurations/" + ApiInvoker.escapeString(appConfigurationId) + "/deliverystate", "POST", new ArrayList<Pair>(), deliveryState);
  }

  /**
   * Hands the options of a web intent to the service behind its category and gives back that
   * service's answer.
   */
  public OrderWebIntentStateResponse orderWebIntentState(String authToken, String category, OrderWebIntentStateRequestOptions options) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // The category becomes the last path segment, options are the JSON body, and the answer is
    // parsed as one OrderWebIntentStateResponse.
    String localVarResponse = invoke(authToken, "/json/v1/order/webintent/" + ApiInvoker.escapeString(category), "POST", new ArrayList<Pair>(), options);
    return (OrderWebIntentStateResponse) ApiInvoker.deserialize(localVarResponse, "", OrderWebIntentStateResponse.class, apiInvoker.getJson());
  }

  /**
   * The tours a linked company (its principal id or name) offers for self-dispatch, as open at
   * since (epoch milliseconds, the time of the request; the app syncs its stored list with them).
   */
  public OrderTourSearchResult getDispositions(String authToken, String companyPrincipal, Long since) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // The company goes in the query as "principal", not in the path, so this value is not escaped
    // here.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "principal", companyPrincipal));
    // since is a Long of epoch milliseconds and is sent as a query pair after principal.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "since", since));
    String localVarResponse = invoke(authToken, "/json/v1/order/dispositions", "GET", queryParams, null);
    return (OrderTourSearchResult) ApiInvoker.deserialize(localVarResponse, "", OrderTourSearchResult.class, apiInvoker.getJson());
  }

  /**
   * The offered tours of a linked company whose number, reference, barcode or name matches
   * searchText (a scanned code).
   */
  public OrderTourSearchResult searchDispositions(String authToken, String companyPrincipal, String searchText, Long since) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // searchText sits between principal and since in the query, and the answer has the same type
    // as getDispositions.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "principal", companyPrincipal));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "searchText", searchText));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "since", since));
    String localVarResponse = invoke(authToken, "/json/v1/order/dispositions/search", "GET", queryParams, null);
    return (OrderTourSearchResult) ApiInvoker.deserialize(localVarResponse, "", OrderTourSearchResult.class, apiInvoker.getJson());
  }

  /**
   * Assigns an offered tour to the own principal; owningPrincipalId is the company offering it,
   * openTour marks a tour that stays open to further stops (disposition type 2).
   */
  public void assignDisposition(String authToken, String dispositionId, String owningPrincipalId, Boolean openTour) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // Both values go in the query; the escaped disposition id goes in the path, and the POST has
    // no body.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "owningPrincipalId", owningPrincipalId));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "openTour", openTour));
    // The answer body is discarded; success means no exception came back.
    invoke(authToken, "/json/v1/order/dispositions/" + ApiInvoker.escapeString(dispositionId) + "/assign", "POST", queryParams, null);
  }

  /**
   * Sends one JSON request and gives back the body of the answer; a VolleyError carrying the
   * server's answer becomes an ApiException with its status and body.
   */
  private String invoke(String authToken, String localVarPath, String method, List<Pair> queryParams, Object localVarPostBody) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // Every call in this class goes through here, so none can run on the UI thread.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    Map<String, String> headerParams = new HashMap<String, String>();
    // The header is put unconditionally, even when authToken is null; IdentityApi's helper skips
    // it in that case.
    headerParams.put("authToken", ApiInvoker.parameterToString(authToken));
    try {
      // A fresh empty form map is made on every call, and the content type is always JSON.
      return apiInvoker.invokeAPI(basePath, localVarPath, method, queryParams, localVarPostBody, headerParams, new HashMap<String, String>(), "application/json", AUTH_NAMES);
    } catch (ExecutionException ex) {
      // Example: a 403 answer with body text becomes ApiException(403, that text). Without a body,
      // the VolleyError's own message is used instead.
      if (ex.getCause() instanceof VolleyError) {
        VolleyError volleyError = (VolleyError) ex.getCause();
        if (volleyError.networkResponse != null) {
          String message = volleyError.networkResponse.data != null ? new String(volleyError.networkResponse.data, StandardCharsets.UTF_8) : volleyError.getMessage();
          throw new ApiException(volleyError.networkResponse.statusCode, message);
        }
      }
      // Failures without an HTTP answer keep their original ExecutionException, so callers see the
      // underlying cause.
      throw ex;
    }
  }
}
