/*
 * Recreates text stickers from the activity's myList. Each stored position is divided by 2504 or
 * 1440 and multiplied by the sticker view's measured height or width. The view must be measured
 * first, or every sticker gets position zero.
 */
package com.drabelix.maker.greetingcard.design.creator

class StickerRestoreCoroutine(
    private val activity: EditorActivity,
) {

    suspend fun load() {
        activity.myList.forEach { data ->
            val positionY = (data.positionY!!.toInt() / 2504.0f) * activity.stickerView!!.measuredHeight
            val positionX = (data.positionX!!.toInt() / 1440.0f) * activity.stickerView!!.measuredWidth
            val isBold = data.isBold != 0
            val isUnderline = data.isUnderline != 0
            val isItalic = data.isItalic != 0
            val read = data.text.toString()
            val parseInt = data.textSize!!.toInt()
            val parseInt2 = data.textColor!!
            val fontFamily = data.fontFamily!!
            activity.addTextSticker(
                read, parseInt, positionX.toInt(), positionY.toInt(), parseInt2, fontFamily,
                isBold, isUnderline, isItalic,
                data.horizontalSpacing, data.textShadowDx, data.textShadowDy, data.textShadowBlur,
                data.textShadowColor, data.textShadowOpacity, data.rotate, true
            )
        }
    }
}
