package app.analytics;

/**
 * Flutter and JavaScript frame metrics.
 */
public enum FlutterMetric {
    /** Flutter build phase time */
    FLUTTER_BUILD_TIME,
    
    /** Flutter raster phase time */
    FLUTTER_RASTER_TIME,
    
    /** JavaScript frame time */
    JS_FRAME_TIME
}
