/*
 * Holds the styling and placement values of one text entry, which Gson fills from JSON: font,
 * color, position, size, style flags, spacing, shadow and rotation. The properties have private
 * setters, so their values come from deserialization, and the initializers supply the defaults
 * when a key is absent. equals, hashCode and toString all read the private ids along with the
 * public fields.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Detail : Serializable {
    @SerializedName("dtl_id")
    private var dtlId: String? = null

    @SerializedName("tn_id")
    private var tnId: String? = null

    @SerializedName("font_family")
    var fontFamily: String? = null
        private set

    @SerializedName("text_color")
    var textColor: String? = null
        private set

    /**
     * Position and text size are kept as strings exactly as received, so callers must parse them.
     */
    @SerializedName("position_x")
    var positionX: String? = null
        private set

    @SerializedName("position_y")
    var positionY: String? = null
        private set

    @SerializedName("text_size")
    var textSize: String? = null
        private set

    @SerializedName("text")
    var text: String? = null
        private set

    /**
     * Style flags are integers that default to 0, not booleans.
     */
    @SerializedName("isBold")
    var isBold = 0
        private set

    @SerializedName("isItalic")
    var isItalic = 0
        private set

    @SerializedName("isUnderline")
    var isUnderline = 0
        private set
    /**
     * The float fields default to 0f when the JSON leaves them out.
     */
    @SerializedName("horizontalSpacing")
    var horizontalSpacing =0f
        private set
    @SerializedName("text_shadow_dx")
    var textShadowDx = 0f
        private set
    @SerializedName("text_shadow_dy")
    var textShadowDy = 0f
        private set
    /**
     * Defaults to an empty string, not null, when the key is absent.
     */
    @SerializedName("text_shadow_color")
    var textShadowColor = ""
        private set
    @SerializedName("text_shadow_blur")
    var textShadowBlur =0f
        private set
    @SerializedName("text_shadow_opacity")
    var textShadowOpacity =0f
        private set
    @SerializedName("rotate")
    var rotate =0
        private set


    /**
     * Compares all eighteen fields in declaration order and stops at the first difference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Detail) return false

        if (dtlId != other.dtlId) return false
        if (tnId != other.tnId) return false
        if (fontFamily != other.fontFamily) return false
        if (textColor != other.textColor) return false
        if (positionX != other.positionX) return false
        if (positionY != other.positionY) return false
        if (textSize != other.textSize) return false
        if (text != other.text) return false
        if (isBold != other.isBold) return false
        if (isItalic != other.isItalic) return false
        if (isUnderline != other.isUnderline) return false
        if (horizontalSpacing != other.horizontalSpacing) return false
        if (textShadowDx != other.textShadowDx) return false
        if (textShadowDy != other.textShadowDy) return false
        if (textShadowColor != other.textShadowColor) return false
        if (textShadowBlur != other.textShadowBlur) return false
        if (textShadowOpacity != other.textShadowOpacity) return false
        if (rotate != other.rotate) return false

        return true
    }

    /**
     * Combines the same eighteen fields with the multiply-by-31 scheme, counting nulls as 0 and
     * letting overflow wrap. Example: if only dtlId is set, with hash h, every later term adds 0,
     * because 0f, the empty string and 0 all hash to 0. The result is then h times 31 to the 17th
     * power.
     */
    override fun hashCode(): Int {
        var result = dtlId?.hashCode() ?: 0
        result = 31 * result + (tnId?.hashCode() ?: 0)
        result = 31 * result + (fontFamily?.hashCode() ?: 0)
        result = 31 * result + (textColor?.hashCode() ?: 0)
        result = 31 * result + (positionX?.hashCode() ?: 0)
        result = 31 * result + (positionY?.hashCode() ?: 0)
        result = 31 * result + (textSize?.hashCode() ?: 0)
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + isBold
        result = 31 * result + isItalic
        result = 31 * result + isUnderline
        result = 31 * result + horizontalSpacing.hashCode()
        result = 31 * result + textShadowDx.hashCode()
        result = 31 * result + textShadowDy.hashCode()
        result = 31 * result + textShadowColor.hashCode()
        result = 31 * result + textShadowBlur.hashCode()
        result = 31 * result + textShadowOpacity.hashCode()
        result = 31 * result + rotate
        return result
    }

    /**
     * Labels the values with their JSON key names.
     */
    override fun toString(): String {
        return "Detail(dtl_id=$dtlId$tnId, font_family=$fontFamily, text_color=$textColor, position_x=$positionX, position_y=$positionY, text_size=$textSize, text=$text, isBold=$isBold, isItalic=$isItalic, isUnderline=$isUnderline, horizontalSpacing=$horizontalSpacing, text_shadow_dx=$textShadowDx, text_shadow_dy=$textShadowDy, text_shadow_color=$textShadowColor, text_shadow_blur=$textShadowBlur, text_shadow_opacity=$textShadowOpacity, rotate=$rotate)"
    }


}
