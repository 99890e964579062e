/*
 * Retrofit GET to any full URL that streams the body rather than buffering it, wrapped in an
 * RxJava Observable.
 */
package de.zenvimex.logistics.habbl.work.api.logic;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloader {
    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl);
}
