package app.media;

import android.os.IBinder;

/**
 * Proxy for the IMediaContent binder interface.
 */
public final class MediaContentProxy extends BinderProxy implements MediaContentInterface {
  public MediaContentProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.formats.client.IMediaContent");
  }

  /**
   * Retrieves associated media content.
   */
  @Override
  public final MediaContent getMediaContent() {
    return StringHelper.readMediaContent(transactRaw(4, obtainParcel()));
  }
}
