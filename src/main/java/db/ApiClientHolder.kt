package db

import com.drabelix.maker.greetingcard.design.creator.AppClass
import com.drabelix.maker.greetingcard.design.creator.R
import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the Retrofit client of the content server; the base URL is R.string.content_base_url.
 * Callbacks run on the main thread (Retrofit's Android default, set here so that it holds on any VM).
 */
object ApiClientHolder {
    @JvmField
    val instance: Retrofit = Retrofit.Builder()
        .baseUrl(AppClass.instance!!.getString(R.string.content_base_url))
        .addConverterFactory(GsonConverterFactory.create())
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    @JvmStatic
    fun getInstance(): Retrofit = instance

    @JvmStatic
    fun getRetrofit(): Retrofit = instance

    @JvmStatic
    fun getClient(): Retrofit = instance
}
