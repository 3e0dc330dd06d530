/*
 * Contract for an object that tracks a view tree. It starts, pauses, resumes, stops and releases
 * tracking, collects and reports views and touches, takes an event sink and a logger, and saves or
 * restores its state through a Bundle.
 */
package app.media;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

public interface ViewActionHandler {
    boolean isEnabled();

    void startTracking();

    void pauseTracking();

    void resumeTracking();

    void stopTracking();

    void releaseResources();

    /**
     * Views in these maps are held through WeakReference, so the maps alone do not keep them from
     * being garbage collected.
     */
    JSONObject collectViewTree(View viewTree, Map<String, WeakReference<View>> clickableViews, Map<String, WeakReference<View>> clickableViewIds);

    void reportViews(View contentView, Map<String, WeakReference<View>> clickableViews);

    void reportViewPair(View viewA, View viewB, Map<String, WeakReference<View>> container1, Map<String, WeakReference<View>> container2, boolean flag);

    void onViewAttached(View view);

    void collectImpressions(View contentView, Map<String, WeakReference<View>> clickableViews, Map<String, WeakReference<View>> clickableViewIds);

    void reportTouches(View contentView, Map<String, WeakReference<View>> clickableViews, Map<String, WeakReference<View>> clickableViewIds, View.OnTouchListener touchListener, View.OnClickListener clickListener);

    void setEventSink(EventSink eventSink);

    void flushEvents();

    void setLogger(Logger logger);

    boolean handleRestoredState(Bundle savedInstanceState);

    void forwardTouch(View view, MotionEvent event, View contentView);

    void attachConfig(ViewConfig viewConfig);

    void onTagSelected(String tag);

    void onTrackViews(View view, Map<String, WeakReference<View>> container1, Map<String, WeakReference<View>> container2, boolean flag);

    void saveState(Bundle outState);

    void saveInstanceState(Bundle outState);
}
