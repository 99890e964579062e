/*
 * Wraps three endpoints under the test path of the same JSON HTTP service: one generates queue
 * elements, one pings, and one is the speed endpoint. Each comes as a blocking call and as a
 * listener-based call. Every method builds a GET request from an endpoint path, optional query
 * parameters, an optional authToken header, a JSON content type and the Authorization auth name,
 * and passes it to the ApiInvoker stored in the instance. Blocking calls throw
 * NetworkOnMainThreadException on the main thread, deserialize the body with the invoker's JSON
 * settings, and turn Volley failures carrying an HTTP response into ApiException. Async calls
 * forward the parsed result to the success listener and every failure to the error listener.
 */
package io.swagger.client.api;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.PingResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Same structure as the queue client: a replaceable base URL and one ApiInvoker that carries out
 * every request.
 */
public class TestApi {
    /**
     * Default server root, passed with each endpoint path; setBasePath replaces it for later
     * calls.
     */
    String basePath = "https://test-api.example";
  /**
   * Used by all six request methods. It performs the HTTP work and supplies the JSON object used
   * for deserialization.
   */
  ApiInvoker apiInvoker;

  public TestApi(ApiInvoker apiInvoker) {
    this.apiInvoker = apiInvoker;
  }

  /**
   * Delegates to the invoker, so the header lives there and not in this class.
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

  /**
   * Takes effect on the next request. Requests already handed to the invoker keep the old value.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }

  /**
   * Generates queue elements.
   * @param authToken authentication token (required)
   * @param amount amount of elements to generate (required)
   * @return String
   */
  public String generateQueueElements (String authToken, Integer amount) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // Checked before anything else, so a call from the main thread fails fast without sending a
    // request.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    HttpEntity localVarPostBody = null;
    
    // check the required parameter 'authToken'; the error is only built, not thrown
    if (authToken == null) {
    	VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling testGenerateQueueElements", new ApiException(400, "Missing the required parameter 'authToken' when calling testGenerateQueueElements"));
    }

    // check the required parameter 'amount'; the error is only built, not thrown
    if (amount == null) {
    	VolleyError bodyreq = new VolleyError("Missing the required parameter 'amount' when calling testGenerateQueueElements", new ApiException(400, "Missing the required parameter 'amount' when calling testGenerateQueueElements"));
    }

    
    // create path and map variables
    String localVarPath = "/json/v1/test/queue/generate".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    Map<String, String> headerParams = new HashMap<String, String>();
    Map<String, String> formParams = new HashMap<String, String>();

    
    // Here amount is documented as required, yet it is still sent as an ordinary query parameter
    // named amount.
    queryParams.addAll(ApiInvoker.parameterToPairs("","amount", amount));

    headerParams.put("authToken", ApiInvoker.parameterToString(authToken));

    
    final String localVarContentType = "application/json";
    
    if(localVarContentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
      localVarPostBody = localVarBuilder.build();
    } 
    
    
    // Names the auth scheme the invoker should apply. Only the name is passed, not a credential.
    String[] authNames = new String[] { "Authorization" };
    
    try {
      // Blocks until the invoker returns the body or throws one of the checked exceptions handled
      // below.
      String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames);
      if(null != localVarResponse){
        // Even a plain String result goes through the invoker's deserializer with the String
        // class. The text returned is what that deserializer produces, which may not match the raw
        // body exactly.
        return (String) ApiInvoker.deserialize(localVarResponse,"", String.class, apiInvoker.getJson());
      } else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
    catch(InterruptedException ex){
		// Interruption is rethrown unchanged, so the caller sees the original exception type.
		throw ex;
	}
    catch (ExecutionException ex) {
		// Only a VolleyError with a networkResponse is rewritten, and it keeps its HTTP status.
		// For example, a 500 reply becomes ApiException(500, message). Any other cause leaves the
		// ExecutionException as it was.
		if(ex.getCause() instanceof VolleyError) {
			VolleyError volleyError = (VolleyError)ex.getCause();
			if (volleyError.networkResponse!=null) {
				throw new ApiException(volleyError.networkResponse.statusCode, volleyError.getMessage());
			}
		}
		throw ex;
	}
    catch(TimeoutException ex){
		throw ex;
	}
  }

  /**
   * Listener form of generateQueueElements. It does no main-thread check, the call returns at
   * once, and the result arrives through one of the two listeners.
   */
  public void generateQueueElementsAsync( 
		String authToken, Integer amount,
	  final Response.Listener<String> successListener,
	  final Response.ErrorListener errorListener
  ) {
		
		HttpEntity localVarPostBody = null;
		
		// check the required parameter 'authToken'; the error is only built, not thrown
		if (authToken == null) {
			VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling testGenerateQueueElements", new ApiException(400, "Missing the required parameter 'authToken' when calling testGenerateQueueElements"));
		}

		// check the required parameter 'amount'; the error is only built, not thrown
		if (amount == null) {
			VolleyError bodyreq = new VolleyError("Missing the required parameter 'amount' when calling testGenerateQueueElements", new ApiException(400, "Missing the required parameter 'amount' when calling testGenerateQueueElements"));
		}

		
		// create path and map variables
		String localVarPath = "/json/v1/test/queue/generate".replaceAll("\\{format\\}","json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		
		queryParams.addAll(ApiInvoker.parameterToPairs("","amount", amount));

	    headerParams.put("authToken", ApiInvoker.parameterToString(authToken));

		
		final String localVarContentType = "application/json";
		
		if(localVarContentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			localVarPostBody = localVarBuilder.build();
		} 
		
		
		String[] authNames = new String[] { "Authorization" };

		try {
			// The raw body string from Volley goes to an adapter that deserializes it before
			// calling the caller's listener.
			this.apiInvoker.invokeAPIAsync(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames, new Response.Listener<String>() {
                @Override
                public void onResponse(String localVarResponse) {
                    try {
						// A deserialization failure is caught here and sent to errorListener, so
						// successListener is reached only with a parsed value.
						successListener.onResponse((String) ApiInvoker.deserialize(localVarResponse,"", String.class, TestApi.this.apiInvoker.getJson()));
					} catch (ApiException ex) {
						errorListener.onErrorResponse(new VolleyError(ex));
					}
                }
            }, new Response.ErrorListener() {
                // Volley errors, including HTTP error replies, are passed through unchanged rather
                // than converted to ApiException as in the blocking form.
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorListener.onErrorResponse(error);
                }
            });
		} catch (ApiException ex) {
			// Setup errors thrown synchronously by invokeAPIAsync are wrapped in VolleyError and
			// reported the same way as network errors.
			errorListener.onErrorResponse(new VolleyError(ex));
		}
	}

  /**
   * Pings the server.
   * @param authToken authentication token (required)
   * @return PingResult
   */
  public PingResult ping (String authToken) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    HttpEntity localVarPostBody = null;
    
    // check the required parameter 'authToken'; the error is only built, not thrown
    if (authToken == null) {
    	VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling testPing", new ApiException(400, "Missing the required parameter 'authToken' when calling testPing"));
    }

    
    // create path and map variables
    String localVarPath = "/json/v1/test/ping".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    Map<String, String> headerParams = new HashMap<String, String>();
    Map<String, String> formParams = new HashMap<String, String>();

    
    // Ping sends no query parameters, so the query list stays empty and only the authToken header
    // identifies the caller.
    headerParams.put("authToken", ApiInvoker.parameterToString(authToken));

    
    final String localVarContentType = "application/json";
    
    if(localVarContentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
      localVarPostBody = localVarBuilder.build();
    } 
    
    
    String[] authNames = new String[] { "Authorization" };
    
    try {
      String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames);
      if(null != localVarResponse){
        // A non-null body is parsed into PingResult. A null body returns null, so callers must
        // check before using the result.
        return (PingResult) ApiInvoker.deserialize(localVarResponse,"", PingResult.class, apiInvoker.getJson());
      } else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
    catch(InterruptedException ex){
		throw ex;
	}
    catch (ExecutionException ex) {
		if(ex.getCause() instanceof VolleyError) {
			VolleyError volleyError = (VolleyError)ex.getCause();
			// An HTTP error reply keeps its status code in the ApiException. A failure without a
			// networkResponse is rethrown as the original ExecutionException.
			if (volleyError.networkResponse!=null) {
				throw new ApiException(volleyError.networkResponse.statusCode, volleyError.getMessage());
			}
		}
		throw ex;
	}
    catch(TimeoutException ex){
		throw ex;
	}
  }

  /**
   * Listener form of ping. The success listener receives a parsed PingResult, and every failure,
   * including parse errors, goes to errorListener.
   */
  public void pingAsync( 
		String authToken,
	  final Response.Listener<PingResult> successListener,
	  final Response.ErrorListener errorListener
  ) {
		
		HttpEntity localVarPostBody = null;
		
		// check the required parameter 'authToken'; the error is only built, not thrown
		if (authToken == null) {
			VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling testPing", new ApiException(400, "Missing the required parameter 'authToken' when calling testPing"));
		}

		
		// create path and map variables
		String localVarPath = "/json/v1/test/ping".replaceAll("\\{format\\}","json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		
	    headerParams.put("authToken", ApiInvoker.parameterToString(authToken));

		
		final String localVarContentType = "application/json";
		
		if(localVarContentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			localVarPostBody = localVarBuilder.build();
		} 
		
		
		String[] authNames = new String[] { "Authorization" };

		try {
			this.apiInvoker.invokeAPIAsync(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames, new Response.Listener<String>() {
                @Override
                public void onResponse(String localVarResponse) {
                    try {
						// TestApi.this reaches the outer instance's field from inside the
						// anonymous listener. The field is read when the response arrives, so the
						// invoker held at that moment supplies the JSON settings.
						successListener.onResponse((PingResult) ApiInvoker.deserialize(localVarResponse,"", PingResult.class, TestApi.this.apiInvoker.getJson()));
					} catch (ApiException ex) {
						errorListener.onErrorResponse(new VolleyError(ex));
					}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorListener.onErrorResponse(error);
                }
            });
		} catch (ApiException ex) {
			errorListener.onErrorResponse(new VolleyError(ex));
		}
	}

  /**
   * Calls the speed test endpoint.
   * @param username (required)
   * @return String
   */
  public String testSpeed (String username) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // The speed endpoint also refuses the main thread before building its request.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    HttpEntity localVarPostBody = null;
    
    // check the required parameter 'username'; the error is only built, not thrown
    if (username == null) {
    	VolleyError bodyreq = new VolleyError("Missing the required parameter 'username' when calling testSpeed", new ApiException(400, "Missing the required parameter 'username' when calling testSpeed"));
    }

    
    // create path and map variables
    String localVarPath = "/json/v1/test/speed".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    Map<String, String> headerParams = new HashMap<String, String>();
    Map<String, String> formParams = new HashMap<String, String>();

    
    // username is the only input and goes into the query string. Unlike the other endpoints, no
    // authToken header is added here; only the Authorization auth name is passed to the invoker.
    queryParams.addAll(ApiInvoker.parameterToPairs("","username", username));

    
    final String localVarContentType = "application/json";
    
    if(localVarContentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
      localVarPostBody = localVarBuilder.build();
    } 
    
    
    String[] authNames = new String[] { "Authorization" };
    
    try {
      String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames);
      if(null != localVarResponse){
        return (String) ApiInvoker.deserialize(localVarResponse,"", String.class, apiInvoker.getJson());
      } else {
        return null;
      }
    } catch (ApiException ex) {
       throw ex;
    }
    catch(InterruptedException ex){
		throw ex;
	}
    catch (ExecutionException ex) {
		if(ex.getCause() instanceof VolleyError) {
			VolleyError volleyError = (VolleyError)ex.getCause();
			if (volleyError.networkResponse!=null) {
				// For example, a 401 reply becomes ApiException(401, message), so callers can
				// branch on the status code. Other causes propagate unchanged.
				throw new ApiException(volleyError.networkResponse.statusCode, volleyError.getMessage());
			}
		}
		throw ex;
	}
    catch(TimeoutException ex){
		throw ex;
	}
  }

  /**
   * Listener form of testSpeed. It takes no authToken, and the body is deserialized as a String
   * before it reaches successListener.
   */
  public void testSpeedAsync( 
		String username,
	  final Response.Listener<String> successListener,
	  final Response.ErrorListener errorListener
  ) {
		
		HttpEntity localVarPostBody = null;
		
		// check the required parameter 'username'; the error is only built, not thrown
		if (username == null) {
			VolleyError bodyreq = new VolleyError("Missing the required parameter 'username' when calling testSpeed", new ApiException(400, "Missing the required parameter 'username' when calling testSpeed"));
		}

		
		// create path and map variables
		String localVarPath = "/json/v1/test/speed".replaceAll("\\{format\\}","json");

		// query params
		List<Pair> queryParams = new ArrayList<Pair>();
		Map<String, String> headerParams = new HashMap<String, String>();
		Map<String, String> formParams = new HashMap<String, String>();

		
		queryParams.addAll(ApiInvoker.parameterToPairs("","username", username));

		
		final String localVarContentType = "application/json";
		
		if(localVarContentType.startsWith("multipart/form-data")) {
			MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
			localVarPostBody = localVarBuilder.build();
		} 
		
		
		String[] authNames = new String[] { "Authorization" };

		try {
			this.apiInvoker.invokeAPIAsync(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames, new Response.Listener<String>() {
                @Override
                public void onResponse(String localVarResponse) {
                    try {
						// Parse failures are redirected to errorListener, so no deserialization
						// exception reaches successListener.
						successListener.onResponse((String) ApiInvoker.deserialize(localVarResponse,"", String.class, TestApi.this.apiInvoker.getJson()));
					} catch (ApiException ex) {
						errorListener.onErrorResponse(new VolleyError(ex));
					}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    errorListener.onErrorResponse(error);
                }
            });
		} catch (ApiException ex) {
			// Synchronous setup failures also end in errorListener, so this method does not throw
			// ApiException to its caller.
			errorListener.onErrorResponse(new VolleyError(ex));
		}
	}
}
