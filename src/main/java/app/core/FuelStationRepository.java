package app.core;

import app.ray.smartdriver.fuel.model.FuelStation;

/**
 * Room DAO of the FuelStation table; FuelStationDao implements it.
 */
public interface FuelStationRepository {
    void deleteAll();

    void insertAll(FuelStation... stations);

    FuelStation[] getStationsInBounds(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude);
}
