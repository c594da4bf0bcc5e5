/*
 * Lays out two to four attachment tiles in a collage whose shape depends on the list size: two
 * tiles side by side, or one full-width tile above a row holding the next two or three. Each tile
 * is an image loaded through the menu controller's image downloader, and video-type attachments
 * also get a centred play icon over their thumbnail. Tapping any tile opens the full-screen
 * gallery over the whole attachment list, starting at that tile's index. Because tiles use the
 * controller as they are built, setMenuController must be called before setAttachments.
 */
package com.ralvevex.app13401.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.activity.menu.MenuController;
import com.ralvevex.app13401.model.adapter.ToGeekFileConverter;
import com.ralvevex.app13401.model.file.ServerAttachmentType;
import com.ralvevex.app13401.model.serverattachment.ServerAttachment;
import com.ralvevex.app13401.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    private MenuController mMenuController;
    /**
     * This single instance is shared by every tile and by the inner row. Weight 1 makes siblings
     * split the parent's space evenly along its orientation: with three attachments, the top tile
     * and the lower row each take half the height, and the two tiles in the row each take half its
     * width.
     */
    private LinearLayout.LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT, 1);

    /**
     * Kept so tiles and click handlers can look attachments up by index; each setAttachments call
     * replaces it.
     */
    private List<ServerAttachment> mAttachments;

    public BlueberryCollageView(Context context) {
        super(context);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setAttachments(final List<ServerAttachment> attachments) {
        // A null list, or one with fewer than two items, is rejected with
        // IllegalArgumentException.
        if (attachments == null || attachments.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        mAttachments = attachments;
        // Clears the tiles from any previous call, so calling this again rebuilds the collage
        // instead of appending to it.
        removeAllViews();
        switch (attachments.size()) {
            case 2:
                setOrientation(HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            case 3:
                setOrientation(VERTICAL);
                addView(createTile(0));
                LinearLayout imagesHorizontal = createHorizontalLinearLayout();
                imagesHorizontal.addView(createTile(1));
                imagesHorizontal.addView(createTile(2));
                addView(imagesHorizontal);
                break;
            // For four or more attachments, only indices 0 to 3 get tiles. Later items are not
            // shown, but they are still passed to the gallery when a tile is tapped.
            default:
                setOrientation(VERTICAL);
                addView(createTile(0));
                imagesHorizontal = createHorizontalLinearLayout();
                imagesHorizontal.addView(createTile(1));
                imagesHorizontal.addView(createTile(2));
                imagesHorizontal.addView(createTile(3));
                addView(imagesHorizontal);
        }
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout imagesHorizontal = new LinearLayout(getContext());
        imagesHorizontal.setOrientation(HORIZONTAL);
        imagesHorizontal.setLayoutParams(mLayoutParams);
        return imagesHorizontal;
    }

    private View createTile(int position) {
        ServerAttachment attachment = mAttachments.get(position);
        // Only VIDEO and YOUTUBE are treated as video, and they use the thumbnail. Every other
        // type loads its file name as the image.
        if (attachment.getType() != ServerAttachmentType.VIDEO && attachment.getType() != ServerAttachmentType.YOUTUBE) {
            return createImage(position, attachment.getFileName());
        }
        return createVideo(position, attachment.getThumbnail());
    }

    private ImageView createImage(final int position, String imageUrl) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // mMenuController is dereferenced here, so a tile built before setMenuController has been
        // called throws.
        mMenuController.getImageDownloader().downloadArtyGeekImage(imageView, imageUrl, R.drawable.image_placeholder, null, null);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is converted on each tap from the current mAttachments. The gallery
                // therefore receives every attachment and opens at this tile's position.
                mMenuController.getNavigationController().goFullScreenGallery(imageView,
                        new ToGeekFileConverter().convert(mAttachments), position);
            }
        });
        return imageView;
    }

    private FrameLayout createVideo(final int position, String videoUrl) {
        FrameLayout videoHolder = new FrameLayout(getContext());
        videoHolder.setLayoutParams(mLayoutParams);
        // The thumbnail tile fills the holder and keeps the same tap-to-gallery behaviour as a
        // plain image tile.
        videoHolder.addView(createImage(position, videoUrl));

        ImageView playButton = new ImageView(getContext());
        Resources res = getResources();
        // The play icon is a 48 dp square, converted to pixels for the screen density and centred
        // in the holder. It is added after the thumbnail so it draws on top of it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MeasureUtilsKt.dp2px(res, 48), MeasureUtilsKt.dp2px(res, 48),
                Gravity.CENTER);
        playButton.setLayoutParams(layoutParams);
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        videoHolder.addView(playButton);
        return videoHolder;
    }
}
