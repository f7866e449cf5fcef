/*
 * Shows a single row of fixed-size images loaded from URLs. setImages copies the URLs and rebuilds
 * one ImageView per URL, tagged with its URL. onMeasure sizes the row from the image count.
 * onLayout places the images itself, spreading them evenly across the width, centering them
 * vertically and starting each image load through the shared ImageLoader. Image sizes and spacing
 * come from dimension resources read in initViews, which every constructor calls.
 */
package com.welmerex.mobileark.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welmerex.mobileark.model.Global;
import com.gzcentaline.mcoaark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class OverideLinearLayout extends LinearLayout {

    private static final String TAG = OverideLinearLayout.class
            .getCanonicalName();
    /**
     * Raw list of URL strings; its size, not the child count, sets the number of columns in
     * measure and layout.
     */
    ArrayList imageUrls = new ArrayList();

    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;

    private int imageSpacing = 10;
    /** detail图高度 */
    protected int imageHeight = 300;
    /** detail图宽度 */
    protected int imageWidth = 600;

    @SuppressLint("NewApi")
    public OverideLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public OverideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OverideLinearLayout(Context context) {
        super(context);
        initViews(context);
    }

    private int getColumns() {
        return imageUrls.size();
    }

    protected void initViews(Context ctx) {
        setOrientation(LinearLayout.HORIZONTAL);
        Resources res = ctx.getResources();
        imageWidth = res.getDimensionPixelSize(R.dimen.detail_img_width);
        imageHeight = res.getDimensionPixelSize(R.dimen.detail_img_height);
        imageSpacing = res.getDimensionPixelSize(R.dimen.detail_img_space);

        // Shows a default drawable for an empty URL and caches loaded images in memory and on
        // disk.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.mobark_work_img_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        imageLoader = ImageLoader.getInstance();
    }

    public void addImageViews(Context ctx) {
        int iw = imageWidth;
        int ih = imageHeight;

        for (int i = 0; i < imageUrls.size(); i++) {
            String imgUrl = (String) imageUrls.get(i);
            ImageView imageView = new ImageView(ctx);
            if (i == 0) {
                imageView.requestFocus();
            }
            // The white background shows through the 2 px padding as a border, since FIT_XY fills
            // only the padded area.
            imageView.setBackgroundColor(getResources().getColor(R.color.white));
            imageView.setPadding(2, 2, 2, 2);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tag carries the URL to onLayout, which starts the load from it.
            imageView.setTag(imgUrl);

            LayoutParams lp = new LayoutParams(iw, ih);
            // Ids run from 1 to the number of URLs, in URL order.
            imageView.setId(i + 1);
            addView(imageView, lp);

            imageView.setOnClickListener(new ImageClickListener(this, ctx, imgUrl));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d(TAG, "onLayout...");
        final int columns = getColumns();
        final int rows = 1;

        final int itemCount = getChildCount();
        final int cellWidth = imageWidth;
        final int cellHeight = imageHeight;

        // 只有一列时没有间隔
        final int horizontalGap = columns > 1 ? (r - l - columns * cellWidth
                - (getPaddingLeft() + getPaddingRight()))
                / (columns - 1) : 0;
        int leftMost = getPaddingLeft();

        final int verticalGap = imageSpacing;

        // Centers the row vertically. For example, height 400 with 300 px images gives a top of
        // 50.
        int topLine = (b - t - cellHeight * rows - verticalGap * 0) / 2;

        for (int col = 0; col < columns; col++) {
            int top = topLine;
            for (int row = 0; row < rows; row++) {
                // With one row the index equals the column.
                int index = col * rows + row;
                if (index >= itemCount) {
                    break;
                }
                ImageView imgv = (ImageView) getChildAt(index);
                imgv.layout(leftMost, top, leftMost + cellWidth, top
                        + cellHeight);
                String imgUrl = (String) imgv.getTag();
                // Each layout pass calls displayImage again for every child with a non-empty URL,
                // resolved through Global.getImageUrl.
                if (StringUtils.isNotEmpty(imgUrl)) {
                    imageLoader.displayImage(
                            Global.getInstance().getImageUrl(imgUrl), imgv,
                            displayOptions);
                }
                top += (cellHeight + verticalGap);
            }

            leftMost += (cellWidth + horizontalGap);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For an exact or at-most spec this is the spec size; for an unspecified spec it is one
        // image's height plus the padding.
        int heightSize = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? imageHeight + getPaddingTop() + getPaddingBottom()
                : resolveSize(Integer.MAX_VALUE, heightMeasureSpec);

        final int columns = getColumns();

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize1 = MeasureSpec.getSize(heightMeasureSpec);

        // Children are not measured; only this view's size is set, and onLayout gives the images
        // their bounds.
        if (columns == 1) {
            int width = columns * imageWidth + this.getPaddingLeft()
                    + getPaddingRight();
            width = resolveSize(width, widthMeasureSpec);
            setMeasuredDimension(width, heightSize);
        } else {
            // For example, three 300 px images with 10 px spacing and no padding need 920.
            // resolveSize then replaces that with an exact spec size or caps it at an at-most
            // size.
            int width = imageWidth * columns + this.imageSpacing * (columns - 1)
                    + this.getPaddingLeft() + getPaddingRight();
            width = resolveSize(width, widthMeasureSpec);
            setMeasuredDimension(width, heightSize);
        }
    }

    public void setImages(ArrayList urls, Context ctx) {
        // A null list leaves the current images in place; otherwise the old views are removed
        // before the new ones are built.
        if (urls != null) {
            imageUrls.clear();
            imageUrls.addAll(urls);
            removeAllViews();
            addImageViews(ctx);
        }
    }
}
