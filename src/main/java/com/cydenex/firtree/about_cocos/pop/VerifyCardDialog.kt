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
    private var codeTimer: CountDownTimer? = null
    private fun startCountdown(btn: TextView) {
        if (codeTimer != null) {
            codeTimer!!.cancel()
        }
        codeTimer = null
        codeTimer = CodeCountdownTimer(btn)
        codeTimer!!.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (codeTimer != null) codeTimer!!.cancel()
        codeTimer = null
    }

    private fun requestCode(
        sendCodeButton: TextView,
        disposables: CompositeDisposable,
        idNumber: String,
        name: String
    ) {
        ToastUtil.showWaiting(
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        ServerDataLoader.instance.pushCard(idNumber, name)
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
                    if (data == null) return
                    if (!TextUtils.isEmpty(data.message)) {
                        ToastUtil.showMessage(data.message)
                    }
                    val success = data.success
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

    private class CodeCountdownTimer(private val btn: TextView?) :
        CountDownTimer(sTime, uTime) {
        override fun onFinish() {
            if (btn != null) {
                btn.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                btn.isSelected = true
                btn.isEnabled = true
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            val rs: String = TimeFormatter.formatCountdown(millisUntilFinished)
            btn?.setText(rs)
        }

        companion object {
            const val sTime: Long = 16000
            const val uTime: Long = 1000
        }
    }

    override fun onViewReady(savedInstanceState: Bundle?) {
        super.onViewReady(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
        val tile = findView<TextView>(R.id.tx_title)
        val tx_hint1 = findView<TextView>(R.id.tx_hint1)
        val tx_hint2 = findView<TextView>(R.id.tx_hint2)
        val et_name = findView<EditText>(R.id.ed_name)
        val et_phone = findView<EditText>(R.id.ed_idcard)
        val sendCodeButton = findView<TextView>(R.id.tv_add)
        clearFirstButton = findView(R.id.btn_clear1)
        clearSecondButton = findView(R.id.btn_clear2)
        et_phone.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        tile.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        clearFirstButton?.setOnClickListener(View.OnClickListener {
            et_name.setText("")
        })
        clearSecondButton?.setOnClickListener(View.OnClickListener {
            et_phone.setText("")
        })
        setViewListener(et_name, et_phone, sendCodeButton, tx_hint1,tx_hint2)
        sendCodeButton.setOnClickListener(View.OnClickListener {
            val str = et_name.getText().toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(str)) {
                tx_hint1.setVisibility(View.VISIBLE)
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }

            val phoneNumber = et_phone.getText().toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(phoneNumber)) {
                tx_hint2.setVisibility(View.VISIBLE)
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }
            if(!IdCardValidator().isValid18(phoneNumber)) {
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }
            if(IDCardInfoExtractor(phoneNumber).age < 18){
                ToastUtil.showWarning(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                return@OnClickListener
            }
            val disposables = disposables
            if (disposables != null) {
                requestCode(
                    sendCodeButton,
                    disposables,
                    phoneNumber,
                    str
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

    private var clearFirstButton: ImageView? = null
    private var clearSecondButton: ImageView? = null
    private fun setViewListener(
        nameView: EditText,
        idCardView: EditText,
        sendCodeButton: TextView, tx_hint1: TextView,
        tx_hint2: TextView,
    ) {
        nameView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val volStr: String = s.toString().trim({ it <= ' ' })
                val s1: String = removePattern(getHint(), volStr)
                val s2: String = removePattern(
                   StringDecoder.decode(byteArrayOf(), byteArrayOf()), s1
                )
                if (!TextUtils.equals(volStr, s2)) {
                    nameView.removeTextChangedListener(this)
                    val t: Int = s.length
                    s.replace(0, t, s2.trim({ it <= ' ' }))
                    nameView.addTextChangedListener(this)
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length > 0) {
                    tx_hint1.visibility = View.INVISIBLE
                    ViewUtil.show(clearFirstButton)
                } else{
                    ViewUtil.hide(clearFirstButton)
                }
                val volStr: String = nameView.getText().toString().trim({ it <= ' ' })
                val volStr1: String = idCardView.getText().toString().trim({ it <= ' ' })
                val s1: Boolean = volStr.length > 0
                val s2: Boolean = volStr1.length > 0
                sendCodeButton.isSelected = s1 && s2
            }
        })

        idCardView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length > 0) {
                    tx_hint2.visibility = View.INVISIBLE
                    ViewUtil.show(clearSecondButton)
                } else{
                    ViewUtil.hide(clearSecondButton)
                }
                val volStr: String = nameView.getText().toString().trim({ it <= ' ' })
                val volStr1: String = idCardView.getText().toString().trim({ it <= ' ' })
                val s1: Boolean = volStr.length > 0
                val s2: Boolean = volStr1.length > 0
                sendCodeButton.isSelected = s1 && s2
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    fun removePattern(pattern: String, src: String): String {
        return Regex(pattern).replace(src, "")
    }

    companion object {
        init {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        // Pattern whose matches are stripped from the name input.
        private var hint: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        fun getHint(): String {
            return hint
        }

        fun newInstance(): VerifyCardDialog {
            val bundle = Bundle()
            val dialog = VerifyCardDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
