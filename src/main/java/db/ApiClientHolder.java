package db;

import android.content.Context;
import com.drabelix.maker.greetingcard.design.creator.AppClass;
import com.drabelix.maker.greetingcard.design.creator.R;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Holds the Retrofit client of the content server; the base URL is R.string.content_base_url. */
public class ApiClientHolder {
    public static Retrofit instance = create(AppClass.Companion.getInstance());

    static Retrofit create(Context context) {
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.content_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getInstance() {
        return instance;
    }

    public static Retrofit getRetrofit() {
        return instance;
    }

    public static Retrofit getClient() {
        return instance;
    }
}
