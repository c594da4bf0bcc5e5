/*
 * Builds the app's HTTP stack as Dagger singletons: a disk cache, a Gson set up for Joda time
 * types and underscore field names, an OkHttpClient, a Retrofit on top of the client and Gson, and
 * a Picasso that downloads through the same client. Dagger orders creation by dependencies, so the
 * Cache, AccountManager and AppIdStorage feed the client, and the client feeds both Retrofit and
 * Picasso. The client's two interceptors add headers only to requests whose URL contains the
 * server API URL, and they report 401 responses on the default EventBus. The image downloader
 * wraps calls on Picasso.get() for named images resolved through imageUrl, local files and plain
 * URLs.
 */
package com.ralvevex.app13401.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.ralvevex.app13401.AppIdStorage
import com.ralvevex.app13401.component.AccountManager
import com.ralvevex.app13401.component.network.ImageDownloader
import com.ralvevex.app13401.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13401.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13401.util.gson.LocalTimeSerializer
import com.ralvevex.app13401.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
class RestModule {

    /**
     * The size is computed as an Int and then widened to Long: 10 * 1024 * 1024 = 10,485,760 bytes
     * in the application's cache directory.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache
            = Cache(application.cacheDir, (10 * 1024 * 1024).toLong())

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        // The registered adapters handle Joda LocalDateTime and LocalTime in place of Gson's
        // default reflection.
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        gsonBuilder.registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        // This policy maps a Kotlin field such as imageName to the JSON key image_name, in both
        // directions.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return gsonBuilder.create()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage, cache: Cache): OkHttpClient {
        val builder = OkHttpClient.Builder()
                .addInterceptor(Interceptor {
                    // A request whose URL does not contain the server API URL is passed on
                    // unchanged, with no token, app id or version header.
                    if (!isGeekApsApiCall(it)) {
                        return@Interceptor it.proceed(it.request())
                    }

                    val request = it.request().newBuilder()
                    // When no token is stored, the request is sent without an Authorization
                    // header. When one is stored, the value is AUTH_PREFIX, then a space, then the
                    // restored token.
                    if (accountManager.isTokenExist()) {
                        Timber.d("from account")
                        request.addHeader(AUTH_HEADER_NAME, "$AUTH_PREFIX ${accountManager.restoreAccessToken()}")
                    }
                    // Every API call carries the app id, whether or not a token exists.
                    request.addHeader(APP_ID_HEADER_NAME, appIdStorage.appId.toString())
                    val builtRequest = request.build()
                    val response = it.proceed(builtRequest)
                    // The 401 is only announced on the EventBus. The same response is still
                    // returned, so the caller also sees the failure.
                    if (response.code == 401) {
                        Timber.d("Unauthorized request: + ${builtRequest.url}")
                        EventBus.getDefault().post(UnauthorizedReceivedEvent())
                    }
                    return@Interceptor response
                })
                .addInterceptor(Interceptor {
                    // This interceptor applies the same URL check, then adds the appVersion header
                    // with a fixed value to API calls only.
                    if (!isGeekApsApiCall(it)) {
                        return@Interceptor it.proceed(it.request())
                    }
                    val request = it.request()
                            .newBuilder()
                            .addHeader(VERSION_HEADER_NAME, "1.0.2")
                            .build()

                    return@Interceptor it.proceed(request)
                })
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache)
        // Connect, read and write each time out after 60 seconds, and responses go through the
        // shared 10 MiB cache.
        return builder.build()
    }

    /**
     * This is a plain substring match on the full URL string, query included, and it logs the
     * result on every call through either interceptor.
     */
    private fun isGeekApsApiCall(chain: Interceptor.Chain): Boolean {
        val isApiCall = chain.request().url.toString().contains(com.ralvevex.app13401.Configuration.SERVER_API_URL)
        Timber.d("isGeekApsApiCall = $isApiCall")
        return isApiCall
    }

    /**
     * The base URL is the same string the interceptors match against, so every Retrofit call gets
     * the auth, app id and version headers. The coroutine adapter lets API interfaces return
     * Deferred results.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson,
                                 okHttpClient: OkHttpClient)
        : Retrofit = Retrofit.Builder()
                                .addConverterFactory(GsonConverterFactory.create(gson))
                                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                                .baseUrl(com.ralvevex.app13401.Configuration.SERVER_API_URL)
                                .client(okHttpClient)
                                .build()

    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        return Picasso.Builder(context)
                .downloader(OkHttp3Downloader(okHttpClient))
                .build()
    }

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader {
        // Every method below loads through the global Picasso.get() instance and ignores the
        // picasso parameter.
        return object : ImageDownloader {
            /**
             * The callback runs only when a bitmap loads. On failure the exception is printed and
             * the callback is never called.
             */
            override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
                Picasso.get().load(imageUrl(imageName))
                        .into(object : Target {
                            override fun onPrepareLoad(placeHolderDrawable: Drawable?) { }

                            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                                e?.printStackTrace()
                            }

                            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                                callback.invoke(BitmapDrawable(bitmap))
                            }
                        })
            }

            /**
             * Loads a local file, showing the placeholder resource until it is decoded.
             */
            override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
                Picasso.get().load(localImage)
                        .placeholder(placeholderId)
                        .into(target)
            }

            override fun downloadArtyGeekImage(target: ImageView, imageName: String?, placeholderId: Int?, errorResId: Int?, onLoadFinishedListener: ((Boolean) -> Unit)?) {
                val creator = Picasso.get().load(imageUrl(imageName ?: " ")) // a blank name stands in for a missing one
                // let returns the RequestCreator when placeholderId is set, so noPlaceholder runs
                // only for null. For example, null gives null == null, so noPlaceholder is called,
                // while a resource id sets that placeholder and skips the call.
                if (placeholderId?.let { creator.placeholder(it) } == null) {
                    creator.noPlaceholder()
                }
                // The error drawable is set only when one is supplied.
                if (errorResId != null) {
                    creator.error(errorResId)
                }
                // The listener gets true on success and false on failure, and the failure's stack
                // trace is printed afterwards.
                if (onLoadFinishedListener != null) {
                    creator.into(target, object : Callback {
                        override fun onSuccess() {
                            onLoadFinishedListener.invoke(true)
                        }

                        override fun onError(e: Exception?) {
                            onLoadFinishedListener.invoke(false)
                            e?.printStackTrace()
                        }

                    })
                } else {
                    creator.into(target)
                }
            }

            override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView) {
                // fit() sizes the image to the ImageView's measured bounds, centerCrop fills those
                // bounds, and noFade turns off the fade-in.
                Picasso.get().load(imageUrl(imageName))
                    .placeholder(placeholderId)
                    .fit().centerCrop().noFade()
                    .into(target)
            }

            override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
                // The URL is used as given and is not passed through imageUrl.
                Picasso.get().load(simpleImageUrl)
                    .placeholder(placeholderId)
                    .into(target)
            }

            override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView) {
                // The image is scaled to the given width and height, and centerInside keeps the
                // whole image within that box.
                Picasso.get().load(imageUrl(imageName))
                    .placeholder(placeholderId)
                    .resize(targetWidth, targetHeight)
                    .centerInside()
                    .into(target)
            }

            override fun prefetchArtyGeekImage(imageName: String?) {
                // fetch() downloads into Picasso's caches without a target, so a later load of the
                // same URL can be served from cache.
                Picasso.get().load(imageUrl(imageName)).fetch()
            }
        }
    }

}

/**
 * These headers are added only to requests that pass the isGeekApsApiCall check.
 */
private const val VERSION_HEADER_NAME = "appVersion"
private const val AUTH_HEADER_NAME = "Authorization"
private const val AUTH_PREFIX = "bearer "
private const val APP_ID_HEADER_NAME = "appId"
