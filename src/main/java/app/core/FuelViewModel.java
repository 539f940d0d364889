package app.core;

import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import app.ray.smartdriver.fuel.benzuber.models.Price;
import app.ray.smartdriver.fuel.benzuber.models.StationFuels;
import app.ray.smartdriver.fuel.model.FuelStation;
import kotlin.Pair;

/** State of the fuel screens: held by FuelActivity, shared by its fragments. */
public final class FuelViewModel extends ViewModel {
    private FuelStation station;
    private HashMap<Integer, Pair<Integer, String>> columnsPing;
    private Price[] prices;
    private String columnId;
    private StationFuels stationFuels;
    private Integer volume;

    public FuelStation getStation() {
        return station;
    }

    public void setStation(FuelStation station) {
        this.station = station;
    }

    public FuelStation getActiveStation() {
        return station;
    }

    /** Ping result per column number: (200, "OK") or (503, reason). */
    public HashMap<Integer, Pair<Integer, String>> getColumnsPing() {
        return columnsPing;
    }

    public void setColumnsPing(HashMap<Integer, Pair<Integer, String>> columnsPing) {
        this.columnsPing = columnsPing;
    }

    public Price[] getPrices() {
        return prices;
    }

    public void setPrices(Price[] prices) {
        this.prices = prices;
    }

    /** Number of the chosen column. */
    public String getColumnId() {
        return columnId;
    }

    public void setActiveColumn(String columnNumber) {
        this.columnId = columnNumber;
    }

    /** The chosen fuel. */
    public StationFuels getStationFuels() {
        return stationFuels;
    }

    public void setActiveFuel(StationFuels fuel) {
        this.stationFuels = fuel;
    }

    /** Litres to pour; null until the volume screen sets its default. */
    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }
}
