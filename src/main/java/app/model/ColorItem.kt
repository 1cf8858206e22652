package app.model

import android.graphics.Shader

/** One neon font in the editor's list: the asset font file name and the shader its label is drawn with. */
class ColorItem(val name: String, val shader: Shader)
