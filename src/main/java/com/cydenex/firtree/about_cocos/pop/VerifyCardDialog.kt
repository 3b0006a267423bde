/*
 * Collects a name and an 18-character ID number in a full-screen dialog that touches outside do
 * not close, checks them locally, and submits them to the server. onViewReady finds the views and
 * wires the submit click, and setViewListener keeps the clear buttons, hints and the submit
 * button's selected state in step with both fields. A click must pass the empty, format and age
 * checks before requestCode calls ServerDataLoader.pushCard. A successful result dismisses the
 * dialog, while a failed one disables the button and runs CodeCountdownTimer, which re-enables it
 * when time runs out. codeTimer is shared by startCountdown and onDestroyView, so only the latest
 * timer runs and none outlives the view.
 */
package com.cydenex.firtree.about_cocos.pop

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.base.helper.EventReporter
import com.android.base.helper.RxSchedulers
import com.android.base.helper.TimeFormatter
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.cydenex.firtree.R
import com.cydenex.firtree.remote.loader.ServerDataLoader
import com.cydenex.firtree.remote.model.VmPushCardResult
import com.cydenex.firtree.utils.idcard.IDCardInfoExtractor
import com.cydenex.firtree.utils.idcard.IdCardValidator
import io.reactivex.disposables.CompositeDisposable
import codec.StringDecoder
import ui.dialog.BaseDialogFragment
import java.util.concurrent.TimeUnit

class VerifyCardDialog : BaseDialogFragment() {
    /**
     * Kept so a running countdown can be cancelled when a new one starts or when the view is
     * destroyed.
     */
    private var codeTimer: CountDownTimer? = null
    /**
     * Cancels any earlier timer first, so two timers never write to the same button at once.
     */
    private fun startCountdown(btn: TextView) {
        codeTimer?.cancel()
        codeTimer = null
        codeTimer = CodeCountdownTimer(btn)
        codeTimer!!.start()
    }

    /**
     * Cancelling here stops onTick and onFinish from updating the button after its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        codeTimer?.cancel()
        codeTimer = null
    }

    /**
     * Shows a waiting toast, then submits the ID number and name, with the observer registered on
     * the caller's CompositeDisposable.
     */
    private fun requestCode(
        sendCodeButton: TextView,
        disposables: CompositeDisposable,
        idNumber: String,
        name: String
    ) {
        ToastUtil.showWaiting(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        // delay holds each result back by one second before it reaches the observer.
        ServerDataLoader.pushCard(idNumber, name)
            .delay(1, TimeUnit.SECONDS)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object :
                com.cydenex.firtree.remote.base.BaseObserver<VmPushCardResult?>(disposables) {
                override fun onSuccess(data: VmPushCardResult?) {
                    EventReporter.log(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + data +
                                StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                                Thread.currentThread().name
                    )
                    // A null result only gets logged, and the button keeps its current state.
                    if (data == null) return
                    if (!TextUtils.isEmpty(data.message)) {
                        ToastUtil.showMessage(data.message)
                    }
                    val success = data.success
                    // Success closes the dialog. Failure disables and unselects the button until
                    // CodeCountdownTimer finishes, 16 seconds later.
                    if (success) {
                        dismiss()
                    } else {
                        sendCodeButton.isEnabled = false
                        sendCodeButton.isSelected = false
                        startCountdown(sendCodeButton)
                    }
                }
            })

    }

    /**
     * Counts down 16000 ms in 1000 ms steps, writing the remaining time into the button. The
     * button reference is nullable, so a null button makes every callback do nothing.
     */
    private class CodeCountdownTimer(private val btn: TextView?) :
        CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
        /**
         * Restores the button's label, selected state and enabled state so it can be pressed
         * again.
         */
        override fun onFinish() {
            if (btn != null) {
                btn.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                btn.isSelected = true
                btn.isEnabled = true
            }
        }

        /**
         * TimeFormatter turns the milliseconds left into the label, so the text falls by about one
         * second per tick, starting near 16000 ms.
         */
        override fun onTick(millisUntilFinished: Long) {
            val rs: String = TimeFormatter.formatCountdown(millisUntilFinished)
            btn?.setText(rs)
        }

        companion object {
            /**
             * Countdown length in ms. With the 1000 ms interval this gives about sixteen label
             * updates.
             */
            const val MILLIS_IN_FUTURE: Long = 16000
            const val COUNT_DOWN_INTERVAL: Long = 1000
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        // A restored dialog asks to dismiss itself, but the setup below still runs in either case.
        if (savedInstanceState != null) {
            dismiss()
        }
        val title = findView<TextView>(R.id.tx_title)
        val nameHint = findView<TextView>(R.id.tx_hint1)
        val idCardHint = findView<TextView>(R.id.tx_hint2)
        val nameView = findView<EditText>(R.id.ed_name)
        val idCardView = findView<EditText>(R.id.ed_idcard)
        val sendCodeButton = findView<TextView>(R.id.tv_add)
        clearFirstButton = findView(R.id.btn_clear1)
        clearSecondButton = findView(R.id.btn_clear2)
        // Gives the ID field the visible-password variation, so typed characters stay shown as
        // entered.
        idCardView.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        title.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // Clearing a field fires its text watcher, which then hides this button and recomputes the
        // submit state.
        clearFirstButton?.setOnClickListener(View.OnClickListener {
            nameView.setText("")
        })
        clearSecondButton?.setOnClickListener(View.OnClickListener {
            idCardView.setText("")
        })
        setViewListener(nameView, idCardView, sendCodeButton, nameHint, idCardHint)
        // Checks run in order and stop at the first failure: empty name, empty ID, failed
        // 18-character validation, then age under 18. Trimming drops every char up to ' ', so " Li
        // " becomes "Li" and an all-space name counts as empty.
        sendCodeButton.setOnClickListener(View.OnClickListener {
            val name = nameView.getText().toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(name)) {
                nameHint.setVisibility(View.VISIBLE)
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }

            val idNumber = idCardView.getText().toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(idNumber)) {
                idCardHint.setVisibility(View.VISIBLE)
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }
            if(!IdCardValidator().isValid18(idNumber)) {
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }
            // The age comes from the ID number itself: 17 is rejected and 18 passes.
            if(IDCardInfoExtractor(idNumber).age < 18){
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }
            // Copies the base class's disposables, and no request is sent while they are null.
            val disposables = disposables
            if (disposables != null) {
                requestCode(
                    sendCodeButton,
                    disposables,
                    idNumber,
                    name
                )
            }
        })
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.layout_dialog_add_bxs
    }

    override fun isFullScreenDialog(): Boolean {
        return true
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    /**
     * Each button is shown only while its own field has text.
     */
    private var clearFirstButton: ImageView? = null
    private var clearSecondButton: ImageView? = null
    private fun setViewListener(
        nameView: EditText,
        idCardView: EditText,
        sendCodeButton: TextView, nameHint: TextView,
        idCardHint: TextView,
    ) {
        // afterTextChanged removes matches of getHint() and then of a second pattern from the
        // trimmed name. It rewrites the field only if something was removed, because the
        // comparison uses trimmed text. Surrounding spaces alone therefore never trigger a
        // rewrite.
        nameView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val text: String = s.toString().trim({ it <= ' ' })
                val withoutHint: String = removePattern(getHint(), text)
                val cleaned: String = removePattern(
                   StringDecoder.decode(byteArrayOf(), byteArrayOf()), withoutHint
                )
                if (!TextUtils.equals(text, cleaned)) {
                    // Detaching the watcher during replace stops the edit from re-entering
                    // afterTextChanged.
                    nameView.removeTextChangedListener(this)
                    s.replace(0, s.length, cleaned.trim({ it <= ' ' }))
                    nameView.addTextChangedListener(this)
                }
            }

            // The hint hides once text appears and is not shown again when the field empties. The
            // submit button is selected only when both trimmed fields are non-empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length > 0) {
                    nameHint.visibility = View.INVISIBLE
                    ViewUtil.show(clearFirstButton)
                } else{
                    ViewUtil.hide(clearFirstButton)
                }
                val name: String = nameView.getText().toString().trim({ it <= ' ' })
                val idCard: String = idCardView.getText().toString().trim({ it <= ' ' })
                val hasName: Boolean = name.length > 0
                val hasIdCard: Boolean = idCard.length > 0
                sendCodeButton.isSelected = hasName && hasIdCard
            }
        })

        // Same bookkeeping for the ID field, except that its text is never rewritten.
        idCardView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length > 0) {
                    idCardHint.visibility = View.INVISIBLE
                    ViewUtil.show(clearSecondButton)
                } else{
                    ViewUtil.hide(clearSecondButton)
                }
                val name: String = nameView.getText().toString().trim({ it <= ' ' })
                val idCard: String = idCardView.getText().toString().trim({ it <= ' ' })
                val hasName: Boolean = name.length > 0
                val hasIdCard: Boolean = idCard.length > 0
                sendCodeButton.isSelected = hasName && hasIdCard
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    /**
     * pattern is compiled as a regular expression, so its metacharacters act as syntax, and an
     * invalid pattern throws when the Regex is built.
     */
    fun removePattern(pattern: String, src: String): String {
        return Regex(pattern).replace(src, "")
    }

    companion object {
        init {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        // Pattern whose matches are stripped from the name input.
        private var hint: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        /**
         * Supplies the first pattern that the name watcher strips.
         */
        fun getHint(): String {
            return hint
        }

        /**
         * Arguments are an empty Bundle, so the dialog takes no input from its creator.
         */
        fun newInstance(): VerifyCardDialog {
            val bundle = Bundle()
            val dialog = VerifyCardDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
