/*
 * Wraps the two queue endpoints of a JSON HTTP service. One reads the next queue elements and one
 * acknowledges them, and each comes as a blocking call and as a listener-based call. Every method
 * builds the same request parts (an endpoint path, an optional amount query parameter, an
 * authToken header, a JSON content type and the Authorization auth name) and hands them with GET
 * to the stored ApiInvoker. Blocking calls refuse to run on the Android main thread and turn
 * Volley failures that carry an HTTP response into ApiException with that status. Async calls send
 * every failure, including deserialization errors, to the caller's error listener.
 */
package io.swagger.client.api;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.swagger.client.ApiException;
import io.swagger.client.ApiInvoker;
import io.swagger.client.Pair;
import io.swagger.client.model.QueueResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Holds one ApiInvoker and a base URL that every request of the instance is sent to. Both are
 * package-visible fields, so a change through setBasePath affects all later calls made through
 * this object.
 */
public class QueueApi {
    /**
     * Default server root, passed to the invoker together with an endpoint path such as
     * /json/v1/queue/me. It is read at call time, so a change takes effect on the next request.
     */
    String basePath = "https://test-api.example";
  ApiInvoker apiInvoker;

  /**
   * The invoker is stored as given. Every blocking and async method calls a method on it, so a
   * null here only fails, with a NullPointerException, when a request is first made.
   */
  public QueueApi(ApiInvoker apiInvoker) {
    this.apiInvoker = apiInvoker;
  }

  /**
   * Registers the header on the wrapped invoker rather than on this object, so it is kept wherever
   * that invoker keeps its headers.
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
   * Acknowledges the next elements in the queue.
   * @param authToken authentication token (required)
   * @param amount amount of elements (optional)
   */
  public void ackQueueElements (String authToken, Integer amount) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    // The blocking call waits on the network, so it is rejected on the main thread before any
    // request part is built. Callers must run it on a worker thread.
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    HttpEntity localVarPostBody = null;
    
    // check the required parameter 'authToken'; the error is only built, not thrown
    if (authToken == null) {
    	VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling queueAckQueueElements", new ApiException(400, "Missing the required parameter 'authToken' when calling queueAckQueueElements"));
    }

    
    // create path and map variables
    String localVarPath = "/json/v1/queue/me/ack".replaceAll("\\{format\\}","json");

    // query params
    List<Pair> queryParams = new ArrayList<Pair>();
    Map<String, String> headerParams = new HashMap<String, String>();
    Map<String, String> formParams = new HashMap<String, String>();

    
    // The amount goes into the query string under the name amount, with an empty collection format
    // because it is a single value.
    queryParams.addAll(ApiInvoker.parameterToPairs("","amount", amount));

    // The token travels as a request header named authToken, not as a query parameter.
    headerParams.put("authToken", ApiInvoker.parameterToString(authToken));

    
    final String localVarContentType = "application/json";
    
    if(localVarContentType.startsWith("multipart/form-data")) {
      MultipartEntityBuilder localVarBuilder = MultipartEntityBuilder.create();
      localVarPostBody = localVarBuilder.build();
    } 
    
    
    // Only the name of the auth scheme is passed here; how it is applied is left to the invoker.
    String[] authNames = new String[] { "Authorization" };
    
    try {
       // The response body is discarded, and success is signalled only by returning normally.
       apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames);
      return;
    } catch (ApiException ex) {
       throw ex;
    }
    catch(InterruptedException ex){
		throw ex;
	}
    catch (ExecutionException ex) {
		// Unwraps a Volley failure that got a reply from the server. For example, a 404 reply
		// becomes ApiException with code 404 and the Volley message. A failure without a
		// networkResponse falls through, and the original ExecutionException is rethrown.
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
   * Listener form of ackQueueElements. It does no main-thread check, returns at once, and passes
   * the raw response string to successListener without deserializing it.
   */
  public void ackQueueElementsAsync( 
		String authToken, Integer amount,
	  final Response.Listener<String> successListener,
	  final Response.ErrorListener errorListener
  ) {
		
		HttpEntity localVarPostBody = null;
		
		// check the required parameter 'authToken'; the error is only built, not thrown
		if (authToken == null) {
			VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling queueAckQueueElements", new ApiException(400, "Missing the required parameter 'authToken' when calling queueAckQueueElements"));
		}

		
		// create path and map variables
		String localVarPath = "/json/v1/queue/me/ack".replaceAll("\\{format\\}","json");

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
			this.apiInvoker.invokeAPIAsync(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames, new Response.Listener<String>() {
                @Override
                public void onResponse(String localVarResponse) {
                    successListener.onResponse(localVarResponse);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // HTTP and network errors reach the caller's listener as the VolleyError that
                    // Volley produced, with no conversion to ApiException.
                    errorListener.onErrorResponse(error);
                }
            });
		} catch (ApiException ex) {
			// An ApiException thrown while the request is being set up is reported through
			// errorListener instead of escaping, so the caller sees every failure in one place.
			errorListener.onErrorResponse(new VolleyError(ex));
		}
	}

  /**
   * Gets the next elements in the queue.
   * @param authToken authentication token (required)
   * @param amount amount of elements (optional)
   * @return QueueResult
   */
  public QueueResult getQueueElements (String authToken, Integer amount) throws ApiException, InterruptedException, TimeoutException, ExecutionException {
    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
      throw new NetworkOnMainThreadException();
    }
    HttpEntity localVarPostBody = null;
    
    // check the required parameter 'authToken'; the error is only built, not thrown
    if (authToken == null) {
    	VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling queueGetQueueElements", new ApiException(400, "Missing the required parameter 'authToken' when calling queueGetQueueElements"));
    }

    
    // create path and map variables
    String localVarPath = "/json/v1/queue/me".replaceAll("\\{format\\}","json");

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
      String localVarResponse = apiInvoker.invokeAPI(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames);
      // A null body gives a null result instead of a deserialization attempt, so callers must
      // handle null.
      if(null != localVarResponse){
        // Parses the JSON body with the invoker's own JSON object, so model mapping follows
        // whatever settings that invoker holds.
        return (QueueResult) ApiInvoker.deserialize(localVarResponse,"", QueueResult.class, apiInvoker.getJson());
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
   * Listener form of getQueueElements. The body is deserialized on the success path, and a parse
   * failure is turned into a VolleyError for errorListener, so successListener only ever receives
   * a parsed QueueResult.
   */
  public void getQueueElementsAsync( 
		String authToken, Integer amount,
	  final Response.Listener<QueueResult> successListener,
	  final Response.ErrorListener errorListener
  ) {
		
		HttpEntity localVarPostBody = null;
		
		// check the required parameter 'authToken'; the error is only built, not thrown
		if (authToken == null) {
			VolleyError bodyreq = new VolleyError("Missing the required parameter 'authToken' when calling queueGetQueueElements", new ApiException(400, "Missing the required parameter 'authToken' when calling queueGetQueueElements"));
		}

		
		// create path and map variables
		String localVarPath = "/json/v1/queue/me".replaceAll("\\{format\\}","json");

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
			this.apiInvoker.invokeAPIAsync(basePath, localVarPath, "GET", queryParams, localVarPostBody, headerParams, formParams, localVarContentType, authNames, new Response.Listener<String>() {
                @Override
                public void onResponse(String localVarResponse) {
                    try {
						// QueueApi.this is needed because inside the anonymous listener a plain
						// this would refer to the listener itself.
						successListener.onResponse((QueueResult) ApiInvoker.deserialize(localVarResponse,"", QueueResult.class, QueueApi.this.apiInvoker.getJson()));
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
   * Changes the target server for later requests of this instance. A request already handed to the
   * invoker keeps the old value, because the string was passed by value at call time.
   */
  public void setBasePath(String basePath) {
    this.basePath = basePath;
  }
}
