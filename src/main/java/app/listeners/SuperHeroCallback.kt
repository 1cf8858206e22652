/*
 * Retrofit callback that appends each returned category name to invitation.titles and then sets
 * that list as the adapter of invitation.titleSpinner. A failure, a missing body and each non-null
 * item all close the loader through AppUtils.dismissLoader. A list that is empty or holds only
 * nulls leaves the loader showing.
 */
package app.listeners

import android.util.Log
import android.widget.ArrayAdapter
import app.ads.CategoryItem
import com.drabelix.maker.greetingcard.design.creator.CustomInvitation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Adds category names to invitation.titles and binds them to the invitation.titleSpinner spinner.
 */
class SuperHeroCallback(private val invitation: CustomInvitation) : Callback<List<CategoryItem>> {
    override fun onFailure(call: Call<List<CategoryItem>>, t: Throwable) {
        AppUtils.dismissLoader()
    }

    override fun onResponse(call: Call<List<CategoryItem>>, response: Response<List<CategoryItem>>) {
        // An error status has no body; it is handled as a failure.
        val body = response.body() ?: return onFailure(call, HttpException(response))
        try {
                // The coroutine starts on IO only to copy the body, then switches to Main, where
                // the list and spinner are updated. The try covers just the launch, so errors
                // inside the coroutine never reach this catch.
                CoroutineScope(Dispatchers.IO).launch {
                    val list = ArrayList(body)
                    withContext(Dispatchers.Main) {
                        // titles is only appended to, never cleared, so a second response adds its
                        // names after the first set.
                        for (item in list) {
                            if (item != null) {
                                invitation.titles.add(item.catName.toString())
                                Log.e("", "loadList: " + item.catName)
                                // Runs once per non-null item, but after the first call the dialog
                                // is no longer showing, so the later calls do nothing.
                                AppUtils.dismissLoader()
                            }
                        }

                        invitation.titleSpinner.adapter = invitation.run {
                            ArrayAdapter(invitation, android.R.layout.simple_list_item_1, invitation.titles)
                        }
                    }
                }
        } catch (ignored: Exception) {
        }
    }
}
