/*
 * Inflates the reminder form, looks up its add button and five text fields into local variables,
 * then logs a fragment_set_reminder_enter analytics event.
 */
package app.favourite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.listeners.AppUtils
import com.drabelix.maker.greetingcard.design.creator.R

class SetReminderFragment : BaseBackgroundFragment()
{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // With attachToRoot false, the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_set_reminder, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        val addTaskBtn: Button = view.findViewById(R.id.addTask)
        val taskEvent: EditText = view.findViewById(R.id.taskEvent)
        val taskTime: EditText = view.findViewById(R.id.taskTime)
        val taskDate: EditText = view.findViewById(R.id.taskDate)
        val taskEventDes: EditText = view.findViewById(R.id.addTaskDescription)
        val taskTitle: EditText = view.findViewById(R.id.addTaskTitle)

        AppUtils.logAnalyticsEvent(requireContext(), "fragment_set_reminder_enter")
    }
}
