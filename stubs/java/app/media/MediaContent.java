// Stand-in for the ad SDK's media content: the bundle the remote side wrote.
package app.media;

import android.os.Bundle;

public final class MediaContent {
    public final Bundle data;

    public MediaContent(Bundle data) {
        this.data = data;
    }
}
