/*
 * Rebuilds text stickers from the editor activity's saved item list. Each item's stored
 * coordinates are scaled to the current sticker view, its integer style flags become booleans, and
 * every style value is passed to addTextSticker. The sticker view must already be measured, or
 * every position scales to zero.
 */
package app.listeners

import com.drabelix.maker.greetingcard.design.creator.EditorActivity

class StickerRestoreCoroutine(val activity: EditorActivity) {
    suspend operator fun invoke() {
        for (intentItem in activity.myList) {
            // Stored positions are relative to a 1440 x 2504 canvas; scale them to the current view.
            val posY = ((intentItem.positionY!!.toInt().toFloat() / 2504) * activity.stickerView!!
                .measuredHeight)
            // Each coordinate becomes an integer before dividing. For example, positionX 720 on a
            // view 1080 wide gives 720 / 1440 = 0.5 and 0.5 × 1080 = 540; a measured width of 0
            // puts every sticker at x 0.
            val posX = ((intentItem.positionX!!.toInt().toFloat() / 1440) * activity.stickerView!!
                .measuredWidth)
            // Style flags are stored as integers, and any nonzero value counts as set.
            val isBold = intentItem.isBold != 0
            val isUnderline = intentItem.isUnderline != 0
            val isItalic = intentItem.isItalic != 0

            val text = intentItem.text.toString()
            val textSize = intentItem.textSize!!.toInt()
            val textColor = intentItem.textColor!!
            val fontFamily = intentItem.fontFamily!!
            val horizontalSpacing = intentItem.horizontalSpacing
            val shadowDX = intentItem.textShadowDx
            val shadowDy = intentItem.textShadowDy
            val shadowBlur = intentItem.textShadowBlur
            val shadowOpacity = intentItem.textShadowOpacity
            val shadowColor = intentItem.textShadowColor
            val rotation = intentItem.rotate
            // Each saved item adds a new sticker, so running this twice without clearing the view
            // duplicates them.
            activity.addTextSticker(
                text,
                textSize,
                posX.toInt(),
                posY.toInt(),
                textColor,
                fontFamily,
                isBold,
                isUnderline,
                isItalic,
                horizontalSpacing,
                shadowDX,
                shadowDy,
                shadowBlur,
                shadowColor,
                shadowOpacity,
                rotation,
                true,
            )
        }
    }
}
