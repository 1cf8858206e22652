/*
 * Builds an invitation form with a title spinner, recipient and location fields, and tappable date
 * and time labels. In onCreate it shows a loader and fetches from FavouriteApi with the app token,
 * handing the response to SuperHeroCallback. The activity is the listener for the spinner and for
 * both picker dialogs, so each choice is written straight back into its view or field. The create
 * button is handled by ClickHandler.
 */
package com.drabelix.maker.greetingcard.design.creator

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.AppCompatSpinner
import db.ApiClientHolder
import db.FavouriteApi
import app.click.ClickHandler
import app.listeners.AppUtils
import app.listeners.DatePickerClickListener
import app.listeners.SuperHeroCallback
import app.listeners.TimePickerClickListener
import java.util.ArrayList
import java.util.Calendar

class CustomInvitation : BaseActivity(), AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    companion object {
        const val NO_SELECTION = 0
    }
    lateinit var titleSpinner: AppCompatSpinner
    lateinit var toEditText: EditText
    lateinit var locationEditText: EditText
    lateinit var dateView: TextView
    lateinit var timeView: TextView
    /**
     * Starts empty; onItemSelected indexes into it, so its order must match the spinner's adapter
     * positions.
     */
    lateinit var titles: ArrayList<String>
    /**
     * Stays empty until the spinner reports a selection.
     */
    var selectedTitle=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_invitation)

        titleSpinner=findViewById(R.id.title)
        dateView=findViewById(R.id.dates)
        timeView=findViewById(R.id.times)
        toEditText=findViewById(R.id.et_to)
        locationEditText=findViewById(R.id.loactions)
        findViewById<Button>(R.id.createCard).setOnClickListener(ClickHandler(this))
        titles= ArrayList()
        titleSpinner.onItemSelectedListener = this
        AppUtils.showLoader(this@CustomInvitation)
        var api= ApiClientHolder.getInstance().create(FavouriteApi::class.java)
        api.fetch(resources.getString(R.string.token)).enqueue(SuperHeroCallback(this))

        val calendar = Calendar.getInstance()
        val day = calendar[Calendar.DAY_OF_MONTH]
        val month = calendar[Calendar.MONTH]
        val year = calendar[Calendar.YEAR]
        // Calendar.MONTH counts from 0, so +1 is added; MONTH 2 is shown as 3, giving day/3/year.
        dateView.text=""+day+"/"+(month+1)+"/"+year
        dateView.setOnClickListener(DatePickerClickListener(this,year,month,day))

        val hour = calendar[Calendar.HOUR_OF_DAY]
        val minute = calendar[Calendar.MINUTE]
        // The numbers are not zero-padded, so 9:05 shows as "9:5".
        timeView.text=""+hour+":"+minute
        timeView.setOnClickListener(TimePickerClickListener(this,hour,minute))

    }
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Writes year/month/day, the reverse of the starting day/month/year text; the dialog's
        // month is also zero-based.
        dateView.text=""+year+"/"+(month+1)+"/"+dayOfMonth
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Throws if the spinner has more positions than titles holds.
        selectedTitle=titles[position]
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        // Same unpadded format as the starting text, so 14:03 becomes "14:3".
        timeView.text=""+hourOfDay+":"+minute
    }
}
