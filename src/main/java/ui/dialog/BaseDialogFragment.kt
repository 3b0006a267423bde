/*
 * Base for dialog fragments that keep the host's full-screen, immersive look while shown.
 * onCreateView styles the dialog window, copies the host's system UI flags and keeps the window
 * unfocusable until the show listener clears that flag and pushes the new attributes to the window
 * manager. It then inflates the subclass layout and re-hides the system bars whenever their
 * visibility changes. onStart stretches full-screen dialogs and sets their dim. Subclasses supply
 * the layout, the full-screen choice and the outside-touch rule.
 */
package ui.dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.app.DialogFragment
import android.app.FragmentManager
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.gyf.immersionbar.ImmersionBar

import io.reactivex.disposables.CompositeDisposable

import codec.StringDecoder

abstract class BaseDialogFragment : DialogFragment() {
  /**
   * Set in onAttach; getHostActivity falls back to it when activity returns null.
   */
  private var hostActivity: Activity? = null
  /**
   * Created afresh in each onCreateView, then cleared and nulled in onDestroyView, so it is null
   * outside that span.
   */
  protected var disposables: CompositeDisposable? = null
  private var dismissListener: DismissListener? = null
  private var rootView: View? = null

  /**
   * The listener returns true only for KEYCODE_BACK, consuming that key so the dialog ignores back
   * presses while other keys pass on. Nothing is installed when enable is false or no dialog
   * exists yet.
   */
  private fun installKeyListener(enable: Boolean) {
    if (!enable) return
    val dialog = dialog ?: return
    dialog
      .setOnKeyListener(DialogInterface.OnKeyListener {
          _: DialogInterface,
          keyCode: Int,
          _: KeyEvent
        ->
        keyCode == KeyEvent.KEYCODE_BACK
      })
  }

  private fun hideSystemUi(root: View?) {
    root?.systemUiVisibility = (
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
          View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
  }

  fun getHostActivity(): Activity? = (if (activity != null) activity else hostActivity)

  /**
   * Exceptions from dialog.dismiss are printed and swallowed, so dismissListener is still notified
   * even when that dismissal throws.
   */
  override fun dismiss() {
    try {
      dialog?.dismiss()
    } catch (e: Exception) {
      e.printStackTrace()
    }
    dismissListener?.onDismiss()
  }

  /**
   * rootView is only assigned at the end of onCreateView, so calling this earlier throws a
   * NullPointerException.
   */
  protected fun <T : View> findView(id: Int): T = rootView!!.findViewById(id)

  protected fun initImmersionBar() {
    ImmersionBar.with(this).init()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    onViewReady(savedInstanceState)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Attaching to a Context that is not an Activity throws ClassCastException here.
    hostActivity = context as Activity
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    disposables = CompositeDisposable()
    dialog?.run {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      setCanceledOnTouchOutside(isCanceledOnTouchOutside())
      window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      installKeyListener(isBackKeyEnabled())
      if (shouldInitImmersion()) {
        initImmersionBar()
      }
      if (!shouldSkipSystemUi()) {
        // While FLAG_NOT_FOCUSABLE is set the window takes no input focus; the show listener below
        // clears it once the dialog is on screen.
        window?.setFlags(
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        // apply the host's current system UI flags to the dialog's window
        getHostActivity()
          ?.window
          ?.decorView
          ?.let { decorView ->
            window?.decorView?.systemUiVisibility = decorView.systemUiVisibility
          }

        val dialogContext: DialogInterface.OnShowListener =
          DialogInterface.OnShowListener { dialogInterface ->
            try {
              val dialog = dialog
              val window = dialog?.window
              window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            } catch (e: Exception) {
              e.printStackTrace()
            }

            try {
              val windowManager = getHostActivity()?.getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
              windowManager as WindowManager?
              val dialog = dialog
              val window = dialog?.window
              if (window != null && windowManager != null) {
                // updateViewLayout re-sends the window's attributes so the cleared flag takes
                // effect on the window that is already showing.
                windowManager.updateViewLayout(window.decorView, window.attributes)
              }
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        setOnShowListener(dialogContext)
      }
    }
    // With a non-null container the layout is attached to it and the container itself is returned
    // and stored as rootView.
    val v = inflater.inflate(getLayoutId(savedInstanceState), container)
    // Each time the system bars change visibility the immersive flags are re-applied to rootView,
    // unless shouldSkipSystemUi returns true.
    v.setOnSystemUiVisibilityChangeListener { visibility ->
      if (shouldSkipSystemUi()) {
        return@setOnSystemUiVisibilityChangeListener
      }
      hideSystemUi(rootView)
    }
    rootView = v
    return rootView
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    disposables?.clear()
    disposables = null
  }

  override fun onStart() {
    super.onStart()
    if (isFullScreenDialog()) {
      // On API 19 and lower, ProgressDialog and DatePickerDialog windows also get a transparent
      // background before being resized.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT &&
        (dialog is ProgressDialog || dialog is DatePickerDialog)
      ) {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      }
      if (dialog != null && dialog!!.window != null) {
        dialog!!.window!!.setLayout(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
        )
        val lp = dialog!!.window!!.attributes
        // getDimAmount returns 0, so a full-screen dialog dims nothing behind it.
        lp.dimAmount = getDimAmount()
        dialog!!.window!!.attributes = lp
      }
    }
  }

  override fun show(
    manager: FragmentManager,
    tag: String?
  ) {
    try {
      // A RuntimeException from super.show is caught and dropped, so the dialog simply stays
      // unshown instead of crashing the caller.
      super.show(manager, tag)
    } catch (e: RuntimeException) {
    }
  }

  protected abstract fun getLayoutId(savedInstanceState: Bundle?): Int

  protected open fun onViewReady(savedInstanceState: Bundle?) {}

  protected abstract fun isFullScreenDialog(): Boolean

  protected abstract fun isCanceledOnTouchOutside(): Boolean

  /**
   * Not open, so every subclass keeps true and installKeyListener always blocks the back key.
   */
  protected fun isBackKeyEnabled(): Boolean {
    return true
  }

  protected fun shouldInitImmersion(): Boolean {
    return true
  }

  /**
   * Not open and fixed at false, so the focus handling and system-bar hiding in onCreateView
   * always run.
   */
  protected fun shouldSkipSystemUi(): Boolean {
    return false
  }

  protected fun getDimAmount(): Float {
    return 0.0f
  }

  interface DismissListener {
    fun onDismiss()
  }
}
