/*
 * Wraps an already inflated view tree for a hint popup: bind looks up, by id and in a fixed order,
 * a ShapeConstraintLayout background, content, confirm and cancel texts, and a title text, then
 * builds a binding whose public fields give the content, confirm and cancel texts. If any lookup
 * returns null, the remaining ones are skipped and bind throws NullPointerException whose message
 * ends with the missing child's resource name.
 */
package com.cydenex.firtree.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cydenex.firtree.R;
import com.cydenex.firtree.views.view.shapeview.ShapeConstraintLayout;
import com.cydenex.firtree.views.view.textview.UiTextView;

import codec.StringDecoder;

public final class PopLoginHintBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final UiTextView cancelText;
    @NonNull
    public final UiTextView contentText;
    @NonNull
    public final UiTextView confirmText;

    /**
     * Reached only from bind, after all five child views have been found non-null.
     */
    private PopLoginHintBinding(@NonNull ConstraintLayout rootView,
                                @NonNull ShapeConstraintLayout background,
                                @NonNull UiTextView contentText,
                                @NonNull UiTextView confirmText,
                                @NonNull UiTextView cancelText,
                                @NonNull UiTextView titleText) {
        this.rootView = rootView;
        this.contentText = contentText;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopLoginHintBinding bind(@NonNull View rootView) {
        int id;
        // The id variable is set before each lookup, so a break leaves it holding the id that was
        // not found.
        missingId:
        {
            id = R.id.background;
            // The generic lookup casts to the declared type, so a view of another class under this
            // id throws ClassCastException here.
            ShapeConstraintLayout background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.text_content;
            UiTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.text_confirm;
            UiTextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            id = R.id.text_cancel;
            UiTextView cancelText = ViewBindings.findChildViewById(rootView, id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            UiTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
            return new PopLoginHintBinding((ConstraintLayout) rootView, background, contentText, confirmText, cancelText, titleText);
        }
        // Reports the resource name of the first child view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if every lookup through text_cancel succeeds and tv_title is absent, id is
        // R.id.tv_title and getResourceName gives a name of the form package:id/tv_title to end
        // the message.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }

}
