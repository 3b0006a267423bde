/*
 * Builds the app's custom views under Robolectric on a plain Activity and checks what their
 * attributes and inputs turn into. Attribute sets are made with Robolectric.buildAttributeSet, so
 * each test states the XML a layout would carry. drawn() measures, lays out and draws a view onto
 * a bitmap, so code that depends on layout runs. The touch and click helpers run on real clock
 * time, so those tests sleep or wait.
 */
package com.cydenex.firtree.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydenex.firtree.views.other.GridItemDecoration
import com.cydenex.firtree.views.view.AlignedTextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.graphics.drawable.GradientDrawable
import com.cydenex.firtree.views.view.ContrastBar
import com.cydenex.firtree.views.view.IncomeFriendView
import com.cydenex.firtree.remote.model.VmApprenticeIndex
import com.cydenex.firtree.views.view.RoundProgressBar
import com.cydenex.firtree.views.view.ShapeProgressBar
import android.os.SystemClock
import android.text.Spanned
import android.view.MotionEvent
import android.view.View
import app.device.ClickThrottle
import com.cydenex.firtree.R
import com.cydenex.firtree.views.view.shapeview.ShapeConstraintLayout
import com.cydenex.firtree.views.view.textview.UiTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import span.CompositeSpan
import span.GradientSpan
import testing.Host
import ui.doubleclick.DoubleClickListener

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    /**
     * One plain Activity per test instance supplies the context and theme for every view built
     * here.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun uiTextViewFillsItsTextWithTheGradientAndOutlineItIsGiven() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.textGradientEnabled, "true")
            .addAttribute(R.attr.textGradientStartColor, "#FFFF0000")
            .addAttribute(R.attr.textGradientEndColor, "#FF0000FF")
            .addAttribute(R.attr.textStrokeEnabled, "true")
            .addAttribute(R.attr.textStrokeColor, "#FF000000")
            .addAttribute(R.attr.textStrokeWidth, "2px")
            .build()
        val view = UiTextView(activity, attrs)
        view.text = "Level 3"
        // With both gradient and stroke on, the test expects exactly one span over the text, a
        // CompositeSpan.
        val spans = (view.text as Spanned).getSpans(0, view.text.length, Any::class.java)
        assertTrue(spans.single() is CompositeSpan)

        // Once stroke is off, the text is set again so that spans are read on new text, and only
        // the gradient is left as a GradientSpan.
        view.setStrokeEnble(false)
        view.text = "Level 4"
        // 0 to 7 spans all of "Level 4".
        assertTrue((view.text as Spanned).getSpans(0, 7, Any::class.java).single() is GradientSpan)
    }

    @Test
    fun shapeConstraintLayoutDrawsTheShapeItsAttributesDescribe() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.cornerRadius, "8px")
            .addAttribute(R.attr.fillColor, "#FF00FF00")
            .addAttribute(R.attr.strokeColor, "#FF000000")
            .addAttribute(R.attr.strokeWidth, "2px")
            .build()
        val shape = ShapeConstraintLayout(activity, attrs).background as GradientDrawable
        // 0xFF00FF00 is the #FF00FF00 fill as a Long; toInt() gives the signed Int the
        // ColorStateList reports.
        assertEquals(0xFF00FF00.toInt(), shape.color!!.defaultColor)
        // cornerRadii holds eight values, an x and y radius per corner, so index 0 is the top-left
        // x radius; 8px reads as 8.
        assertEquals(8f, shape.cornerRadii!![0])
        assertEquals(0xFF000000.toInt(), shadowOf(shape).strokeColor)

        val fillOnly = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.cornerRadius, "8px")
            .addAttribute(R.attr.fillColor, "#FF00FF00")
            .build()
        // Without stroke attributes the fill is still applied.
        assertEquals(0xFF00FF00.toInt(), (ShapeConstraintLayout(activity, fillOnly).background as GradientDrawable).color!!.defaultColor)

        val radialAttrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.strokeColor, "#FF000000")
            .addAttribute(R.attr.gradientStartColor, "#FFFF0000")
            .addAttribute(R.attr.gradientEndColor, "#FF0000FF")
            .addAttribute(R.attr.gradientRadius, "50")
            .build()
        val radial = ShapeConstraintLayout(activity, radialAttrs).background as GradientDrawable
        // Gradient colours plus a radius are expected to give a radial gradient, with the unitless
        // 50 kept as is.
        assertEquals(GradientDrawable.RADIAL_GRADIENT, radial.gradientType)
        assertEquals(50f, radial.gradientRadius)
    }

    @Test
    fun aGridGivesItsItemsTheirSpacingAndTheLastRowNone() {
        val grid = RecyclerView(activity).apply {
            // Two columns and four items make two rows: items 0 and 1 on the first row, and 2 and
            // 3 on the last.
            layoutManager = GridLayoutManager(activity, 2)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, type: Int) = object : RecyclerView.ViewHolder(View(parent.context)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 4
            }
            addItemDecoration(GridItemDecoration(10, 6))
        }
        // Item decorations are measured during layout, so the grid must be measured and laid out
        // before their offsets can be read.
        drawn(grid)
        val layout = grid.layoutManager!!
        // Item 0 gets 5 on its right, half of the first argument, 10.
        assertEquals(5, layout.getRightDecorationWidth(grid.getChildAt(0)))
        // Item 1 is in the first row and gets the full 6 below it; item 3 is in the last row and
        // gets 0.
        assertEquals(6, layout.getBottomDecorationHeight(grid.getChildAt(1)))
        assertEquals(0, layout.getBottomDecorationHeight(grid.getChildAt(3)))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // lines break by measured text width
    fun alignedTextDrawsTheFirstCharacterAfterATwoSpaceIndent() {
        val drawnText = StringBuilder()
        // The canvas subclass records the text of every drawText call instead of drawing it, so
        // the test sees what the view passes to drawText.
        val canvas = object : Canvas(Bitmap.createBitmap(100, 300, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawnText.append(text) }
        }
        // The text starts with two spaces and is far wider than 100 px, so it has to break into
        // several lines.
        val view = AlignedTextView(activity, null).apply { text = "  axxxxxxxxx yyyyyyyyyy zzzzzzzzzz" }
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 100, 300)
        view.draw(canvas)
        assertTrue(view.layout.lineCount > 1)
        // The text holds only one 'a', the first character after the indent, so this shows that
        // character reached drawText.
        assertTrue(drawnText.contains("a"))
    }

    @Test
    fun aDoubleTapRunsItsActionAndTwoSlowTapsDoNot() {
        var runs = 0
        val listener = DoubleClickListener { runs++ }
        val view = View(activity)
        fun down() = listener.onTouch(view, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Two downs straight after one another count as one double tap, so runs becomes 1.
        down(); down()
        assertEquals(1, runs)
        // A 600 ms pause between downs is expected to be too slow for a double tap, so runs stays
        // 1.
        down(); Thread.sleep(600); down()
        assertEquals(1, runs)
    }

    @Test
    fun theClickThrottleLetsOneClickThroughPerSecond() {
        var clicks = 0
        val throttle = ClickThrottle()
        val listener = object : ClickThrottle.ClickListener { override fun onClick() { clicks++ } }
        throttle.performClick(listener)
        // The second call within the same second is dropped, so clicks stays 1.
        throttle.performClick(listener)
        assertEquals(1, clicks)
        // waitFor polls until 1.5 s of wall-clock time have passed, beyond the one-second window,
        // so the next click goes through.
        val reopens = System.currentTimeMillis() + 1500
        Host.waitFor("a second to pass") { System.currentTimeMillis() > reopens }
        throttle.performClick(listener)
        assertEquals(2, clicks)
    }

    /**
     * Measures and lays out at an exact size, 300 by default, then draws onto a bitmap of that
     * size, so onMeasure, onLayout and onDraw all run. It returns the view for chaining.
     */
    private fun drawn(view: View, size: Int = 300): View {
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, size, size)
        view.draw(Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)))
        return view
    }

    @Test
    fun theProgressViewsReadTheirAttributesAndDraw() {
        // A max of 200 with progress 50 is a quarter. The test checks only that the max was read
        // and that drawing with text shown completes.
        val round = RoundProgressBar(activity, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.roundMax, "200").addAttribute(R.attr.roundShowText, "true").build())
        round.setProgress(50)
        drawn(round)
        assertEquals(200, round.getMax())

        // 5 of 10 is half; drawn() returns a View, hence the cast back.
        val shape = drawn(ShapeProgressBar(activity).apply { maxProgress = 10; progress = 5 }) as ShapeProgressBar
        assertEquals(5, shape.progress)
        // ContrastBar is only drawn, so this passes as long as drawing at progress 0.5 completes.
        drawn(ContrastBar(activity, null).apply { layoutParams = android.view.ViewGroup.LayoutParams(300, 40); progress = 0.5f })
    }

    @Test
    fun theFriendsViewShowsOneAvatarPerFriendUpToThree() {
        val view = IncomeFriendView(activity)
        // A lambda, so each call makes a new friend object.
        val friend = { VmApprenticeIndex().apply { prenticeImg = "http://127.0.0.1:1/avatar.png" } }
        // Two friends show the second avatar and hide the third slot.
        view.setDatas(listOf(friend(), friend()))
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.iv_2).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.iv_3).visibility)
    }
}
