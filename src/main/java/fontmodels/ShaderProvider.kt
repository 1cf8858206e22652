package fontmodels

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader

/**
 * The neon fonts' gradients, one per neon font of the text panel (in its order): two-colour
 * vertical gradients like the program's neon text (StickerTextSubmitListener).
 */
class ShaderProvider {
    companion object {
        private val colours = listOf(
            "#0096ff" to "#00ffea", "#ff00cc" to "#ffd400", "#00ff6a" to "#00b3ff",
            "#ff4b1f" to "#ffcc00", "#8e2de2" to "#ff00e6", "#f7ff00" to "#00ffd5", "#ff0844" to "#ffb199"
        )

        fun getShaders(): List<Shader> = colours.map { (top, bottom) ->
            LinearGradient(0f, 90f, 0f, 0f, intArrayOf(Color.parseColor(top), Color.parseColor(bottom)),
                floatArrayOf(0f, 1f), Shader.TileMode.REPEAT)
        }
    }
}
