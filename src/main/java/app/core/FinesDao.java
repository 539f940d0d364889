/*
 * Data-access contract for stored vehicles, drivers, fines, payments, GibddDivision records and
 * photos. insertVehicle and insertDriver each return a long, while the other insert methods are
 * varargs and return nothing. Lookups return a single object or an array. The LiveData variants
 * give observers results that can change over time instead of a single read. Updates and setters
 * address a row by its long id.
 */
package app.core;

import app.ray.smartdriver.fines.model.DocumentType;
import app.ray.smartdriver.fines.model.Driver;
import app.ray.smartdriver.fines.model.Fine;
import app.ray.smartdriver.fines.model.GibddDivision;
import app.ray.smartdriver.fines.model.Payment;
import app.ray.smartdriver.fines.model.PaymentStatus;
import app.ray.smartdriver.fines.model.Photo;
import app.ray.smartdriver.fines.model.Vehicle;

import androidx.lifecycle.LiveData;

import org.joda.time.DateTime;

public interface FinesDao {
    /**
     * All four text values are passed together, so a caller changing one field must still supply
     * the others.
     */
    void updateVehicle(long vehicleId, String plateMain, String plateRegion, String sts, String name);

    void updateDriver(long driverId, String license, String name);

    void setGibddDivisionLocation(long id, double latitude, double longitude);

    void setLocation(long id, double latitude, double longitude);

    long insertVehicle(Vehicle vehicle);

    Vehicle getVehicle(long id);

    /**
     * Looks a vehicle up by plate and region together rather than by plate alone.
     */
    Vehicle getVehicleByPlate(String plate, String region);

    Vehicle getVehicleBySts(String sts);

    Vehicle[] getAllVehicles();

    long insertDriver(Driver driver);

    Driver getDriver(long id);

    Driver getDriver(String license);

    Driver[] getAllDrivers();

    LiveData<Driver[]> getAllDriversLive();

    LiveData<Vehicle[]> getAllVehiclesLive();

    /**
     * Varargs, so one call can pass one fine, several fines or none.
     */
    void insertFine(Fine... fines);

    /**
     * Combines an id, a document type and a date; the other overload takes only the date.
     */
    LiveData<Fine[]> getFines(long id, DocumentType documentType, DateTime date);

    LiveData<Fine[]> getFines(DateTime date);

    Fine getFine(long id);

    LiveData<Fine> getFineLive(long id);

    void setFinePaymentStatus(long id, PaymentStatus paymentStatus);

    void setFineHidden(long id, boolean hidden);

    void delete(Vehicle vehicle);

    void delete(Driver driver);

    void insertPayment(Payment... payments);

    LiveData<Payment[]> getPayments(String number);

    LiveData<Payment[]> getAllPayments();

    void insertGibddDivision(GibddDivision... divisions);

    GibddDivision getGibddDivisionByName(String name);

    void clearGibddDivisions();

    void insertPhoto(Photo... photos);

    Photo[] getPhotosForFine(long id);
}
