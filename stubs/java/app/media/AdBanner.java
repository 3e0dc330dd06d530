// Stand-in for the ad SDK's banner view. The ad service is not rebuilt: a loaded banner shows a plain
// placeholder of its size, with no network.
package app.media;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdBanner extends TextView {
    public AdSize adSize;
    public String adUnitId;

    public AdBanner(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth(Math.round(adSize.width * density));
        setMinHeight(Math.round(adSize.height * density));
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFFFF59D);
        setTextColor(0xFF000000);
        setText("Ad");
    }
}
