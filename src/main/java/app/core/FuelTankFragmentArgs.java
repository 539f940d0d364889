/*
 * Navigation arguments carrying a station column, a fuel and a price, all three required and
 * non-null. The Companion's fromBundle reads each one from a Bundle, checks that it is present, of
 * a usable type and non-null, and builds the immutable holder. equals, hashCode and toString treat
 * the three fields as a value.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;

import app.ray.smartdriver.fuel.benzuber.models.Price;
import app.ray.smartdriver.fuel.benzuber.models.StationColumns;
import app.ray.smartdriver.fuel.benzuber.models.StationFuels;

import java.io.Serializable;

import androidx.navigation.NavArgs;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FuelTankFragmentArgs implements NavArgs {
    public static final int MAX_ITEMS;
    public static final Companion Companion = new Companion(null);
    public final StationColumns column;
    public final StationFuels fuel;
    public final Price price;

    static {
        MAX_ITEMS = 8;
    }

    /**
     * A null argument throws at construction, so the getters never return null.
     */
    public FuelTankFragmentArgs(StationColumns column, StationFuels fuel, Price price) {
        Intrinsics.checkNotNullParameter(column, "column");
        Intrinsics.checkNotNullParameter(fuel, "fuel");
        Intrinsics.checkNotNullParameter(price, "price");
        this.column = column;
        this.fuel = fuel;
        this.price = price;
    }

    /**
     * Static shortcut that delegates to Companion.fromBundle.
     */
    public static final FuelTankFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final StationColumns getColumn() {
        return this.column;
    }

    public final StationFuels getFuel() {
        return this.fuel;
    }

    public final Price getPrice() {
        return this.price;
    }

    /**
     * The DefaultConstructorMarker constructor ignores its argument and chains to the no-argument
     * one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Reads column, then fuel, then price. The first missing key or null value throws
         * IllegalArgumentException naming that argument, so a Bundle lacking both fuel and price
         * reports fuel.
         */
        public final FuelTankFragmentArgs fromBundle(Bundle bundle) {
            StationColumns stationColumns;
            StationFuels stationFuels;
            Price price;
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Setting the class loader lets the Bundle find the app's model classes when it
            // unparcels these values.
            bundle.setClassLoader(FuelTankFragmentArgs.class.getClassLoader());
            if (!bundle.containsKey("column")) {
                throw new IllegalArgumentException("Required argument \"column\" is missing and does not have an android:defaultValue");
            }
            // The check tests the declared class, not the stored value, so for a given build it
            // either always passes or always throws UnsupportedOperationException.
            if (Parcelable.class.isAssignableFrom(StationColumns.class) || Serializable.class.isAssignableFrom(StationColumns.class)) {
                // A stored value of another type fails this cast with ClassCastException instead
                // of raising one of the argument messages.
                stationColumns = (StationColumns) bundle.get("column");
                if (stationColumns == null) {
                    throw new IllegalArgumentException("Argument \"column\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(StationColumns.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (!bundle.containsKey("fuel")) {
                throw new IllegalArgumentException("Required argument \"fuel\" is missing and does not have an android:defaultValue");
            }
            if (Parcelable.class.isAssignableFrom(StationFuels.class) || Serializable.class.isAssignableFrom(StationFuels.class)) {
                stationFuels = (StationFuels) bundle.get("fuel");
                if (stationFuels == null) {
                    throw new IllegalArgumentException("Argument \"fuel\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(StationFuels.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            if (!bundle.containsKey("price")) {
                throw new IllegalArgumentException("Required argument \"price\" is missing and does not have an android:defaultValue");
            }
            if (Parcelable.class.isAssignableFrom(Price.class) || Serializable.class.isAssignableFrom(Price.class)) {
                price = (Price) bundle.get("price");
                if (price == null) {
                    throw new IllegalArgumentException("Argument \"price\" is marked as non-null but was passed a null value.");
                }
            } else {
                throw new UnsupportedOperationException(Price.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            return new FuelTankFragmentArgs(stationColumns, stationFuels, price);
        }
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with multiplier 31; field hashes 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026.
        return (((this.column.hashCode() * 31) + this.fuel.hashCode()) * 31) + this.price.hashCode();
    }

    /**
     * Equal only to another FuelTankFragmentArgs whose column, fuel and price are each equal by
     * Intrinsics.areEqual, which compares with equals.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FuelTankFragmentArgs)) {
            return false;
        }
        FuelTankFragmentArgs fuelTankFragmentArgs = (FuelTankFragmentArgs)other;
        if (!Intrinsics.areEqual(this.column, fuelTankFragmentArgs.column)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fuel, fuelTankFragmentArgs.fuel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, fuelTankFragmentArgs.price)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "FuelTankFragmentArgs(column=" + this.column + ", fuel=" + this.fuel + ", price=" + this.price + ")";
    }
}
