/*
 * Wraps single platform calls (constructors, a cast, a getter, a field setter and a
 * CoordinatorLayout method) as stateless functions on one object, each forwarding its arguments
 * unchanged. No state is shared and calls need no order. Several wrappers apply !! to nullable
 * parameters, so a null there throws before the platform call runs.
 */
package androidx.activity

import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.content.res.TypedArray
import android.hardware.camera2.params.OutputConfiguration
import android.util.AttributeSet
import android.util.Size
import android.view.inspector.InspectionCompanion
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.coordinatorlayout.widget.CoordinatorLayout

object PlatformApiCalls {
    /**
     * Does nothing and returns Unit.
     */
    fun reserve() = Unit

    /**
     * A null surfaceSize throws NullPointerException; klass passes through as given.
     */
    fun <T : Any> createOutputConfiguration(surfaceSize: Size?, klass: Class<T>): OutputConfiguration = OutputConfiguration(surfaceSize!!, klass)

    /**
     * Throws if obj is null or not an OnBackInvokedCallback.
     */
    fun castToOnBackInvokedCallback(obj: Any?): OnBackInvokedCallback = (obj as OnBackInvokedCallback)

    fun getBackInvokedDispatcher(receiver: ComponentDialog): OnBackInvokedDispatcher = receiver.getOnBackInvokedDispatcher()

    fun createJobWorkItem(work: Intent?): JobWorkItem = JobWorkItem(work)

    fun setColorMode(receiver: Configuration, value: Int) { receiver.colorMode = value }

    /**
     * context, attrs and t are forced non-null, while attributeSet may still be passed as null.
     */
    fun saveStyleableAttributeData(receiver: CoordinatorLayout, context: Context?, attrs: IntArray?, attributeSet: AttributeSet?, t: TypedArray?, defStyleAttr: Int, defStyleRes: Int) = receiver.saveAttributeDataForStyleable(context!!, attrs!!, attributeSet, t!!, defStyleAttr, defStyleRes)

    fun createUninitializedPropertyMapException(): InspectionCompanion.UninitializedPropertyMapException = InspectionCompanion.UninitializedPropertyMapException()

    /**
     * Both context and id must be non-null or the !! throws.
     */
    fun createShortcutInfoBuilder(context: Context?, id: String?): ShortcutInfo.Builder = ShortcutInfo.Builder(context!!, id!!)
}
