/*
 * Base for renderers that draw one ad into a parent view and report show and click events through
 * optional callbacks that do nothing while unset.
 */
package app.solnenia

import android.app.Activity
import android.view.ViewGroup
import com.coohua.adsdkgroup.model.CAdData
import callback.Action

abstract class AdViewRenderer {
   var showCallback:Action? = null
   var clickCallback:Action? = null

   abstract fun render(data: CAdData<Any>?, activity: Activity, parent: ViewGroup)

   protected fun notifyClick(){
      clickCallback?.call()
   }

   protected fun notifyShow(){
      showCallback?.call()
   }
}
