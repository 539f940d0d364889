/*
 * Wraps one SharedPreferences file holding lifetime ride totals, together with a public key name
 * for each total. RideStatistics reaches it through the static accessor: forContext opens the file
 * and wraps it, createEditor hands out an editor for batched writes, and the getters read totals
 * back. Each ToShow key is a second counter kept beside a total. Most ToShow getters fall back to
 * the matching total until their own key has been written.
 */
package app.ray.smartdriver.tracking.statistics;

import android.content.Context;
import android.content.SharedPreferences;

public final class StatisticsPrefs {
    /**
     * Money, counter and points keys hold ints, while ban time, distance, alerts, duration and
     * launch hold longs. Reading a key with the other type makes SharedPreferences throw
     * ClassCastException, so writers and getters must agree. Changing a value strands data stored
     * under the old name.
     */
    public static String economyKey = "economy";
    public static String missedEconomyKey = "missedEconomy";
    public static String finesKey = "fines";
    public static String economyCurrencyKey = "economyCurrency";
    public static String economyCounterKey = "economyCounter";
    public static String missedEconomyCounterKey = "missedEconomyCounter";
    public static String finesCounterKey = "finesCounter";
    public static String economyPointsKey = "economyPoints";
    public static String missedEconomyPointsKey = "missedEconomyPoints";
    public static String finesPointsKey = "finesPoints";
    public static String economyBanTimeKey = "economyBanTime";
    public static String missedEconomyBanTimeKey = "missedEconomyBanTime";
    public static String finesBanTimeKey = "finesBanTime";
    public static String distanceKey = "distanceInMeters";
    public static String alertsKey = "alerts";
    public static String missedAlertsKey = "missedAlerts";

    public static String speedExceedsKey = "speedExceeds";
    public static String durationKey = "durationInMinutes";
    public static String foregroundAppKey = "foregroundApp";
    public static String economyToShowKey = "economyToShow";
    public static String economyCounterToShowKey = "economyCounterToShow";
    public static String economyPointsToShowKey = "economyPointsToShow";
    public static String economyBanTimeToShowKey = "economyBanTimeToShow";
    public static String distanceToShowKey = "distanceInMetersToShow";
    public static String alertsToShowKey = "alertsToShow";
    public static String missedAlertsToShowKey = "missedAlertsToShow";
    public static String speedExceedsToShowKey = "speedExceedsToShow";
    public static String durationToShowKey = "durationInMinutesToShow";
    public static String launchKey = "launch";

    /**
     * The wrapped preferences; every forContext call builds a new wrapper over the same file.
     */
    public final SharedPreferences prefs;

    public long getSpeedExceeds() {
        return prefs.getLong(speedExceedsKey, 0);
    }

    public long getSpeedExceedsToShow() {
        // Falls back to the total: with 7 stored and no ToShow key it returns 7, and
        // RideStatistics adds to that value.
        return prefs.getLong(speedExceedsToShowKey, getSpeedExceeds());
    }

    public long getDuration() {
        return prefs.getLong(durationKey, 0);
    }

    public long getDurationToShow() {
        return prefs.getLong(durationToShowKey, getDuration());
    }

    public long getAlerts() {
        return prefs.getLong(alertsKey, 0);
    }

    public long getAlertsToShow() {
        return prefs.getLong(alertsToShowKey, getAlerts());
    }

    public long getMissedAlerts() {
        return prefs.getLong(missedAlertsKey, 0);
    }

    public long getDistance() {
        return prefs.getLong(distanceKey, 0);
    }

    public long getDistanceToShow() {
        return prefs.getLong(distanceToShowKey, getDistance());
    }

    public String getForegroundApp() {
        // Returns an empty string when nothing was ever written.
        return prefs.getString(foregroundAppKey, "");
    }

    public int getEconomy() {
        return prefs.getInt(economyKey, 0);
    }

    public int getEconomyToShow() {
        // Unlike the other ToShow getters, this defaults to 0 rather than to the economy total,
        // which matches accumulateEconomy starting a new second key from 0.
        return prefs.getInt(economyToShowKey, 0);
    }

    public int getEconomyCounter() {
        return prefs.getInt(economyCounterKey, 0);
    }

    public int getEconomyCounterToShow() {
        return prefs.getInt(economyCounterToShowKey, getEconomyCounter());
    }

    public String getEconomyCurrency() {
        // Empty when no currency was stored; endRide's currency switch then passes the empty
        // string on unchanged.
        return prefs.getString(economyCurrencyKey, "");
    }

    public int getEconomyPoints() {
        return prefs.getInt(economyPointsKey, 0);
    }

    public int getEconomyPointsToShow() {
        return prefs.getInt(economyPointsToShowKey, getEconomyPoints());
    }

    public long getEconomyBanTime() {
        return prefs.getLong(economyBanTimeKey, 0);
    }

    public long getEconomyBanTimeToShow() {
        return prefs.getLong(economyBanTimeToShowKey, getEconomyBanTime());
    }


    /**
     * Missed economy and fines have only totals, matching the null second keys that
     * addMissedEconomy and addFines pass.
     */
    public int getMissedEconomy() {
        return prefs.getInt(missedEconomyKey, 0);
    }

    public int getMissedEconomyCounter() {
        return prefs.getInt(missedEconomyCounterKey, 0);
    }

    public int getMissedEconomyPoints() {
        return prefs.getInt(missedEconomyPointsKey, 0);
    }

    public long getMissedEconomyBanTime() {
        return prefs.getLong(missedEconomyBanTimeKey, 0);
    }

    public int getFines() {
        return prefs.getInt(finesKey, 0);
    }

    public int getFinesCounter() {
        return prefs.getInt(finesCounterKey, 0);
    }

    public int getFinesPoints() {
        return prefs.getInt(finesPointsKey, 0);
    }

    public long getFinesBanTime() {
        return prefs.getLong(finesBanTimeKey, 0);
    }

    public long getLaunch() {
        return prefs.getLong(launchKey, 0);
    }

    public SharedPreferences.Editor createEditor() {
        // Each call returns a fresh editor; nothing is stored until apply or commit is called on
        // it, and RideStatistics ends each write with apply.
        return this.prefs.edit();
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public StatisticsPrefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static final PrefsAccess accessor = new PrefsAccess();

    public static final class PrefsAccess {
        public StatisticsPrefs forContext(Context c) {
            // Every wrapper opens the same file name with mode 0, which is Context.MODE_PRIVATE.
            // The platform keeps one instance per file name, so all wrappers share one set of
            // values.
            SharedPreferences prefs = c.getSharedPreferences("RideStatisticsPrefs", 0);
            return new StatisticsPrefs(prefs);
        }

        /**
         * These getters read the static fields on each call, so a reassigned key name is seen both
         * here and by the StatisticsPrefs getters.
         */
        public String getSpeedExceedsToShowKey() {
            return speedExceedsToShowKey;
        }

        public String getLaunchKey() {
            return launchKey;
        }

        public String getDistanceToShowKey() {
            return distanceToShowKey;
        }

        public String getAlertsToShowKey() {
            return alertsToShowKey;
        }

        public String getEconomyPointsToShowKey() {
            return economyPointsToShowKey;
        }

        public String getEconomyBanTimeToShowKey() {
            return economyBanTimeToShowKey;
        }

        public String getEconomyCounterToShowKey() {
            return economyCounterToShowKey;
        }

        public String getEconomyToShowKey() {
            return economyToShowKey;
        }

        public String getDurationToShowKey() {
            return durationToShowKey;
        }

        public String getDurationKey() {
            return durationKey;
        }

        public String getForegroundAppKey() {
            return foregroundAppKey;
        }


        public String getMissedAlertsKey() {
            return missedAlertsKey;
        }

        public String getAlertsKey() {
            return alertsKey;
        }

        public String getDistanceKey() {
            return distanceKey;
        }


        public String getFinesBanTimeKey() {
            return finesBanTimeKey;
        }

        public String getFinesPointsKey() {
            return finesPointsKey;
        }

        public String getFinesCounterKey() {
            return finesCounterKey;
        }

        public String getFinesKey() {
            return finesKey;
        }


        public String getMissedEconomyBanTimeKey() {
            return missedEconomyBanTimeKey;
        }

        public String getMissedEconomyPointsKey() {
            return missedEconomyPointsKey;
        }

        public String getMissedEconomyCounterKey() {
            return missedEconomyCounterKey;
        }

        public String getMissedEconomyKey() {
            return missedEconomyKey;
        }


        public String getEconomyBanTimeKey() {
            return economyBanTimeKey;
        }

        public String getEconomyPointsKey() {
            return economyPointsKey;
        }

        public String getEconomyCounterKey() {
            return economyCounterKey;
        }

        public String getEconomyCurrencyKey() {
            return economyCurrencyKey;
        }

        public String getEconomyKey() {
            return economyKey;
        }

        public PrefsAccess() {
        }
    }

}
