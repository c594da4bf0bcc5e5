/*
 * Scroll view that shows a progress spinner until showBrand swaps in the brand information: a
 * logo, a line of text and a placeholder image. Every constructor runs the same init, which
 * inflates the layout into this view and caches its children, so the setters can be called right
 * after construction. The logo comes either from a drawable resource or from a file loaded by the
 * passed ImageDownloader. setColor tints only the spinner.
 */
package com.ralvevex.app13401.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app13401.R;
import com.ralvevex.app13401.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private TextView mBrandHolderText;
    private CircularProgressView mProgressBar;
    private ImageView mBrandLogo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the inflated content to at least the viewport height when that content is
        // shorter.
        setFillViewport(true);
        // Passing this as the parent attaches the layout, so the lookups below find the inflated
        // children.
        View root = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = root.findViewById(R.id.progress);
        mBrandInfo = root.findViewById(R.id.brand_info);
        mBrandPlaceholder = root.findViewById(R.id.brand_placeholder);
        mBrandHolderText = root.findViewById(R.id.brand_holder_text);
        mBrandLogo = root.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File logoFile, ImageDownloader downloader) {
        downloader.downloadArtyGeekImage(logoFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(int drawableResId) {
        mBrandLogo.setImageResource(drawableResId);
    }

    public void setText(int textResId) {
        mBrandHolderText.setText(textResId);
    }

    public void showBrand() {
        // GONE rather than INVISIBLE, so the spinner no longer takes layout space.
        mProgressBar.setVisibility(GONE);
        mBrandInfo.setVisibility(VISIBLE);
        mBrandPlaceholder.setVisibility(VISIBLE);
    }
}
