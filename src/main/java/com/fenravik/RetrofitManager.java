/*
 * Builds and holds a Retrofit client with OkHttp timeouts and a default base URL taken from
 * RxConfig, and with JSON handled by a customised Gson. The constructor prepares both builders.
 * Callers may then add interceptors or a cache and must call build() before createService(Class),
 * because retrofit stays null until build() or the two-argument createService runs. That
 * two-argument method rebuilds the OkHttp client and Retrofit on every call and stores them, so
 * later createService(Class) calls use its base URL.
 */
package com.fenravik;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenravik.objectAdapter.DoubleDefaultAdapter;
import com.fenravik.objectAdapter.IntegerDefaultAdapter;
import com.fenravik.objectAdapter.LongDefaultAadapter;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static volatile RetrofitManager retrofitManager;
    private OkHttpClient.Builder okHttpClientBuilder;
    private Retrofit.Builder   retrofitBuilder;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private Gson gson;

    /**
     * Double-checked lazy singleton on a volatile field.
     */
    public static RetrofitManager getInstance() {
        if ( retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if ( retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    public RetrofitManager(){
        // The timeouts are read from RxConfig once, in seconds, when the manager is constructed.
        okHttpClientBuilder = new OkHttpClient.Builder().connectTimeout( RxConfig.getConnectTimeOut(), TimeUnit.SECONDS)
                .readTimeout( RxConfig.getReadTimeOut(),     TimeUnit.SECONDS)
                .writeTimeout( RxConfig.getWriteTimeOut(),   TimeUnit.SECONDS);
        // Creating the converter here calls getGson, so the Gson instance exists as soon as
        // construction finishes.
        retrofitBuilder = new Retrofit.Builder().baseUrl( RxConfig.getBaseUrl())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory( GsonConverterFactory.create(getGson()));

    }

    private Gson getGson(){
        // Built once and cached in the field; later calls return the same instance.
        if(gson==null){
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient mode lets the parser accept some JSON that strict parsing would reject.
            gsonBuilder.setLenient();// json宽松
            // 字段名取自 ParamNames 注解
            gsonBuilder.setFieldNamingStrategy( new AnnotateNaming());
            gsonBuilder.serializeNulls();// null值不过滤
            // Each adapter is registered for both the boxed and the primitive type, so int and
            // Integer fields, for example, are read the same way.
            gsonBuilder.registerTypeAdapter( Integer.class, new IntegerDefaultAdapter());
            gsonBuilder.registerTypeAdapter( int.class, new IntegerDefaultAdapter());
            gsonBuilder.registerTypeAdapter( Double.class, new DoubleDefaultAdapter());
            gsonBuilder.registerTypeAdapter( double.class, new DoubleDefaultAdapter());
            gsonBuilder.registerTypeAdapter( long.class, new LongDefaultAadapter());
            gsonBuilder.registerTypeAdapter( Long.class, new LongDefaultAadapter());
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public OkHttpClient.Builder getOkHttpClientBuilder(){

        return okHttpClientBuilder;
    }

    public Retrofit.Builder getRetrofitBuilder(){

        return retrofitBuilder;
    }

    public RetrofitManager addInterceptor(Interceptor interceptor){
        // A null interceptor is skipped. Returning this allows calls to be chained before build().
        if(interceptor!=null)okHttpClientBuilder.addInterceptor( interceptor);

        return this;
    }

    public RetrofitManager setCache(Cache cache){
        if(cache!=null)okHttpClientBuilder.cache( cache);

        return this;
    }

    public RetrofitManager build(){
        // Interceptors or a cache added after this call take effect only at the next build().
        okHttpClient = okHttpClientBuilder.build();
        retrofitBuilder.client( okHttpClient);
        retrofit =  retrofitBuilder.build();
        return this;
    }

    public <T> T createService(final Class<T> service){

        // Throws a NullPointerException if neither build() nor the two-argument createService has
        // run yet.
        return retrofit.create(service);
    }

    public <T> T createServiceAb(final Class<T> service){

        // The empty URL makes the two-argument overload fall back to RxConfig's base URL.
        return createService(service,"");
    }

    /**
     * 不同环境
     * @param service
     * @param baseUrl
     * @param <T>
     * @return
     */
    public <T> T createService(final Class<T> service,String baseUrl){
        if(!TextUtils.isEmpty(baseUrl)){
            // The base URL is set on the shared builder, so it stays in effect for any later
            // build() until it is set again.
            retrofitBuilder.baseUrl(baseUrl);
        }else{
            retrofitBuilder.baseUrl( RxConfig.getBaseUrl());
        }
        okHttpClient = okHttpClientBuilder.build();
        retrofitBuilder.client( okHttpClient);
        retrofit =  retrofitBuilder.build();
        return retrofit.create(service);
    }


    //注解使用
    private static class AnnotateNaming implements FieldNamingStrategy {
        @Override
        public String translateName(Field field) {
            // Fields with the annotation use its value as the JSON name. Other fields keep their
            // Java name unchanged through IDENTITY.
            ParamNames paramName = field.getAnnotation(ParamNames.class);
            return paramName == null ? FieldNamingPolicy.IDENTITY.translateName(
                    field) : paramName.value();
        }
    }
}
