package soltaria.com.irrc.myapplication.bgabanner;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's pager: cn.bingoogolapple's banner, given its pages as drawables scaled to a size.
 */
public class BGABanner extends cn.bingoogolapple.bgabanner.BGABanner {
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One page a drawable, each decoded no larger than it needs for the config's size.
     */
    public void setData(BannerScaleConfig config, ImageView.ScaleType scaleType, int... resIds) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = Math.max(config.minWidth, Math.min(config.maxWidth, metrics.widthPixels));
        int height = Math.max(config.minHeight, Math.min(config.maxHeight, metrics.heightPixels));
        List<View> views = new ArrayList<View>();
        for (int resId : resIds) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
            options.inJustDecodeBounds = false;
            ImageView view = new ImageView(getContext());
            view.setScaleType(scaleType);
            view.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId, options));
            views.add(view);
        }
        setData(views);
    }
}
