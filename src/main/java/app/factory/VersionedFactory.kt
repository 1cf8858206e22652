package app.factory

import basefactory.BaseFactory
import legacyrenderer.LegacyRenderer
import renderer.DefaultRenderer
import renderer.Renderer

/**
 * Factory that chooses the renderer based on the Android SDK version.
 */
open class VersionedFactory : BaseFactory() {
    override fun create(): Renderer {
        val sdkInt = VersionInfo.sdkInt
        // A null level (no Android Build class, or a non-positive value) falls to DefaultRenderer;
        // only levels 1 to 23 get LegacyRenderer.
        return if (sdkInt != null && sdkInt < 24) {
            LegacyRenderer()
        } else {
            DefaultRenderer()
        }
    }

    /**
     * Reads Android's SDK_INT reflectively; null when it is unavailable or not positive.
     */
    object VersionInfo {
        @JvmField
        val sdkInt: Int? = try {
            val cls = Class.forName("android.os.Build\$VERSION")
            val field = cls.getField("SDK_INT")
            val value = field.get(null)
            (value as? Int)?.takeIf { it > 0 }
        } catch (_: Throwable) {
            null
        }
    }
}
