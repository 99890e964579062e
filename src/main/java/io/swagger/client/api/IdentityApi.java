/*
 * Wraps each identity, linkage, profile and chat endpoint in a thin method that picks a path, an
 * HTTP method, query pairs and a body, then hands off to one of three private helpers. invoke
 * sends a blocking request and converts HTTP errors. invokeReportingApiException wraps invoke and
 * folds its other checked exceptions into ApiException. invokeAsync sends without waiting and
 * reports through Volley listeners. Answers come back as raw strings, and the calling method turns
 * them into model objects with ApiInvoker.deserialize and the invoker's Json instance, using the
 * "list" container for list results and an empty one for single objects.
 */
package io.swagger.client.api;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.ChatMessageRequest;
import io.swagger.client.model.ChatMessageResult;
import io.swagger.client.model.ChatMessageResultWrapper;
import io.swagger.client.model.ChatMessageTranslationResultWrapper;
import io.swagger.client.model.ChatMessagesTranslationRequest;
import io.swagger.client.model.ChatRoom;
import io.swagger.client.model.IdentityLoginUpdate;
import io.swagger.client.model.IdentityPrincipalCompanyProfileResult;
import io.swagger.client.model.IdentityPrincipalLinkageResult;
import io.swagger.client.model.IdentityPrincipalLinkageState;
import io.swagger.client.model.IdentityPrincipalLinkageUpdate;
import io.swagger.client.model.IdentityPrincipalProfileResult;
import io.swagger.client.model.IdentityPrincipalUserProfile;
import io.swagger.client.model.IdentityPrincipalUserProfileResult;
import io.swagger.client.model.IdentityRegisterPrincipalUser;
import io.swagger.client.model.IdentityRegisterPrincipalUserResult;
import io.swagger.client.model.LoginDataResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Client for the identity endpoints under /json/v1/identity: registration and activation, the
 * login, the own profile, linkages with other principals and their requests, other principals'
 * profiles, and chat.
 *
 * Like QueueApi, blocking calls refuse the main thread, send the token in the authToken header and
 * give an HTTP error as ApiException with its status. A blocking operation declares the
 * InterruptedException, TimeoutException and ExecutionException of the invoker, except those the
 * app calls where such exceptions can't pass (linkages, principals, profile update): they report
 * every failure as ApiException (code 0 when no answer came).
 */
public class IdentityApi {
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

  public IdentityApi(ApiInvoker apiInvoker) {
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
   * Registers a device user and makes a login for it; the activation code goes to the phone
   * number or e-mail address the result names.
   */
  public IdentityRegisterPrincipalUserResult registerPrincipalUser(IdentityRegisterPrincipalUser user) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // A null token makes invoke leave out the authToken header entirely, and the answer is parsed
    // as a single result object.
    String localVarResponse = invoke(null, "/json/v1/identity/principal/user", "POST", new ArrayList<Pair>(), user);
    return (IdentityRegisterPrincipalUserResult) ApiInvoker.deserialize(localVarResponse, "", IdentityRegisterPrincipalUserResult.class, apiInvoker.getJson());
  }

  /**
   * Activates the login of authToken with the code sent at registration.
   */
  public void activatePrincipal(String authToken, String activationCode) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // The code travels as a query parameter, so the POST has no body.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "activationCode", activationCode));
    // Nothing is parsed from the answer; the call succeeded if no exception came back.
    invoke(authToken, "/json/v1/identity/principal/me/activate", "POST", queryParams, null);
  }

  /**
   * Gets the data of the current login; appVersion is the app's version as the device reports it.
   */
  public LoginDataResult getLoginData(String authToken, String appVersion) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // The version is sent as a query parameter on a GET with no body, and the answer is parsed as
    // one LoginDataResult.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "appVersion", appVersion));
    String localVarResponse = invoke(authToken, "/json/v1/identity/login/me", "GET", queryParams, null);
    return (LoginDataResult) ApiInvoker.deserialize(localVarResponse, "", LoginDataResult.class, apiInvoker.getJson());
  }

  /**
   * Updates the device data of the current login (push id, app and Android version, device name).
   */
  public void updateLogin(String authToken, IdentityLoginUpdate loginUpdate) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // PUT with loginUpdate as the JSON body; the answer body is discarded.
    invoke(authToken, "/json/v1/identity/login/me", "PUT", new ArrayList<Pair>(), loginUpdate);
  }

  public void updateLoginAsync(String authToken, IdentityLoginUpdate loginUpdate, final Response.Listener<String> successListener, final Response.ErrorListener errorListener) {
    // The non-blocking variant hands the raw answer string to successListener unparsed, because
    // the update has no result to convert.
    invokeAsync(authToken, "/json/v1/identity/login/me", "PUT", new ArrayList<Pair>(), loginUpdate, successListener, errorListener);
  }

  /**
   * Asks for the deletion of the current device's login and data.
   */
  public void createDeviceDeletionRequest(String authToken) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // POST with neither query parameters nor body; only the token identifies the device.
    invoke(authToken, "/json/v1/identity/login/me/deletionrequest", "POST", new ArrayList<Pair>(), null);
  }

  public void getMyPrincipalUserProfileAsync(String authToken, final Response.Listener<IdentityPrincipalUserProfileResult> successListener, final Response.ErrorListener errorListener) {
    // Parses inside the Volley success callback; a parse failure is wrapped in VolleyError and
    // sent to errorListener, so successListener only ever receives a parsed profile.
    invokeAsync(authToken, "/json/v1/identity/principal/me/profile", "GET", new ArrayList<Pair>(), null, new Response.Listener<String>() {
      @Override
      public void onResponse(String localVarResponse) {
        try {
          successListener.onResponse((IdentityPrincipalUserProfileResult) ApiInvoker.deserialize(localVarResponse, "", IdentityPrincipalUserProfileResult.class, apiInvoker.getJson()));
        } catch (ApiException ex) {
          errorListener.onErrorResponse(new VolleyError(ex));
        }
      }
    }, errorListener);
  }

  /**
   * Updates the own user profile (names, contact data).
   */
  public void updatePrincipalUserProfile(String authToken, IdentityPrincipalUserProfile profile) throws ApiException {
    // Goes through the reporting helper, so interruption, timeout or a failure without an HTTP
    // answer also arrive as ApiException with code 0, and callers need no other catch clauses.
    invokeReportingApiException(authToken, "/json/v1/identity/principal/me/profile", "PUT", new ArrayList<Pair>(), profile);
  }

  /**
   * The linkages of the own principal (linked ones, incl. those with a requested type change).
   */
  public List<IdentityPrincipalLinkageResult> getMePrincipalLinkages(String authToken) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    String localVarResponse = invoke(authToken, "/json/v1/identity/principal/me/linkages", "GET", new ArrayList<Pair>(), null);
    // deserialize returns Object; with the "list" container it yields a list of the given class,
    // and this unchecked cast relies on that.
    return (List<IdentityPrincipalLinkageResult>) ApiInvoker.deserialize(localVarResponse, "list", IdentityPrincipalLinkageResult.class, apiInvoker.getJson());
  }

  /**
   * The linkages other principals have requested with the own principal and that are unanswered.
   */
  public List<IdentityPrincipalLinkageResult> getMePrincipalLinkageRequests(String authToken) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    String localVarResponse = invoke(authToken, "/json/v1/identity/principal/me/linkagerequests", "GET", new ArrayList<Pair>(), null);
    // Same parsing as getMePrincipalLinkages; only the path differs.
    return (List<IdentityPrincipalLinkageResult>) ApiInvoker.deserialize(localVarResponse, "list", IdentityPrincipalLinkageResult.class, apiInvoker.getJson());
  }

  /**
   * The linkage of the own principal with the given one (its id or name).
   */
  public IdentityPrincipalLinkageResult getMePrincipalLinkage(String authToken, String principalName) throws ApiException {
    // The principal name is run through escape before it joins the path, and any failure reaches
    // the caller as ApiException.
    String localVarResponse = invokeReportingApiException(authToken, "/json/v1/identity/principal/me/linkages/" + escape(principalName), "GET", new ArrayList<Pair>(), null);
    return (IdentityPrincipalLinkageResult) ApiInvoker.deserialize(localVarResponse, "", IdentityPrincipalLinkageResult.class, apiInvoker.getJson());
  }

  public void updatePrincipalLinkage(String authToken, String principalName, IdentityPrincipalLinkageUpdate linkageUpdate) throws ApiException {
    // The linkage update is the JSON body of a PUT; the answer is discarded, and every failure is
    // reported as ApiException.
    invokeReportingApiException(authToken, "/json/v1/identity/principal/me/linkages/" + escape(principalName), "PUT", new ArrayList<Pair>(), linkageUpdate);
  }

  /**
   * Answers the linkage (request) with the given principal: state is the linkage state to set
   * (1 linked, 200 declined, 255 deleted), linkageState the optional set type and reason,
   * requestId the id of the request answered.
   */
  public void answerPrincipalLinkageRequest(String authToken, String principalName, Integer state, IdentityPrincipalLinkageState linkageState, String requestId) throws ApiException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // state and requestId are added as query pairs in this order, while linkageState travels as
    // the JSON body. Example: state 200 with a request id declines that request.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "state", state));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "requestId", requestId));
    invokeReportingApiException(authToken, "/json/v1/identity/principal/me/linkagerequests/" + escape(principalName) + "/answer", "POST", queryParams, linkageState);
  }

  /**
   * The profile of another principal (its id or name).
   */
  public IdentityPrincipalProfileResult getPrincipal(String authToken, String principalId) throws ApiException {
    // The id is escaped into the path, and the answer is parsed as one profile result; failures
    // come back as ApiException.
    String localVarResponse = invokeReportingApiException(authToken, "/json/v1/identity/principal/" + escape(principalId), "GET", new ArrayList<Pair>(), null);
    return (IdentityPrincipalProfileResult) ApiInvoker.deserialize(localVarResponse, "", IdentityPrincipalProfileResult.class, apiInvoker.getJson());
  }

  public IdentityPrincipalCompanyProfileResult getPrincipalCompanyProfile(String authToken, String principalName) throws ApiException {
    // Same pattern as getPrincipal, with the company-profile path segment appended after the
    // escaped name.
    String localVarResponse = invokeReportingApiException(authToken, "/json/v1/identity/principal/" + escape(principalName) + "/companyprofile", "GET", new ArrayList<Pair>(), null);
    return (IdentityPrincipalCompanyProfileResult) ApiInvoker.deserialize(localVarResponse, "", IdentityPrincipalCompanyProfileResult.class, apiInvoker.getJson());
  }

  /**
   * The chat rooms of the own principal; with chatRoomId only that room.
   */
  public List<ChatRoom> getChatRooms(String authToken, String chatRoomId) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // chatRoomId only narrows the result to one room; the answer is still parsed as a list.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "chatRoomId", chatRoomId));
    String localVarResponse = invoke(authToken, "/json/v1/identity/chat/rooms", "GET", queryParams, null);
    return (List<ChatRoom>) ApiInvoker.deserialize(localVarResponse, "list", ChatRoom.class, apiInvoker.getJson());
  }

  /**
   * One page of the messages of a room: at most amount messages after lastReceivedMessageId (in
   * the order asked for), those containing searchText, or only those not yet read.
   */
  public ChatMessageResultWrapper getChatMessages(String authToken, String chatRoomSubject, String lastReceivedMessageId, Integer amount, String searchText, Boolean newFirst, Boolean unreadOnly) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    List<Pair> queryParams = new ArrayList<Pair>();
    // Five optional paging and filter values are added as query pairs in this order; together with
    // the escaped room subject in the path, they select the page of messages.
    queryParams.addAll(ApiInvoker.parameterToPairs("", "lastReceivedMessageId", lastReceivedMessageId));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "amount", amount));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "searchText", searchText));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "newFirst", newFirst));
    queryParams.addAll(ApiInvoker.parameterToPairs("", "unreadOnly", unreadOnly));
    String localVarResponse = invoke(authToken, "/json/v1/identity/chat/rooms/" + escape(chatRoomSubject) + "/messages", "GET", queryParams, null);
    return (ChatMessageResultWrapper) ApiInvoker.deserialize(localVarResponse, "", ChatMessageResultWrapper.class, apiInvoker.getJson());
  }

  public ChatMessageResult getChatMessage(String authToken, String chatMessageId) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // The message id is escaped into the path, and the answer is parsed as one ChatMessageResult.
    String localVarResponse = invoke(authToken, "/json/v1/identity/chat/messages/" + escape(chatMessageId), "GET", new ArrayList<Pair>(), null);
    return (ChatMessageResult) ApiInvoker.deserialize(localVarResponse, "", ChatMessageResult.class, apiInvoker.getJson());
  }

  /**
   * Posts a message into a room; the success listener gets the new message's id (a String).
   */
  public void postChatMessageAsync(String authToken, String chatRoomSubject, ChatMessageRequest message, final Response.Listener<Object> successListener, final Response.ErrorListener errorListener) {
    // The answer body is parsed as a String and delivered typed as Object; a parse error goes to
    // errorListener instead of successListener.
    invokeAsync(authToken, "/json/v1/identity/chat/rooms/" + escape(chatRoomSubject) + "/messages", "POST", new ArrayList<Pair>(), message, new Response.Listener<String>() {
      @Override
      public void onResponse(String localVarResponse) {
        try {
          successListener.onResponse(ApiInvoker.deserialize(localVarResponse, "", String.class, apiInvoker.getJson()));
        } catch (ApiException ex) {
          errorListener.onErrorResponse(new VolleyError(ex));
        }
      }
    }, errorListener);
  }

  public List<ChatMessageTranslationResultWrapper> translateChatMessages(String authToken, ChatMessagesTranslationRequest request) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // Blocking variant; it shares path, body and list parsing with translateChatMessagesAsync.
    String localVarResponse = invoke(authToken, "/json/v1/identity/chat/translate", "POST", new ArrayList<Pair>(), request);
    return (List<ChatMessageTranslationResultWrapper>) ApiInvoker.deserialize(localVarResponse, "list", ChatMessageTranslationResultWrapper.class, apiInvoker.getJson());
  }

  public void translateChatMessagesAsync(String authToken, ChatMessagesTranslationRequest request, final Response.Listener<List<ChatMessageTranslationResultWrapper>> successListener, final Response.ErrorListener errorListener) {
    // The list is parsed in the success callback, and a parse failure is redirected to
    // errorListener as a VolleyError.
    invokeAsync(authToken, "/json/v1/identity/chat/translate", "POST", new ArrayList<Pair>(), request, new Response.Listener<String>() {
      @Override
      public void onResponse(String localVarResponse) {
        try {
          successListener.onResponse((List<ChatMessageTranslationResultWrapper>) ApiInvoker.deserialize(localVarResponse, "list", ChatMessageTranslationResultWrapper.class, apiInvoker.getJson()));
        } catch (ApiException ex) {
          errorListener.onErrorResponse(new VolleyError(ex));
        }
      }
    }, errorListener);
  }

  /**
   * Sends one JSON request and gives back the body of the answer; a VolleyError carrying the
   * server's answer becomes an ApiException with its status and body.
   */
  private String invoke(String authToken, String localVarPath, String method, List<Pair> queryParams, Object localVarPostBody) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // Every blocking call goes through here, so none of them can run on the UI thread.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    Map<String, String> headerParams = new HashMap<String, String>();
    // registerPrincipalUser passes null here, and the header is then left out rather than sent
    // empty.
    if (authToken != null) {
      headerParams.put("authToken", ApiInvoker.parameterToString(authToken));
    }
    try {
      // A fresh empty form map is made on every call, and the content type is always JSON, so the
      // invoker serialises localVarPostBody as the body.
      return apiInvoker.invokeAPI(basePath, localVarPath, method, queryParams, localVarPostBody, headerParams, new HashMap<String, String>(), "application/json", AUTH_NAMES);
    } catch (ExecutionException ex) {
      // Example: a 404 whose body reads as text becomes ApiException(404, that text). Without a
      // body, the VolleyError's own message is used.
      if (ex.getCause() instanceof VolleyError) {
        VolleyError volleyError = (VolleyError) ex.getCause();
        if (volleyError.networkResponse != null) {
          String message = volleyError.networkResponse.data != null ? new String(volleyError.networkResponse.data, StandardCharsets.UTF_8) : volleyError.getMessage();
          throw new ApiException(volleyError.networkResponse.statusCode, message);
        }
      }
      // Any other failure keeps its original ExecutionException, so the cause stays available to
      // the caller.
      throw ex;
    }
  }

  private String invokeReportingApiException(String authToken, String localVarPath, String method, List<Pair> queryParams, Object localVarPostBody) throws ApiException {
    try {
      return invoke(authToken, localVarPath, method, queryParams, localVarPostBody);
    } catch (InterruptedException ex) {
      // Catching InterruptedException clears the thread's interrupt flag; setting it again lets
      // code further up still see the interruption.
      Thread.currentThread().interrupt();
      // Code 0 marks that there is no HTTP status. Errors that did carry an answer were already
      // converted inside invoke with their real status.
      throw new ApiException(0, "Interrupted while calling " + localVarPath, ex);
    } catch (TimeoutException | ExecutionException ex) {
      // Timeouts and failures without any answer keep the original exception as the cause.
      throw new ApiException(0, ex.getMessage(), ex);
    }
  }

  private void invokeAsync(String authToken, String localVarPath, String method, List<Pair> queryParams, Object localVarPostBody, Response.Listener<String> successListener, Response.ErrorListener errorListener) {
    // There is no main-thread check because this call does not wait for the answer; the header
    // rule for a null token matches invoke.
    Map<String, String> headerParams = new HashMap<String, String>();
    if (authToken != null) {
      headerParams.put("authToken", ApiInvoker.parameterToString(authToken));
    }
    try {
      apiInvoker.invokeAPIAsync(basePath, localVarPath, method, queryParams, localVarPostBody, headerParams, new HashMap<String, String>(), "application/json", AUTH_NAMES, successListener, errorListener);
    } catch (ApiException ex) {
      // A failure thrown while starting the request is delivered through errorListener, so async
      // callers have one failure path and no checked exception to catch.
      errorListener.onErrorResponse(new VolleyError(ex));
    }
  }

  /**
   * The single place where IdentityApi escapes path values before appending them.
   */
  private static String escape(String pathParam) {
    return ApiInvoker.escapeString(pathParam);
  }
}
