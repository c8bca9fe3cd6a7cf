/*
 * Handles the geo-mark server reply: it records the fetch time on every result, stores the
 * returned spot list in the owner's camera settings and recomputes the visible spots; empty
 * replies and errors are only logged.
 */
package unnamed;

final class GeoMarkCallback implements ResultCallback<ApiResponse> {
    final GeoSpotFilter owner;

    GeoMarkCallback(final GeoSpotFilter owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final Result<ApiResponse> result) {
        GeoSpotFilter.lastFetchTime = System.currentTimeMillis();
        final ApiResponse jsonResult = result.getValue();
        if (jsonResult == null || jsonResult.payload == null || jsonResult.payload.list == null) {
            GeoSpotFilter.LOG.warn("jsonResult is empty");
            return;
        }
        owner.cameraModel.setGeoSpots(jsonResult.payload.list);
        owner.updateVisibleSpots();
    }

    @Override
    public void onError(final Throwable e) {
        GeoSpotFilter.LOG.warn(e);
    }
}
