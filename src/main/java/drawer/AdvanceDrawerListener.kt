/*
 * Forwards each drawer slide event to the AdvanceDrawerLayout. It sets the drawer view first and
 * then passes the slide offset. State changes and the remaining callbacks do nothing.
 */
package drawer

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.infideap.drawerbehavior.AdvanceDrawerLayout

class AdvanceDrawerListener(val advanceLayout: AdvanceDrawerLayout) : DrawerLayout.DrawerListener {
    override fun onDrawerStateChanged(newState: Int) {}
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        advanceLayout.setDrawerView(drawerView)
        advanceLayout.x(drawerView, slideOffset)
    }
    override fun c(drawerView: View) {}
    override fun d(drawerView: View) {}
}
