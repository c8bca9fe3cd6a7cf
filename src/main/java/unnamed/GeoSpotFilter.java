/*
 * Decides which geo spots are shown. In reload mode, spots are fetched from the server at most
 * once per 30-minute interval. A stored spot is kept only when the time filter is enabled, the
 * current time lies inside the spot's start/end window, and the current location is within the
 * radius of at least one of its areas. Matches replace the visible spots in the camera settings,
 * and the camera UI is refreshed. The static lastFetchTime and hasMatch are shared by all
 * instances.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.text.format.DateUtils;

import com.foodcam.selfiefood.camera.camera.model.CameraSettings;
import com.foodcam.selfiefood.camera.camera.model.GeoSpot;
import com.foodcam.selfiefood.camera.infra.serverapi.ServerApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class GeoSpotFilter {
    static final Logger LOG = LogFactory.GEO;
    /**
     * Starts at class load, so the first reload-mode refresh waits a full interval; the callback
     * updates it when a result arrives.
     */
    static long lastFetchTime = System.currentTimeMillis();
    private CameraCaptureController cameraController;
    private static boolean hasMatch;
    CameraSettings cameraModel;
    private Location currentLocation = null;
    static long fetchIntervalMs = 30 * DateUtils.MINUTE_IN_MILLIS;

    public GeoSpotFilter(final CameraSettings cameraModel, final CameraCaptureController cameraController) {
        this.cameraModel = cameraModel;
        this.cameraController = cameraController;

    }

    public final void setLocation(final Location location) {
        this.currentLocation = location;
    }

    public static boolean hasMatch() {
        return hasMatch;
    }

    /**
     * Returns true at the first area whose centre is within its radius in metres, using
     * Location.distanceTo; a spot with no areas never matches. Callers must have a non-null
     * currentLocation.
     */
    private boolean isInsideGeofence(final GeoSpot geoSpot) {
        for (final GeoSpot.Area area : geoSpot.areas) {
            final Location spotLocation = new Location(LocationManager.GPS_PROVIDER);
            spotLocation.setLatitude(area.latitude);
            spotLocation.setLongitude(area.longitude);
            float distanceInMeters = currentLocation.distanceTo(spotLocation);
            if (distanceInMeters <= area.radius) {
                return true;
            }
        }
        return false;
    }

    public final void refreshIfDue(final boolean reloadMode) {
        // reloadMode false always fetches; reloadMode true fetches only after the interval, e.g. a
        // fetch at time t allows the next one from t + 1,800,000 ms.
        if (!reloadMode || (System.currentTimeMillis() >= lastFetchTime + fetchIntervalMs)) {
            ServerApi.instance().geoMark().subscribe(new GeoMarkCallback(this));
        }
    }

    public final void updateVisibleSpots() {
        final ArrayList<GeoSpot> matches = new ArrayList<GeoSpot>();
        ArrayList<GeoSpot> spots = cameraModel.getGeoSpots();
        // Cleared before the loop so the flag reflects only this pass.
        hasMatch = false;
        for (final GeoSpot geoSpot : spots) {
            boolean spotMatchesCriteria;
            // With the time filter disabled no spot matches, so the visible list ends up empty.
            if (!DeviceCapabilities.getInstance().isTimeFilterEnabled()) {
                spotMatchesCriteria = false;
            } else {
                Date startTime = new Date(geoSpot.startTime);
                Date endTime = new Date(geoSpot.endTime);
                Date now = new Date();
                String nows = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(now);
                Calendar calendar = GregorianCalendar.getInstance();
                calendar.setTime(new Date());
                // Both bounds are inclusive and compared as epoch milliseconds.
                boolean inTimeRange = geoSpot.startTime <= now.getTime() && now.getTime() <= geoSpot.endTime;
                boolean inLocationRange = false;
                if (inTimeRange) {
                    // Until a location is set, no spot can match.
                    if (currentLocation == null) {
                        inLocationRange = false;
                    } else {
                        inLocationRange = isInsideGeofence(geoSpot);
                    }
                }
                spotMatchesCriteria = inTimeRange && inLocationRange;
            }
            if (spotMatchesCriteria) {
                matches.add(geoSpot);
                hasMatch = true;
            }
        }
        bat.c(matches)
                .a(bgu.aih())
                .b(new MatchedSpotsTransform(this))
                .a(bbd.ahj())
                .b(bgu.aii())
                .d(new MatchedSpotsObserver(this));
        // The visible spots are replaced by this pass's matches, even when there are none.
        cameraModel.setVisibleSpots(matches);
        cameraController.getCameraUi().refresh();
    }
}
