/*
 * Turns one API call into a Volley request. createRequest builds the URL from escaped query pairs,
 * merges the invoker's default headers with the call's, and writes the body (entity, JSON or form)
 * as bytes. invokeAPI runs the request through BasicNetwork on the caller's thread and maps Volley
 * failures to Java exceptions; invokeAPIAsync hands it to the queue and its listeners instead.
 * Callers then read the body text with deserialize. The default headers and the mapper are shared
 * by every request of one invoker.
 */
package io.swagger.client;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;

/**
 * Sends the requests of the generated APIs over HTTP with Volley and turns their JSON through
 * JsonUtil's mapper.
 *
 * A blocking call runs the request on the calling thread (Volley's BasicNetwork over HurlStack),
 * so it needs no Looper; a failure comes back as an ExecutionException whose cause is the
 * VolleyError (with its networkResponse when the server answered), a timeout as a
 * TimeoutException. An async call goes through the given RequestQueue, which delivers to its
 * listeners as the queue does (the main thread for a queue from Volley.newRequestQueue).
 */
public class ApiInvoker {
  /**
   * Timeout given to each request's retry policy; HurlStack uses it for connecting and reading.
   */
  private static final int TIMEOUT_MS = 30000;

  private final RequestQueue requestQueue;
  /**
   * Used only by the blocking path, which sends each request directly, without the queue's cache
   * or dispatcher threads.
   */
  private final BasicNetwork network = new BasicNetwork(new HurlStack());
  private final Map<String, String> defaultHeaderMap = new HashMap<String, String>();
  /**
   * The default locale is read once, when the invoker is built.
   */
  private final ObjectMapper json = JsonUtil.getMapper(Locale.getDefault());

  public ApiInvoker(RequestQueue requestQueue) {
    this.requestQueue = requestQueue;
  }

  /**
   * A header sent with every later request of this invoker; a header of the same name given to
   * one call wins over it.
   */
  public void addHeader(String key, String value) {
    // A second call with the same key replaces the earlier value.
    defaultHeaderMap.put(key, value);
  }

  public ObjectMapper getJson() {
    return json;
  }

  /**
   * A null value gives no pair, so the parameter is left out; a collection is sent as one
   * comma-separated value ("csv", the generator's default) or, with "multi", as one pair per item.
   */
  public static List<Pair> parameterToPairs(String collectionFormat, String name, Object value) {
    List<Pair> params = new ArrayList<Pair>();
    // Name "ids" with [1, 2] and "multi" gives the pairs ids=1 and ids=2. Any other format gives
    // the single pair ids=1,2.
    if (name == null || name.isEmpty() || value == null) return params;
    if (value instanceof Collection && "multi".equals(collectionFormat)) {
      for (Object item : (Collection) value) {
        params.add(new Pair(name, parameterToString(item)));
      }
    } else {
      params.add(new Pair(name, parameterToString(value)));
    }
    return params;
  }

  /**
   * null becomes "", a date is written in JsonUtil's format, a collection as comma-separated
   * values.
   */
  public static String parameterToString(Object param) {
    if (param == null) {
      return "";
    } else if (param instanceof Date) {
      // Uses the default time zone and writes no zone offset.
      return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT).format((Date) param);
    } else if (param instanceof Collection) {
      StringBuilder b = new StringBuilder();
      for (Object o : (Collection) param) {
        if (b.length() > 0) b.append(",");
        // A null item is written as the text "null".
        b.append(String.valueOf(o));
      }
      return b.toString();
    } else {
      return String.valueOf(param);
    }
  }

  /**
   * Reads a response body into cls (or, with containerType "list", into a list of cls) through
   * JsonUtil's type table. A String is returned as the body's text (a JSON string is unquoted);
   * an empty body gives null.
   */
  public static Object deserialize(String json, String containerType, Class cls, ObjectMapper mapper) throws ApiException {
    if (json == null) return null;
    try {
      if ("list".equalsIgnoreCase(containerType) || "array".equalsIgnoreCase(containerType)) {
        // A blank list body gives an empty list, not null.
        return json.trim().isEmpty() ? new ArrayList<Object>() : JsonUtil.listReaderFor(mapper, cls).readValue(json);
      }
      if (String.class.equals(cls)) {
        String trimmed = json.trim();
        // A body that is "abc" in quotes is decoded to abc. An unquoted body is returned as is,
        // untrimmed. The length check keeps a lone quote character from being parsed.
        if (trimmed.length() > 1 && trimmed.startsWith("\"") && trimmed.endsWith("\"")) {
          return mapper.readValue(trimmed, String.class);
        }
        return json;
      }
      if (json.trim().isEmpty()) return null;
      return JsonUtil.singleReaderFor(mapper, cls).readValue(json);
    } catch (IOException e) {
      // Jackson's parse errors are IOExceptions, so a malformed body becomes an ApiException with
      // code 0.
      throw new ApiException(0, "Couldn't read the response as " + cls.getSimpleName() + ": " + e.getMessage(), e);
    }
  }

  /**
   * Sends the request and waits for its answer on this thread. authNames are the generated
   * signature's names of the auth scheme; the token itself travels in the authToken header the
   * operation puts into headerParams.
   */
  public String invokeAPI(String host, String path, String method, List<Pair> queryParams, Object body, Map<String, String> headerParams, Map<String, String> formParams, String contentType, String[] authNames) throws ApiException, InterruptedException, ExecutionException, TimeoutException {
    // Built first, so a bad method or body throws ApiException before the interrupt check, which
    // also clears the flag.
    ApiRequest request = createRequest(host, path, method, queryParams, body, headerParams, formParams, contentType, null, null);
    if (Thread.interrupted()) {
      throw new InterruptedException();
    }
    try {
      // BasicNetwork reports error statuses as VolleyError subclasses carrying the
      // networkResponse, which end up as the cause of the ExecutionException below.
      return ApiRequest.bodyOf(network.performRequest(request));
    } catch (TimeoutError error) {
      // TimeoutError is a VolleyError, so this catch has to come before the general one.
      TimeoutException timeout = new TimeoutException("No answer from " + request.getUrl() + " within " + TIMEOUT_MS + " ms");
      timeout.initCause(error);
      throw timeout;
    } catch (VolleyError error) {
      throw new ExecutionException(error);
    }
  }

  /**
   * Queues the request; the answer's body goes to successListener, a failure to errorListener.
   */
  public void invokeAPIAsync(String host, String path, String method, List<Pair> queryParams, Object body, Map<String, String> headerParams, Map<String, String> formParams, String contentType, String[] authNames, Response.Listener<String> successListener, Response.ErrorListener errorListener) throws ApiException {
    // Failures in createRequest are thrown here, synchronously. Only network and status errors
    // reach errorListener.
    requestQueue.add(createRequest(host, path, method, queryParams, body, headerParams, formParams, contentType, successListener, errorListener));
  }

  private ApiRequest createRequest(String host, String path, String method, List<Pair> queryParams, Object body, Map<String, String> headerParams, Map<String, String> formParams, String contentType, Response.Listener<String> successListener, Response.ErrorListener errorListener) throws ApiException {
    StringBuilder url = new StringBuilder(host).append(path);
    if (queryParams != null) {
      // Path "/a?x=1" with pair y=2 gives "/a?x=1&y=2"; path "/a" gives "/a?y=2".
      String separator = path.contains("?") ? "&" : "?";
      for (Pair pair : queryParams) {
        url.append(separator).append(escapeString(pair.getName())).append("=").append(escapeString(pair.getValue()));
        separator = "&";
      }
    }

    // Copies the defaults, so per-call headers override them without changing later requests.
    Map<String, String> headers = new HashMap<String, String>(defaultHeaderMap);
    if (headerParams != null) headers.putAll(headerParams);

    byte[] content;
    String bodyContentType = contentType;
    try {
      // An HttpEntity is written fully into memory, and its own content type wins over the one
      // passed in.
      if (body instanceof HttpEntity) {
        HttpEntity entity = (HttpEntity) body;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        content = out.toByteArray();
        if (entity.getContentType() != null) bodyContentType = entity.getContentType().getValue();
      } else if (body != null) {
        // Any other body object is sent as JSON in UTF-8 with the caller's content type; form
        // parameters are then ignored.
        content = json.writeValueAsString(body).getBytes(StandardCharsets.UTF_8);
      } else if (formParams != null && !formParams.isEmpty()) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : formParams.entrySet()) {
          if (form.length() > 0) form.append("&");
          form.append(escapeString(entry.getKey())).append("=").append(escapeString(entry.getValue()));
        }
        content = form.toString().getBytes(StandardCharsets.UTF_8);
        // Form parameters are used only when there is no body, and they always set the form
        // content type.
        bodyContentType = "application/x-www-form-urlencoded";
      } else {
        content = null;
      }
    } catch (IOException e) {
      throw new ApiException(0, "Couldn't write the request body: " + e.getMessage(), e);
    }

    ApiRequest request = new ApiRequest(methodOf(method), url.toString(), content, bodyContentType, headers, successListener, errorListener);
    // Zero retries with backoff 1: a timeout fails at once, and Volley never sends the request a
    // second time.
    request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
    request.setShouldCache(false);
    return request;
  }

  private static int methodOf(String method) throws ApiException {
    // Matching is case-sensitive, so "get" throws ApiException. A null method throws
    // NullPointerException from the String switch.
    switch (method) {
      case "GET": return Request.Method.GET;
      case "POST": return Request.Method.POST;
      case "PUT": return Request.Method.PUT;
      case "DELETE": return Request.Method.DELETE;
      case "PATCH": return Request.Method.PATCH;
      case "HEAD": return Request.Method.HEAD;
      default: throw new ApiException(0, "Unknown HTTP method " + method);
    }
  }

  /**
   * Encodes a query or path parameter for a URL; null gives "".
   */
  public static String escapeString(String s) {
    if (s == null) return "";
    try {
      // URLEncoder writes spaces as "+". Turning them into "%20" keeps the value valid in a path,
      // and a literal plus is already "%2B". Example: "a b&c" gives "a%20b%26c".
      return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is a required charset on every JVM, so this unencoded fallback is not reached in
      // practice.
      return s;
    }
  }

  /**
   * A request with a ready body whose answer is the body's text.
   */
  private static class ApiRequest extends Request<String> {
    private final byte[] body;
    private final String contentType;
    private final Map<String, String> headers;
    private final Response.Listener<String> listener;

    ApiRequest(int method, String url, byte[] body, String contentType, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
      super(method, url, errorListener);
      // POST, PUT and PATCH always carry a body, an empty one when the operation has none.
      this.body = body == null && (method == Method.POST || method == Method.PUT || method == Method.PATCH) ? new byte[0] : body;
      this.contentType = contentType;
      this.headers = headers;
      this.listener = listener;
    }

    static String bodyOf(NetworkResponse response) {
      // No data gives null rather than an empty string.
      if (response.data == null) return null;
      // The charset comes from the Content-Type header, UTF-8 when none is named. Null headers are
      // treated as none, and an unknown charset name falls back to UTF-8 below.
      String charset = HttpHeaderParser.parseCharset(response.headers != null ? response.headers : Collections.<String, String>emptyMap(), "UTF-8");
      try {
        return new String(response.data, charset);
      } catch (UnsupportedEncodingException e) {
        return new String(response.data, StandardCharsets.UTF_8);
      }
    }

    @Override
    public Map<String, String> getHeaders() {
      return headers;
    }

    @Override
    public byte[] getBody() {
      return body;
    }

    @Override
    public String getBodyContentType() {
      // Without a type, Volley's default "application/x-www-form-urlencoded; charset=UTF-8" is
      // sent.
      return contentType != null ? contentType : super.getBodyContentType();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
      // Used on the queue path. The blocking path reads the raw response with bodyOf itself.
      return Response.success(bodyOf(response), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
      // Blocking requests have no listener, so nothing is delivered for them.
      if (listener != null) listener.onResponse(response);
    }
  }
}
