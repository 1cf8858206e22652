/*
 * Retrofit callback that fills the grid of a CutomBackgroundActivity with backgrounds from the
 * returned categories. On a successful response it walks every category and sets activity.items to
 * that category's genericBgs. For each one it then launches a main-thread coroutine that builds a
 * BackgroundAdapter and a three-column GridLayoutManager for activity.recyclerView. Each launch
 * replaces the previous adapter, so the backgrounds of the last category stay on screen. A failure
 * or an unsuccessful response leaves the screen unchanged.
 */
package app.listeners

import android.util.Log
import app.ads.CategoryItem
import app.adapter.BackgroundAdapter
import androidx.recyclerview.widget.GridLayoutManager
import com.drabelix.maker.greetingcard.design.creator.CutomBackgroundActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the backgrounds of the returned categories in activity.recyclerView.
 */
class BackgroundListCallback(private val activity: CutomBackgroundActivity) : Callback<List<CategoryItem>> {
    override fun onFailure(call: Call<List<CategoryItem>>, e: Throwable) {
        Log.d("TAG", "onFailure: $call")
        Log.d("TAG", "onFailure: " + e.message)

    }

    override fun onResponse(
        call: Call<List<CategoryItem>>,
        response: Response<List<CategoryItem>>
    ) {
        if (response.isSuccessful) {
        val body = response.body()
        Log.d("TAG", "onResponse: $call")
        // A successful response with a null body, such as an empty 204 reply, throws here at !!.
        val list = ArrayList(response.body()!!)
            // Reads the first element, if the body holds any category.
            Log.d("TAG22", "onResponse: " + list.size + " " + body!!.firstOrNull()?.catId)
        for (item in list) {
            activity.items = item.genericBgs
            activity.apply {
                CoroutineScope(Dispatchers.Main).launch {
                        Log.d("TAG", "loadImages: " + items.size)

                        adapter =
                            BackgroundAdapter(item.genericBgs, activity, activity, category)
                        recyclerView.layoutManager = GridLayoutManager(baseContext, 3)
                        recyclerView.adapter = adapter
                }
            }
        }
        list.size
    }

    }
}
