/*
 * Builds and caches the Retrofit clients for the backend's two path roots, /api/ and /admin/, both
 * exposing SupervApiService with Gson conversion. Each getter creates its service on the first
 * call and returns the cached static instance after that, and the public static fields can also be
 * read or replaced directly. baseUrl lets a system property point both roots at another host.
 */
package pe.alrelor.app.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SupervApiAdapter {

    public static SupervApiService userApiService;
    public static SupervApiService adminApiService;
    public static SupervApiService fallbackApiService;

    public static SupervApiService getUserApiService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        // A 60-second read and connect timeout goes into a fresh builder on every call, but that
        // builder is only used while the cached service is still null.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        // Only the first call builds Retrofit; later calls return the same proxy, so setting the
        // backend property after that first call does not change an already built service.
        if (userApiService==null){

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl("https://backend.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient(httpClient))
                    .build();

            userApiService = retrofit.create(SupervApiService.class);
        }
        return userApiService;
    }

    public static SupervApiService getAdminApiService() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        if (adminApiService==null){

            // Same steps as the user service, differing only in the /admin/ root, so admin paths
            // resolve under that prefix.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl("https://backend.example/admin/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient(httpClient))
                    .build();

            adminApiService = retrofit.create(SupervApiService.class);
        }
        return adminApiService;
    }

    /**
     * The system property "pe.alrelor.backend" (for example http://127.0.0.1:8080) takes the place
     * of the scheme and host of a coded base URL; without it the coded address stays.
     */
    public static String baseUrl(String url) {
        String backend = System.getProperty("pe.alrelor.backend");
        return backend == null ? url : url.replaceFirst("^https://[^/]+", backend);
    }
}
