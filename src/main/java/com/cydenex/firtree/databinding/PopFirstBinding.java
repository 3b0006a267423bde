/*
 * Wraps an already inflated view tree in a binding: bind checks by id, in a fixed order, for a
 * scroll view, three body texts, a title text and a line view, then builds the binding from the
 * root and exposes the title as titleText. The first lookup that returns null stops the checks and
 * makes bind throw NullPointerException whose message ends with that child's resource name.
 */
package com.cydenex.firtree.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydenex.firtree.R;
import com.cydenex.firtree.views.view.textview.UiTextView;

import codec.StringDecoder;

public final class PopFirstBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final UiTextView titleText;

    /**
     * Reached only from bind once all six views have been found non-null.
     */
    private PopFirstBinding(@NonNull ConstraintLayout rootView,
                            @NonNull ScrollView scrollView,
                            @NonNull UiTextView firstText,
                            @NonNull UiTextView secondText,
                            @NonNull UiTextView titleText,
                            @NonNull UiTextView thirdText,
                            @NonNull View line) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopFirstBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the child that was not
        // found.
        missingId:
        {
            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.text_first;
            UiTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.text_second;
            UiTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // Here the title is the view with id text_title, while text_first is a body text.
            id = R.id.text_title;
            UiTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.text_third;
            UiTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.line_view;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
            return new PopFirstBinding((ConstraintLayout) rootView,
                    scrollView,
                    firstText,
                    secondText,
                    titleText,
                    thirdText,
                    line);
        }
        // Reports the resource name of the first child view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if scroll_view is found but text_first is absent, id is still
        // R.id.text_first and getResourceName gives a name of the form package:id/text_first,
        // which ends the exception message.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }

}
