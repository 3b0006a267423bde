/*
 * Builds and shows the app's popups: invite-code entry, optional and forced update prompts,
 * account closing, a first-open hint, logout, a protocol agreement, re-login and master info.
 * Every builder follows the same chain: Popup.create with a layout, withConfig, withDisplayMode, a
 * view callback that wires the inflated root's views, then showFrom(activity). The invite flow has
 * three steps. The input popup validates the code, queryMasterInfo fetches master info through
 * FriendBindLoader, and the callbacks (MasterInfoCallback, showMasterInfo, subscribeMasterInfo)
 * carry the source popup and the caller's action forward. Network subscriptions receive the
 * CompositeDisposable that the view callback provides.
 */
package com.cydenex.firtree.about_cocos.pop

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import callback.Action
import callback.ResultCallback
import com.android.base.helper.TextHelper
import com.android.base.helper.ToastUtil
import com.android.base.helper.getView
import com.cydenex.firtree.R
import com.cydenex.firtree.about_cocos.pager.EasterAggActivity
import com.cydenex.firtree.remote.loader.FriendBindLoader
import com.cydenex.firtree.remote.model.VmMasterInfo
import com.cydenex.firtree.views.dialogfragment.Popup
import com.cydenex.firtree.views.dialogfragment.model.PopConfig
import app.common.ConfigGate
import device.DeviceInfo
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder
import app.track.EventTracker
import validate.InputValidator

object NDialog {
    @JvmStatic
    fun showInsertInviteCode(activity: Activity, showPreviewOnEmpty: Action?): Popup =
        Popup.create(R.layout.pop_input_invite)
            .withConfig(PopConfig.ConfigBuilder().setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf())).build())
            .withDisplayMode(0)
            .withViewCallback { pop, root, disposable ->
                val btnShowPre = root.findViewById<View>(R.id.id_showPreview)
                val editText = root.findViewById<EditText>(R.id.id_et)
                // The watcher gets the preview button, so it can react to text changes on that
                // button.
                editText.addTextChangedListener(InviteCodeTextWatcher(btnShowPre))
                btnShowPre.setOnClickListener {
                    // Only input that passes InputValidator starts a query, and anything else
                    // shows a toast. If showPreviewOnEmpty is null, valid input does nothing at
                    // all.
                    if (InputValidator.isValid(editText.text.toString())) {
                        showPreviewOnEmpty?.let {
                            // The text is read again at click time. The input popup is passed
                            // along so the later steps know which popup started the flow.
                            queryMasterInfo(activity, editText.text.toString(), pop, it, disposable)
                        }
                    } else {
                        ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    }
                }
            }.showFrom(activity)

    /**
     * Two-way choice callback, implemented by callers and used by the link spans of buildLinkText
     * and by FirstOpenHintInit.
     */
    interface ButtonListener {
        fun onConfirm()

        fun onCancel()
    }

    @JvmStatic
    fun showNormalUpdate(
        activity: Activity,
        versionNote: String?,
        versionName: String?,
        updateAction: ResultCallback<PopupViewHolder>,
        cancelUpdateAction: Action
    ) {
        // Kept in a local so the click listener can wrap this same popup in a PopupViewHolder.
        val upgrade = Popup.create(R.layout.pop_update)
        upgrade.withConfig(
                PopConfig.ConfigBuilder()
                    .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .setDismissible(true)
                    .build()
            )
            .withDisplayMode(2)
            .withViewCallback { pop, root, _ ->
                val tv1 = root.findViewById<TextView>(R.id.id_detail)
                val tv2 = root.findViewById<TextView>(R.id.id_version_name)
                val cancelBtn = root.findViewById<TextView>(R.id.id_no)
                // The cancel label keeps its layout text, rebuilt as a span over its full length;
                // a four-character label gets span(0, 4).
                val normalStr = cancelBtn.text.toString()
                val spannable =
                    TextHelper.of(normalStr).span(0, normalStr.length).build()
                cancelBtn.text = spannable
                val progressUpdating = root.findViewById<ProgressBar>(R.id.id_progress_updating)
                val okBtn = root.findViewById<TextView>(R.id.id_ok)
                tv2.text = versionName
                //更新日志
                tv1.text = versionNote
                // One listener is shared by the cancel button, the ok button and the dialog root,
                // and it dispatches on the clicked view's id.
                val onChildClick = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.id_ok -> {
                            // Showing progress and hiding cancel comes before the callback, so the
                            // caller receives the popup already in its updating state. The holder
                            // lets the caller drive the progress bar, the ok text and dismissal.
                            progressUpdating.visibility = View.VISIBLE
                            cancelBtn.visibility = View.GONE
                            okBtn.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            updateAction.back(PopupViewHolder(upgrade, progressUpdating, okBtn))
                        }

                        R.id.id_no, R.id.id_dialog_root -> {
                            //首先要判断 另一个 在可消费状态
                            if (cancelBtn.visibility != View.GONE) {
                                cancelUpdateAction.call()
                                // The popup handed to the view callback is nullable, and this
                                // assumes it is present once a click arrives.
                                Popup.dismissIfAdded(pop!!)
                                EventTracker.logEvent2(
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                                )
                            }
                        }
                    }
                }
                cancelBtn.setOnClickListener(onChildClick)
                okBtn.setOnClickListener(onChildClick)
                // A tap on the root counts as a cancel, under the same running-update check.
                root.setOnClickListener(onChildClick)
                // Logged once per view setup, when the popup is shown, not on a click.
                EventTracker.logEvent1(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }.showFrom(activity)
    }

    /**
     * Forced variant. The popup is not dismissible, and there is no cancel path that closes it.
     */
    @JvmStatic
    fun showMustUpdate(
        activity: Activity, versionNote: String?,
        versionName: String?,
        updateAction: ResultCallback<PopupViewHolder>,
        cancelUpdateAction: Action?
    ) {
        val pop = Popup.create(R.layout.pop_update)
        pop.withConfig(
                PopConfig.ConfigBuilder()
                    .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .setDismissible(false)
                    .build()
            )
            .withDisplayMode(2)
            .withViewCallback { _, root, _ ->
                val tv1 = root.findViewById<TextView>(R.id.id_detail)
                val tv2 = root.findViewById<TextView>(R.id.id_version_name)
                val cancelBtn = root.findViewById<TextView>(R.id.id_no)
                val normalStr = cancelBtn.text.toString()
                val spannable =
                    TextHelper.of(normalStr).span(0, normalStr.length).build()
                cancelBtn.text = spannable
                // INVISIBLE keeps the button's space in the layout, unlike GONE, and no click
                // listener is set on it.
                cancelBtn.visibility = View.INVISIBLE
                val progressUpdating = root.findViewById<ProgressBar>(R.id.id_progress_updating)
                val okBtn = root.findViewById<TextView>(R.id.id_ok)
                tv2.text = versionName
                //更新日志
                tv1.text = versionNote
                val onChildClick = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.id_ok -> {
                            progressUpdating.visibility = View.VISIBLE
                            okBtn.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                            // The ok button stays clickable after progress appears, so each press
                            // builds a new holder around the same popup and calls updateAction
                            // again.
                            updateAction.back(PopupViewHolder(pop, progressUpdating, okBtn))
                        }

                        R.id.id_dialog_root -> {
                            updateAction.back(PopupViewHolder(pop, progressUpdating, okBtn))
                        }
                    }
                }
                okBtn.setOnClickListener(onChildClick)
                EventTracker.logEvent1(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }.showFrom(activity)
    }

    /**
     * Dismissible confirmation step. All wiring and the use of closeAccountAction happen in
     * CloseAccountOkInit.
     */
    fun showCloseAccountConfirm(activity: Activity, closeAccountAction: Action?) {
        Popup.create(R.layout.pop_close_account_confirm)
            .withConfig(
                PopConfig.ConfigBuilder().setDismissible(true)
                    .build()
            )
            .withDisplayMode(0)
            .withViewCallback(CloseAccountOkInit(closeAccountAction))
            .showFrom(activity)
    }

    /**
     * Unlike the confirm step, the activity is also passed to CloseAccountAction with the caller's
     * action.
     */
    fun showCloseAccount(activity: Activity, closeAccountAction: Action?) {
        Popup.create(R.layout.pop_close_account_with_code)
            .withConfig(
                PopConfig.ConfigBuilder().setDismissible(true)
                    .build()
            )
            .withDisplayMode(0)
            .withViewCallback(CloseAccountAction(activity, closeAccountAction))
            .showFrom(activity)
    }

    fun showFirstOpenHint(activity: Activity, buttonListener: ButtonListener, userChoiceAction: Action) {
        // hint1 is formatted with the installed version name through a string resource
        // placeholder, while hint2 is used unformatted.
        val versionName = DeviceInfo.getInstance().getVersionName()
        val hint1 = activity.getString(R.string.first_open_hint1, versionName)
        val hint2 = activity.getString(R.string.first_open_hint2)
        Popup.create(R.layout.pop_first_open_hint)
            .withConfig(
                PopConfig.ConfigBuilder()
                    .setDismissible(false)
                    .build()
            )
            .withDisplayMode(3)
            .withConfig(
                PopConfig.ConfigBuilder()
                    .setDismissible(!ConfigGate.isConsentBlocked())
                    .setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    .setMargins(10, 20, 10, 10)
                    .build()
            )
            .withBackHandler { pop ->
                Popup.dismissIfAdded(pop)
                activity.finish() // leaving the hint is not agreeing: as its other button, it closes
            }
            .withViewCallback(FirstOpenHintInit(hint1, hint2, buttonListener, userChoiceAction, activity))
            .showFrom(activity)
    }

    /**
     * Not dismissible and has an empty title; the buttons are wired by LogoutInit with the
     * activity.
     */
    fun showLogout(activity: Activity) {
        Popup.create(R.layout.pop_logout)
            .withDisplayMode(2)
            .withConfig(
                PopConfig.ConfigBuilder()
                    .setDismissible(false)
                    .setTitle("")
                    .build()
            )
            .withViewCallback(LogoutInit(activity))
            .showFrom(activity)
    }

    /**
     * The agree and the two link callbacks go to ReadProtocolInit. The back key is the only place
     * the disagree callback is used.
     */
    fun showReadProtocol(
        activity: Activity,
        agreeAction: () -> Unit,
        disagreeButComposeNewAction: () -> Int,
        userAgreementClickConsumer: () -> Unit,
        privacyClickConsumer: () -> Unit
    ) {
        Popup.create(R.layout.pop_app_agreement)
            .withDisplayMode(4)
            .withConfig(
                PopConfig.ConfigBuilder()
                    .setTitle("")
                    .build()
            )
            .withViewCallback(ReadProtocolInit(agreeAction, userAgreementClickConsumer, privacyClickConsumer))
            .withBackHandler {
                Popup.dismissIfAdded(it)
                // Called after the dismiss request, and its Int result is ignored here.
                disagreeButComposeNewAction()
            }.showFrom(activity)
    }

    @JvmStatic
    fun showReLogin(activity: Activity, loginAction: Action) {
        // Not dismissible, so this popup closes only through the login button.
        Popup.create(R.layout.pop_re_login)
            .withConfig(
                PopConfig.ConfigBuilder().setDismissible(false)
                    .build()
            )
            .withDisplayMode(0)
            .withViewCallback { pop, root, _ ->
                val login = root.getView<View>(R.id.id_login)
                root.getView<TextView>(R.id.id_title).text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                login.setOnClickListener {
                    // The dismiss request comes before loginAction, so the action runs after the
                    // popup has been asked to close.
                    Popup.dismissIfAdded(pop!!)
                    loginAction.call()
                }
            }.showFrom(activity)
    }

    /**
     * Binds the current user to the master identified by code. BindMasterCallback gets both
     * popups, the action and the disposable, to handle the result.
     */
    fun subscribeMasterInfo(
        popup: Popup,
        sourcePopup: Popup,
        code: String,
        action: Action,
        disposable: CompositeDisposable
    ) {
        FriendBindLoader.bindMaster(code).subscribe(BindMasterCallback(disposable, popup, sourcePopup, action))
    }

    /**
     * Precondition: text must contain both markers, each followed by at least six characters. If a
     * marker is missing, indexOf gives -1 and setSpan throws. Example: a marker at index 10 gives
     * a clickable range 10 to 16. With INCLUSIVE_EXCLUSIVE, text inserted at 10 joins the span,
     * but text inserted at 16 does not.
     */
    fun buildLinkText(text: String, listener: ButtonListener): SpannableString {
        // Each clickable part spans six characters from where its marker is found
        val firstStart = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        val string = SpannableString(text)
        // The first marker maps to the cancel span and the second to the confirm span, both bound
        // to the same listener.
        string.setSpan(CancelLinkSpan(listener), firstStart, firstStart + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val secondStart = text.indexOf(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        string.setSpan(ConfirmLinkSpan(listener), secondStart, secondStart + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return string
    }

    /**
     * Reached only from the invite popup's click handler, after validation. MasterInfoCallback
     * keeps the code, the input popup and the action for the next step.
     */
    private fun queryMasterInfo(
        activity: Activity,
        code: String,
        popup: Popup,
        action: Action,
        disposable: CompositeDisposable
    ) {
        FriendBindLoader.getMasterInfo(code).subscribe(MasterInfoCallback(disposable, activity, code, popup, action))
    }

    fun openEasterEgg(activity: Activity, view: View?) {
        // A null view yields two null views, which are passed to EasterAggActivity.bindViews as
        // they are.
        val firstView = view?.findViewById<View>(R.id.easter_first)
        val secondView = view?.findViewById<View>(R.id.easter_second)
        EasterAggActivity.bindViews(activity, firstView, secondView)
    }

    /**
     * Returns the newly shown popup. The popup parameter is the input popup from the first step,
     * handed to MasterInfoBinder with the code and action.
     */
    fun showMasterInfo(
        activity: Activity,
        info: VmMasterInfo,
        code: String,
        popup: Popup,
        action: Action
    ): Popup =
        Popup.create(R.layout.overlay_my_master)
            .withConfig(PopConfig.ConfigBuilder().setTitle(StringDecoder.decode(byteArrayOf(), byteArrayOf())).build())
            .withDisplayMode(0)
            .withViewCallback(MasterInfoBinder(info, activity, popup, code, action))
            .showFrom(activity)

}
