package app.ray.smartdriver.fuel;

import app.core.dj1;
import app.core.m6;
import app.core.vz4;

import ray.radardetector.R;

/**
 * Navigation directions for the fuel flow. Only the charge-success to charge-rating action is
 * shown.
 */
public abstract class FuelDirections {
    public static final FuelDirectionsFactory companion = new FuelDirectionsFactory(null);

    public static final class FuelDirectionsFactory {
        public FuelDirectionsFactory() {
        }

        public FuelDirectionsFactory(dj1 marker) {
            this();
        }

        /**
         * Each call returns a new action object. It carries no arguments.
         */
        public final vz4 getToFuelChargeRatingAction() {
            return new m6(R.id.action_fuelChargeSuccessFragment_to_fuelChargeRatingFragment);
        }
    }
}
