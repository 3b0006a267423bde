/*
 * Builds a share card for the current user off-screen, turns a fetched share URL into a QR code,
 * renders the card to a JPEG file and sends that file to another app through an explicit-component
 * intent. A caller gets an instance from createDialog() and calls show(). show() stores the
 * activity and platform, fills the views, then starts an async URL request. Its success callback
 * puts the QR bitmap into the binding and runs saveAndShare(), which renders, saves and dispatches
 * by platform. The companion holds the platform keys, size constants and the file and intent
 * helpers.
 */
package app.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.FileProvider
import com.android.base.application.BaseApp
import com.android.base.helper.ToastUtil
import com.android.base.helper.ViewUtil
import com.android.base.net.exception.ApiException
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.cydenex.firtree.R
import com.cydenex.firtree.application.App
import com.cydenex.firtree.databinding.LayoutShareBinding
import com.cydenex.firtree.remote.base.BaseObserver
import com.cydenex.firtree.remote.loader.ShareUrlLoader
import com.cydenex.firtree.remote.model.VmShareUrl
import app.ads.EventReporter
import codec.StringDecoder
import com.bumptech.glide.Glide
import device.DeviceInfo
import storage.StorageUtil
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

/**
 * The constructor is private, so instances come only from the companion's createDialog().
 */
class ShareDialog private constructor(){

    /**
     * Stays null until show() accepts a live activity; isActivityAlive() re-checks it before
     * rendering.
     */
    private var activity:Activity?=null
    /**
     * Set by setupViews(); later steps force-unwrap it, so setupViews() must run before
     * loadShareUrl() or renderBitmap().
     */
    private var binding: LayoutShareBinding?=null
    /**
     * Matched against the companion's platform constants in shareToPlatform() to pick the share
     * target.
     */
    private var platform:String?=null

    private fun setupViews() {
        // Inflated with no parent and never attached, so it is only measured and drawn by hand in
        // renderBitmap().
        binding = LayoutShareBinding.inflate(LayoutInflater.from(activity), null,false)
        binding!!.descriptionText.text =
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + App.user().nickname
        Glide.with(activity!!).load(App.user().avatarUrl)
            .override(ViewUtil.dp2px(50), ViewUtil.dp2px(50))
            .placeholder(R.mipmap.ic_default_avatar)
            .into(binding!!.avatarImage)
        val deviceId = DeviceInfo.getInstance().deviceId
        // Force-unwrapped, so a user with a null userId throws here. Ids of five or more
        // characters are cut to their first five and given a decoded suffix; for example,
        // "1234567" becomes "12345" plus the suffix, while "1234" stays whole.
        var userId = App.user().userId!!
        if (userId.length >= 5) {
            userId = userId.substring(0, 5)
            userId += StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        val title = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + userId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + deviceId +
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // trimIndent() strips the common leading indent and a blank first or last line from the
        // assembled title.
        binding!!.titleText.text = title.trimIndent()
    }

    private fun shareToPlatform(path: File) {
        // The event is reported before dispatch, so it is reported even when no branch below
        // matches.
        EventReporter.reportEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 5)
        // A null or unknown platform falls into the empty else branch, and nothing is shared.
        // platformC and platformD both route to shareViaPrimary().
        when (platform) {
            platformA -> {
                ShareHelper.sendTextWithFile(activity, "", path) }
            platformB -> { ShareHelper.shareViaSecondary(activity, path) }
            platformC -> { ShareHelper.shareViaPrimary(activity, path) }
            platformD -> { ShareHelper.shareViaPrimary(activity, path) }
            else -> {}
        }
    }

    private fun isActivityAlive(): Boolean {
        return activity != null && !activity!!.isDestroyed
    }
    private fun loadShareUrl() {
        // The result arrives asynchronously, so the activity may be gone by the time onSuccess
        // runs; saveAndShare() checks for that.
        ShareUrlLoader.fetchShareUrl().subscribe(object : BaseObserver<VmShareUrl>(null) {
                override fun onSuccess(shareUrl: VmShareUrl?) {
                    // A null response URL becomes an empty base string before parameters are
                    // appended, so the QR text is built even then.
                    val url = UrlBuilder.
                    create(shareUrl?.shareUrl ?: "").
                    appendDeviceId().appendDefaultParam().appendVersion()
                        .appendUserId().url
                    LogUtil.log(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ) + url
                    )
                    val qrBitmap: Bitmap? = createQrBitmap(url, qrSize, qrSize)
                    if (qrBitmap != null) {
                        // The QR bitmap is set before saveAndShare(), so the rendered card
                        // includes it.
                        binding!!.closeImage.setImageBitmap(qrBitmap)
                        saveAndShare()
                    } else { ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf())) }
                }
                override fun onFailure(e: ApiException) {
                    // The base handling runs first, then a decoded message is toasted.
                    super.onFailure(e)
                    ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                }
            })
    }

    private fun saveBitmap(bitmap: Bitmap?): File? {
        val path = writeBitmapToFile(bitmap)
        // The file may not exist if opening the stream failed in writeBitmapToFile(); then nothing
        // is logged and null is returned.
        if (path.exists()) {
            LogUtil.log(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ) + path.absolutePath
            )
        }
        return if (path.exists()) path else null
    }
    private fun saveAndShare() {
        // This guard stops rendering and sharing when the response comes back after the activity
        // was destroyed or never set.
        if (!isActivityAlive()){
            return
        }
        val bitmap = renderBitmap()
        val path = saveBitmap(bitmap)
        path?.let { shareToPlatform(it) }
    }

    // Lays the share card out off-screen at screen size and draws it into a bitmap.
    private fun renderBitmap(): Bitmap {
        // With EXACTLY specs the root measures to exactly the screen size taken in the companion,
        // whatever its layout params ask.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(bitmapWidth, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(bitmapHeight, View.MeasureSpec.EXACTLY)
        binding!!.root.measure(widthSpec, heightSpec)
        // layout() must follow measure(), or the views keep zero bounds and draw() paints nothing.
        binding!!.root.layout(0, 0, binding!!.root.measuredWidth, binding!!.root.measuredHeight)

        // ARGB_8888 takes four bytes per pixel; a 1080×2340 screen gives about 10 MB for this
        // bitmap.
        val bitmap = Bitmap.createBitmap(binding!!.root.measuredWidth,
            binding!!.root.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        binding!!.root.draw(canvas)
        return bitmap
    }

    /**
     * Returns this for chaining. A null or destroyed activity returns at once, leaving the fields
     * unset and sending no request.
     */
    fun show(activity: Activity?, platform: String?): ShareDialog {
        if (activity == null || activity.isDestroyed) {
            return this
        }
        this.activity = activity
        this.platform = platform
        setupViews()
        loadShareUrl()
        return this
    }

    /**
     * Returns null for null or empty text, or when encoding throws WriterException. Otherwise it
     * returns a width×height black-and-white bitmap.
     */
    fun createQrBitmap(text: String?, width: Int, height: Int): Bitmap? {
        try {
            if (text == null || "" == text) {
                return null
            }
            val hints = HashMap<EncodeHintType, Any>()
            // The character-set hint is added only when the decoded name is non-empty; otherwise
            // the writer's default applies.
            StringDecoder.decode(byteArrayOf(), byteArrayOf()).takeIf { it.isNotEmpty() }?.let { hints[EncodeHintType.CHARACTER_SET] = it }
            // Level H error correction and a one-module margin are requested for the code.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            hints[EncodeHintType.MARGIN] = 1

            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
            // Pixels are stored row-major at y*width+x; for example, with width 270, the cell
            // (3,2) lands at index 543.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix[x, y]) {
                        pixels[y * width + x] = Color.BLACK
                    } else {
                        pixels[y * width + x] = Color.WHITE
                    }
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The companion is named ShareHelper, so ShareHelper.x calls inside the class resolve to these
     * members.
     */
    companion object ShareHelper {
        @JvmField
        val platformB = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val platformA = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val platformC = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val platformD = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Screen size and the 90dp QR size in pixels are read once, when the companion
         * initializes, and reused for every render.
         */
        private val bitmapWidth = ViewUtil.screenWidth()
        private val bitmapHeight = ViewUtil.screenHeight()
        private val qrSize = ViewUtil.dp2px(90)

        /**
         * Each call builds a new ComponentName from decoded package and class names; the same
         * holds for the two functions below.
         */
        private fun primaryComponent(): ComponentName {
            return ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        private fun secondaryComponent(): ComponentName {
            return ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }

        private fun tertiaryComponent(): ComponentName {
            return ComponentName(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        }
        /**
         * Deletes children depth-first before the directory itself. A path that exists but yields
         * no listing from listFiles() (a plain file or an unreadable directory) returns early and
         * is left in place.
         */
        private fun deleteRecursively(file: File) {
            if (file.exists()) {
                val content = file.listFiles() ?: return
                for (item in content) {
                    if (item.isDirectory) {
                        deleteRecursively(item)
                    } else {
                        item.delete()
                    }
                }
            }
            file.delete()
        }
        /**
         * Clears the output directory on every call, so only the newest image remains. mkdir()
         * creates just one level, so the base directory must already exist.
         */
        private fun writeBitmapToFile(bitmap: Bitmap?): File {
            val baseDir = StorageUtil.baseDir().toString() + File.separator +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val dir = File(baseDir)
            deleteRecursively(dir)
            if (!dir.exists()) {
                dir.mkdir()
            }
            // The name is the current millisecond time plus a decoded suffix.
            val imagePath =
                baseDir + File.separator + System.currentTimeMillis() + StringDecoder.decode(byteArrayOf(), byteArrayOf())
            val file = File(imagePath)
            try {
                // use() closes the stream even on error. The JPEG is written at quality 30. A null
                // bitmap writes nothing, but the stream still creates an empty file. Only
                // FileNotFoundException is caught here.
                FileOutputStream(file).use { fos ->
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 30, fos)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            return file
        }

        fun createDialog(): ShareDialog {
            return ShareDialog()
        }

        fun shareViaPrimary(activity: Activity?, file: File?) {
            sendFile(activity, file, primaryComponent())
        }

        fun shareViaSecondary(activity: Activity?, file: File?) {
            sendFile(activity, file, secondaryComponent())
        }

        /**
         * Returns quietly when the activity or file is null. Unlike sendFile(), it also adds the
         * given text as an extra and always targets tertiaryComponent().
         */
        fun sendTextWithFile(activity: Activity?, text: String?, file: File?) {
            if (activity == null || file == null) {
                return
            }
            try {
                val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), text)
                val imageUri: Uri
                // From API 24 (N) on, a FileProvider content URI with the read-grant flag is used,
                // with authority packageName plus a decoded suffix. Older versions pass a plain
                // file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A new Intent starts with no flags, so adding the grant flag here equals
                    // setting it.
                    intent.flags += Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val appContext = BaseApp.instance().applicationContext
                    imageUri = FileProvider.getUriForFile(
                        appContext, appContext.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), file
                    )
                } else {
                    imageUri = Uri.fromFile(file)
                }
                intent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), imageUri)
                intent.component = tertiaryComponent()
                activity.startActivity(Intent.createChooser(intent, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }

        /**
         * Only the activity is null-checked. On API 24+ the file is force-unwrapped, so callers
         * must pass a non-null file there.
         */
        fun sendFile(activity: Activity?, file: File?, component: ComponentName) {
            if (activity == null){
                return
            }
            try {
                val intent = Intent(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                val imageUri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.flags += Intent.FLAG_GRANT_READ_URI_PERMISSION
                    val appContext = BaseApp.instance().applicationContext
                    imageUri = FileProvider.getUriForFile(
                        appContext, appContext.packageName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), file!!
                    )
                } else {
                    imageUri = Uri.fromFile(file)
                }
                intent.type = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                intent.putExtra(StringDecoder.decode(byteArrayOf(), byteArrayOf()), imageUri)
                // An explicit component restricts the send to one app; it is still wrapped in a
                // chooser with a decoded title.
                intent.component = component
                activity.startActivity(Intent.createChooser(intent, StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                ToastUtil.show(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            }
        }
    }
}
