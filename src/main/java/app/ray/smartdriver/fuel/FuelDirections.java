/*
 * Supplies one fixed navigation action, from the fuel charge success screen to the rating screen,
 * with no arguments.
 */
package app.ray.smartdriver.fuel;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import kotlin.jvm.internal.DefaultConstructorMarker;

import ray.radardetector.R;

public abstract class FuelDirections {
    public static final FuelDirectionsFactory companion = new FuelDirectionsFactory(null);

    public static final class FuelDirectionsFactory {
        public FuelDirectionsFactory() {
        }

        public FuelDirectionsFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each call returns a new ActionOnlyNavDirections, whose argument Bundle is empty.
         */
        public final NavDirections getToFuelChargeRatingAction() {
            return new ActionOnlyNavDirections(R.id.action_fuelChargeSuccessFragment_to_fuelChargeRatingFragment);
        }
    }
}
