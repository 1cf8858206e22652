package contract

import android.content.Context
import android.content.Intent

/**
 * Describes how to build an [Intent] from an input and how to turn the
 * returned result into an output value.
 */
public abstract class ActivityResultContract<I, O>  {

    /**
     * The result of [getSynchronousResult].
     *
     * @param value The result.
     */
    public class SyncResult<T>(public val value: T)

    /**
     * @param context Context to use to build the intent.
     * @param input Application-specific input.
     *
     * @return The Intent to dispatch.
     */
    public abstract fun createIntent(context: Context, input: I): Intent

    /**
     * @param resultCode resultCode delivered with the result.
     * @param intent intent delivered with the result; may be `null`.
     *
     * @return The parsed output value.
     */
    public abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result without launching an Intent, when one is available.
     *
     * Default implementation returns `null`.
     *
     * @param context Context to determine the synchronous result.
     * @param input Application-specific input.
     *
     * @return An optional [SyncResult] encapsulating the synchronous result.
     */
    public open fun getSynchronousResult(context: Context, input: I): SyncResult<O>? {
        // Null means no synchronous result is available for this input.
        return null
    }
}
