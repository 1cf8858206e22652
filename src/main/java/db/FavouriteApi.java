package db;

import app.ads.CategoryItem;
import app.model.Category2;
import java.util.List;
import model.TemplateItem;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The content server's catalogues (templates and backgrounds). */
public interface FavouriteApi {
    @GET("templates")
    Call<List<Category2>> getTemplates(@Query("token") String token);

    /** The template with that id, in a list that is empty when there is none. */
    @GET("template")
    Call<List<TemplateItem>> getTemplate(@Query("id") String id);

    @GET("templates")
    Call<List<Category2>> getSuperHeroes(@Query("token") String token);

    @GET("templates")
    Call<List<Category2>> getCategories(@Query("token") String token);

    @GET("backgrounds")
    Call<List<CategoryItem>> getBackgrounds(@Query("token") String token);

    @GET("backgrounds")
    Call<List<CategoryItem>> fetch(@Query("token") String token);

    @GET("stickers")
    Call<List<CategoryItem>> getStickers(@Query("token") String token);
}
