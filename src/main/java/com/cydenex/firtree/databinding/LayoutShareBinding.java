/*
 * Binds the layout_share layout: inflate builds the view tree and passes its root to bind, which
 * looks up the avatar, close, title, description and position children by id in a fixed order. The
 * first lookup that finds nothing ends the search and makes bind throw NullPointerException naming
 * that child, so a returned binding always has every public field set.
 */
package com.cydenex.firtree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.base.view.RadiusImageView;
import com.cydenex.firtree.R;
import com.cydenex.firtree.views.view.textview.UiTextView;

import codec.StringDecoder;

public final class LayoutShareBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadiusImageView avatarImage;

    @NonNull
    public final UiTextView descriptionText;

    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final UiTextView titleText;

    /**
     * Called only from bind, after every argument has been found non-null; titleText is the view
     * with id text_first.
     */
    private LayoutShareBinding(@NonNull ConstraintLayout rootView,
                               @NonNull RadiusImageView avatarImage,
                               @NonNull ImageView closeImage,
                               @NonNull UiTextView titleText,
                               @NonNull UiTextView descriptionText,
                               @NonNull UiTextView position) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.closeImage = closeImage;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the call return the layout's own root, not the
        // parent, which bind needs.
        View root = inflater.inflate(R.layout.layout_share, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShareBinding bind(@NonNull View rootView) {
        int id;
        // The id variable always holds the last id tried, so breaking out of this block leaves it
        // naming the missing child.
        missingId:
        {
            id = R.id.avatar_image;
            RadiusImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.close_image;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = R.id.text_first;
            UiTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.text_description;
            UiTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.text_position;
            UiTextView position = ViewBindings.findChildViewById(rootView, id);
            if (position == null) {
                break missingId;
            }

            // Throws ClassCastException if the bound root is not a ConstraintLayout.
            return new LayoutShareBinding((ConstraintLayout) rootView, avatarImage, closeImage, titleText, descriptionText, position);
        }
        // Reports the resource name of the first child view that was not found
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if the first three lookups succeed and text_description is absent, id is
        // R.id.text_description and getResourceName yields a name of the form
        // package:id/text_description, which ends the exception message.
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
