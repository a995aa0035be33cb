/*
 * Shows an intro screen made of two stacked banners: a background banner and a foreground banner.
 * Each banner gets four images with the same scale settings. The foreground banner's enter and
 * skip views are routed to GuideFinishListener.
 */
package soltaria.com.irrc.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import soltaria.com.irrc.myapplication.bgabanner.BGABanner;
import soltaria.com.irrc.myapplication.bgabanner.BannerScaleConfig;

public class ActivityGuide extends Activity {

    private BGABanner backgroundBanner;
    private BGABanner foregroundBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        backgroundBanner = findViewById(R.id.banner_guide_background);
        foregroundBanner = findViewById(R.id.banner_guide_foreground);

        // The two IDs name the enter button and the skip text, and both trigger the same listener.
        foregroundBanner.setEnterSkipViewIdAndDelegate(R.id.btn_guide_enter, R.id.tv_guide_skip, new GuideFinishListener(this));

        BannerScaleConfig bsc = new BannerScaleConfig(720,1280,320,640);

        // Center crop fills the banner and trims whatever overflows, keeping each image's aspect
        // ratio.
        backgroundBanner.setData(bsc, ImageView.ScaleType.CENTER_CROP,
                R.drawable.uoko_guide_background_1,
                R.drawable.uoko_guide_background_2,
                R.drawable.uoko_guide_background_3,
                R.drawable.uoko_guide_background_4);

        foregroundBanner.setData(bsc, ImageView.ScaleType.CENTER_CROP,
                R.drawable.uoko_guide_foreground_1,
                R.drawable.uoko_guide_foreground_2,
                R.drawable.uoko_guide_foreground_3,
                R.drawable.uoko_guide_foreground_3);


    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
