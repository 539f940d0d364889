/*
 * Tracks one ride's counters in memory and adds each increment to lifetime totals kept through
 * StatisticsPrefs. The expected order is onLaunch, which clears the report and stamps launchTime.
 * Then comes startRide, then any number of onPosition, onAlert, onMissedAlert and add*Economy
 * calls, and finally endRide. endRide logs the totals, adds the ride's minutes to the stored
 * duration and hands the ride to the point storage. getReport can be read at any time after launch
 * and measures from launchTime to endTime or to the current moment. Money added through
 * accumulateEconomy is converted by EconomyCurrencyAdjuster before it is written to preferences.
 */
package app.ray.smartdriver.tracking.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import app.ray.smartdriver.analytics.AnalyticsHelper;
import app.ray.smartdriver.database.IStorage;
import app.ray.smartdriver.general.CountryUtils;
import app.ray.smartdriver.tracking.model.PositionInfo;

import java.util.Currency;
import java.util.Locale;

import app.core.AppContainer;
import app.core.ExchangeRates;
import app.core.Logger2;
import app.core.RadarUtils;
import app.core.IRideStatistics;
import app.core.Settings2;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;

public final class RideStatistics implements IRideStatistics {

    /**
     * Shared by every instance; the adjuster has no fields, so one object serves all callers.
     */
    public static final EconomyCurrencyAdjuster currencyAdjuster = new EconomyCurrencyAdjuster();

    /**
     * cleanReport replaces these three totals with fresh objects; during a ride accumulateEconomy
     * keeps returning the same object, so the reference stays stable.
     */
    public Economy economy = new Economy();
    public Economy missedEconomy = new Economy();
    public Economy fines = new Economy();
    /**
     * Metres summed in onPosition as a double; the preference total only receives the truncated
     * metres of each step, so it can fall behind this value.
     */
    public double distance;
    public int alerts;
    public int missedAlerts;
    public DateTime startTime;
    public DateTime endTime;
    public PositionInfo startPosition;
    public PositionInfo lastPosition;
    /**
     * onLaunch and startRide set this to CountryUtils' saved country, and getReport passes it into
     * the report unchanged.
     */
    public String foregroundApp;
    public DateTime launchTime;
    /**
     * Set by setEnded and endRide; hasEnded reads endTime instead, and cleanReport clears endTime
     * but leaves this flag as it is.
     */
    public boolean ended;

    @Override
    public boolean isEnded() {
        return ended;
    }

    @Override
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    /**
     * Unlike addMissedEconomy and addFines, which pass null for every second key, this writes each
     * amount to both a total key and a ToShow key.
     */
    @Override
    public void addEconomy(Context c, Economy economy) {
        this.economy = accumulateEconomy(c, economy, this.economy,
                StatisticsPrefs.accessor.getEconomyKey(),
                StatisticsPrefs.accessor.getEconomyToShowKey(),
                StatisticsPrefs.accessor.getEconomyCounterKey(),
                StatisticsPrefs.accessor.getEconomyCounterToShowKey(),
                StatisticsPrefs.accessor.getEconomyPointsKey(),
                StatisticsPrefs.accessor.getEconomyPointsToShowKey(),
                StatisticsPrefs.accessor.getEconomyBanTimeKey(),
                StatisticsPrefs.accessor.getEconomyBanTimeToShowKey());
    }

    @Override
    public void addMissedEconomy(Context c, Economy missedEconomy) {
        this.missedEconomy = accumulateEconomy(c, missedEconomy, this.missedEconomy,
                StatisticsPrefs.accessor.getMissedEconomyKey(),
                null,
                StatisticsPrefs.accessor.getMissedEconomyCounterKey(),
                null,
                StatisticsPrefs.accessor.getMissedEconomyPointsKey(),
                null,
                StatisticsPrefs.accessor.getMissedEconomyBanTimeKey(),
                null);
    }

    @Override
    public void addFines(Context c, Economy fine) {
        this.fines = accumulateEconomy(c, fine, this.fines,
                StatisticsPrefs.accessor.getFinesKey(),
                null,
                StatisticsPrefs.accessor.getFinesCounterKey(),
                null,
                StatisticsPrefs.accessor.getFinesPointsKey(),
                null,
                StatisticsPrefs.accessor.getFinesBanTimeKey(),
                null);
    }

    /**
     * Folds newEconomy into oldEconomy and adds it to four persisted values: money, a call
     * counter, points and ban milliseconds. Each value also has an optional second key, which is
     * skipped when null. An empty economy returns oldEconomy at once and writes nothing, so the
     * counter only counts non-empty additions.
     */
    public final Economy accumulateEconomy(Context context, Economy newEconomy, Economy oldEconomy,
                                      String moneyKey, String moneyKey2,
                                      String counterKey, String counterKey2,
                                      String pointsKey, String pointsKey2,
                                      String banTimeKey, String banTimeKey2) {
        if (newEconomy.isEmpty()) {
            return oldEconomy;
        } else {
            oldEconomy.accumulate(newEconomy);

            // convert the new economy from the preferred country to the saved country
            CountryUtils countryUtils = CountryUtils.instance;
            // The adjuster changes newEconomy in place, so the amounts written below are the
            // converted ones, with points and ban zeroed when the preferred and saved countries
            // differ.
            currencyAdjuster.adjustForCountryChange(
                    context,
                    newEconomy,
                    countryUtils.getPreferredCountry(context),
                    countryUtils.getSavedCountry(context)
            );

            StatisticsPrefs statisticsPrefs = StatisticsPrefs.accessor.forContext(context);
            SharedPreferences.Editor editor = statisticsPrefs.createEditor();
            // Each key is read with a default of 0 and increased; a stored 150 plus a money of 40
            // writes 190. A second key that was never written starts its sum from 0 rather than
            // from the total.
            editor.putInt(moneyKey, statisticsPrefs.getPrefs().getInt(moneyKey, 0) + newEconomy.getMoney());
            if (moneyKey2 != null) {
                editor.putInt(moneyKey2, statisticsPrefs.getPrefs().getInt(moneyKey2, 0) + newEconomy.getMoney());
            }
            // The counter rises by exactly one per non-empty call, whatever the amounts are.
            editor.putInt(counterKey, statisticsPrefs.getPrefs().getInt(counterKey, 0) + 1);
            if (counterKey2 != null) {
                editor.putInt(counterKey2, statisticsPrefs.getPrefs().getInt(counterKey2, 0) + 1);
            }
            editor.putInt(pointsKey, statisticsPrefs.getPrefs().getInt(pointsKey, 0) + newEconomy.getPoints());
            if (pointsKey2 != null) {
                editor.putInt(pointsKey2, statisticsPrefs.getPrefs().getInt(pointsKey2, 0) + newEconomy.getPoints());
            }

            // Ban keys are only touched for a non-zero ban, so a zero ban leaves them absent or
            // unchanged.
            if (!Duration.ZERO.equals(newEconomy.getBan())) {
                editor.putLong(banTimeKey, statisticsPrefs.getPrefs().getLong(banTimeKey, 0) + newEconomy.getBan().getMillis());
                if (banTimeKey2 != null) {
                    editor.putLong(banTimeKey2, statisticsPrefs.getPrefs().getLong(banTimeKey2, 0) + newEconomy.getBan().getMillis());
                }
            }
            // apply stores every key of this call as one batch; the in-memory preferences see it
            // at once and the disk write happens in the background.
            editor.apply();
            return oldEconomy;
        }
    }

    public DateTime getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(DateTime launchTime) {
        this.launchTime = launchTime;
    }

    /**
     * Resets every per-ride field for a new report; ended and afterRidePending keep their values.
     */
    @Override
    public void cleanReport(String from) {
        Logger2.debug(LOG_TAG, "cleanReport, from = " + from);
        setLaunchTime(null);
        setStartTime(null);
        endTime = null;
        setDistance(0);
        startPosition = null;
        lastPosition = null;
        foregroundApp = null;
        alerts = 0;
        missedAlerts = 0;
        economy = new Economy();
        missedEconomy = new Economy();
        fines = new Economy();
    }

    @Override
    public void onAlert(Context c) {
        alerts++;
        StatisticsPrefs statisticsPrefs = StatisticsPrefs.accessor.forContext(c);
        SharedPreferences.Editor editor = statisticsPrefs.createEditor();
        // getAlertsToShow falls back to the total when its key was never written, so with 5 stored
        // alerts and no ToShow key both keys become 6.
        editor.putLong(StatisticsPrefs.accessor.getAlertsKey(), statisticsPrefs.getAlerts() + 1);
        editor.putLong(StatisticsPrefs.accessor.getAlertsToShowKey(), statisticsPrefs.getAlertsToShow() + 1);
        editor.apply();
    }

    @Override
    public void onMissedAlert(Context c) {
        missedAlerts++;
        StatisticsPrefs statisticsPrefs = StatisticsPrefs.accessor.forContext(c);
        SharedPreferences.Editor editor = statisticsPrefs.createEditor();
        editor.putLong(StatisticsPrefs.accessor.getMissedAlertsKey(), statisticsPrefs.getMissedAlerts() + 1);
        editor.apply();
    }

    @Override
    public void onPosition(Context c, PositionInfo positionInfo) {
        // Once endRide has set endTime, fixes are ignored until cleanReport clears it; startRide
        // alone does not clear it.
        if (this.endTime != null) {
            return;
        }
        // A fix below speed 3 or without a bearing adds no distance but still becomes
        // lastPosition, so the next accepted fix measures from it.
        boolean forbiddenSpeed = positionInfo.getSpeed() < 3;
        boolean movingForward = positionInfo.getHasBearing();
        if (forbiddenSpeed || !movingForward) {
            Logger2.debug(LOG_TAG, "skip position");
            lastPosition = positionInfo;
            return;
        }

        // Distance needs a previous fix; the first fix after cleanReport, accepted or not, only
        // seeds lastPosition.
        if (lastPosition != null) {
            float r = RadarUtils.INSTANCE.distanceMeters(
                    lastPosition.getLatitude(), lastPosition.getLongitude(),
                    positionInfo.getLatitude(), positionInfo.getLongitude());
            distance += r;

            StatisticsPrefs statisticsPrefs = StatisticsPrefs.accessor.forContext(c);
            // Preferences receive (long) r, so the fraction is dropped: a 12.7 m step adds 12 to
            // both stored totals but 12.7 to distance.
            statisticsPrefs.createEditor()
                    .putLong(StatisticsPrefs.accessor.getDistanceKey(), statisticsPrefs.getDistance() + (long) r)
                    .putLong(StatisticsPrefs.accessor.getDistanceToShowKey(), statisticsPrefs.getDistanceToShow() + (long) r).apply();
            Logger2.debug(LOG_TAG, String.format(Locale.ENGLISH, "r = %.1f, distance = %.1f", r, distance));
        }
        lastPosition = positionInfo;
    }

    @Override
    public void onLaunch(Context c) {
        Logger2.debug(LOG_TAG, "launch");
        // Clearing first means every launch starts from an empty report before launchTime is
        // stamped in UTC and the stored launch count rises by one.
        cleanReport("launch");
        setLaunchTime(DateTime.now(DateTimeZone.UTC));
        StatisticsPrefs statisticsPrefs = StatisticsPrefs.accessor.forContext(c);
        statisticsPrefs.createEditor()
                .putLong(StatisticsPrefs.accessor.getLaunchKey(), statisticsPrefs.getLaunch() + 1).apply();
        foregroundApp = CountryUtils.instance.getSavedCountry(c);
    }

    @Override
    public void startRide(Context c, PositionInfo startPosition) {
        Logger2.debug(LOG_TAG, "startRide");
        setEnded(false);
        setStartTime(DateTime.now(DateTimeZone.UTC));
        // If startRide arrives without a launch, launchTime borrows the start time so that
        // getReport does not return null.
        if (getLaunchTime() == null) {
            setLaunchTime(getStartTime());
            Logger2.warn(LOG_TAG, "Empty launchTime");
        }
        this.startPosition = startPosition;
        foregroundApp = CountryUtils.instance.getSavedCountry(c);
    }

    @Override
    public void endRide(Context c) {
        Logger2.debug(LOG_TAG, "endRide");
        // endTime and ended are set before the position check, so a ride with no start or last
        // position still counts as ended and stops onPosition.
        endTime = DateTime.now(DateTimeZone.UTC);
        setEnded(true);
        if (startPosition == null || lastPosition == null) {
            return;
        }

        // Without a start time nothing is logged, added to duration or saved.
        if (startTime != null) {
            long duration = new Duration(startTime, endTime).getStandardSeconds();
            int moneyInt = this.economy.getMoney();
            Currency moneyCurrency = this.economy.getCurrency();
            int missedMoneyInt = this.missedEconomy.getMoney();
            Currency missedMoneyCurrency = this.missedEconomy.getCurrency();
            int fineInt = this.fines.getMoney();
            Currency fineCurrency = this.fines.getCurrency();
            Logger2.info(
                    LOG_TAG,
                    "End ride: duration = " + duration + " sec., economy = "
                            + moneyInt + " " + moneyCurrency + ", missedEconomy = "
                            + missedMoneyInt + " " + missedMoneyCurrency
                            + ", fine = " + fineInt + " " + fineCurrency
            );

            StatisticsPrefs statisticsPrefs = StatisticsPrefs.accessor.forContext(c);
            // Only whole minutes are added: a 90-second ride adds 1 and a 50-second ride adds 0.
            long minutesInDuration = new Duration(startTime.getMillis(), endTime.getMillis()).getStandardMinutes();
            statisticsPrefs.createEditor()
                    .putLong(StatisticsPrefs.accessor.getDurationKey(), statisticsPrefs.getDuration() + minutesInDuration)
                    .putLong(StatisticsPrefs.accessor.getDurationToShowKey(), statisticsPrefs.getDurationToShow() + minutesInDuration).apply();
            // RUB becomes a fixed label and USD and EUR become CountryUtils' symbol. Any other
            // code, including the empty default, goes unchanged to analytics and the saved ride.
            String currency = statisticsPrefs.getEconomyCurrency();
            switch (currency) {
                case "RUB":
                    currency = "руб.";
                    break;
                case "USD":
                case "EUR":
                    currency = CountryUtils.instance.getCurrencySymbol(currency);
                    break;
            }
            AnalyticsHelper.INSTANCE.sendRideCurrency(statisticsPrefs, currency, c);

            IStorage storage = AppContainer.instance.getPointStorage();
            // Distance is truncated to whole metres here, and the user status is taken from
            // billing at the moment endRide runs.
            storage.saveRide(
                    startPosition,
                    lastPosition,
                    (int) getDistance(),
                    alerts,
                    missedAlerts,
                    missedEconomy,
                    AppContainer.instance.getBilling().isPremium() ? IStorage.UserStatus.Premium : IStorage.UserStatus.Free,
                    Settings2.get(c).isRecordVideo(),
                    statisticsPrefs.getForegroundApp(),
                    CountryUtils.instance.getSavedCountry(c),
                    economy,
                    fines,
                    currency
            );
        }
    }

    @Override
    public RideReport getReport(Context c) {
        // Null until onLaunch or startRide has set launchTime.
        DateTime launchTime = getLaunchTime();
        if (launchTime == null) {
            return null;
        }

        DateTime endOrNow;
        if (endTime == null) {
            endOrNow = DateTime.now(DateTimeZone.UTC);
        } else {
            endOrNow = endTime;
        }
        Duration rideDuration = new Duration(launchTime, endOrNow);
        final String LOG_TAG = RideStatistics.LOG_TAG;
        Logger2.debug(LOG_TAG, "getReport: duration = " + rideDuration.getStandardSeconds());
        // Metres per second times 3.6 gives km/h: 1000 m over 120 s gives 3600 / 120 = 30. The
        // time base is launchTime, so time spent between launch and start lowers the average.
        int avgSpeed = (int) (getDistance() * 3.6f / rideDuration.getStandardSeconds());
        return new RideReport(
                avgSpeed,
                (long) getDistance(),
                rideDuration,
                this.alerts,
                this.missedAlerts,
                this.foregroundApp,
                this.economy,
                this.missedEconomy,
                this.fines,
                getStartTime() != null
        );
    }

    @Override
    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public DateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(DateTime startTime) {
        this.startTime = startTime;
    }

    /**
     * Reads endTime rather than the ended flag, so it turns false again after cleanReport.
     */
    @Override
    public boolean hasEnded() {
        return this.endTime != null;
    }

    private static final String LOG_TAG = "RideStatistics";

    /**
     * Converts an Economy in place from the country an amount was reported under to the country it
     * will be stored under.
     */
    public static final class EconomyCurrencyAdjuster {

        public final void adjustForCountryChange(Context c, Economy economy, String firstCountry, String countryCode) {
            // A country change drops points and ban even when both countries share a currency;
            // money is converted only when the currency codes differ.
            if (!firstCountry.equals(countryCode)) {
                economy.setPoints(0);
                economy.setBan(Duration.ZERO);
            }
            String currencyCode1 = CountryUtils.instance.getCurrency(firstCountry).getCurrencyCode();
            String currencyCode2 = CountryUtils.instance.getCurrency(countryCode).getCurrencyCode();
            if (!currencyCode1.equals(currencyCode2)) {
                double rate1 = ExchangeRates.FACTORY.getRateToUsd(currencyCode2);
                double rate2 = ExchangeRates.FACTORY.getRateToUsd(currencyCode1);
                // With money 100, rate1 2.0 and rate2 0.5, the result is 100 * 2.0 / 0.5 = 400;
                // the int cast drops any fraction, so 99.9 becomes 99.
                economy.setMoney((int) (economy.getMoney() * rate1 / rate2));
            }
        }
    }

    /**
     * Only set and read through the interface methods below; cleanReport does not reset it.
     */
    private boolean afterRidePending;

    @Override
    public void setAfterRidePending(boolean pending) {
        afterRidePending = pending;
    }

    @Override
    public boolean isAfterRidePending() {
        return afterRidePending;
    }
}
