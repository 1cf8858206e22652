/*
 * Opens a background list for the category passed in the intent and requests data from
 * FavouriteApi with the app token. BackgroundListCallback receives this activity so it can reach
 * its RecyclerView and items.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import db.ApiClientHolder
import db.FavouriteApi
import app.listeners.BackgroundListCallback
import app.adapter.BackgroundAdapter
import app.ads.TemplateItem

class CutomBackgroundActivity : BaseActivity() {
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: BackgroundAdapter
    var items = mutableListOf<TemplateItem>()
    lateinit var category: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cutom_background)
        recyclerView=findViewById(R.id.bgRecycler)
        // The string template turns a missing extra into the text "null", not a null value.
        category="${intent.getStringExtra("category")}"
        items.clear()
        var r=ApiClientHolder.getInstance().create(FavouriteApi::class.java)
            r.fetch(resources.getString(R.string.token)).enqueue(BackgroundListCallback(this))
    }
}
