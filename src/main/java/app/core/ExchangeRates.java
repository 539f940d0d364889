/*
 * Holds a fixed table of currency rates and turns a currency code into its value in US dollars.
 * The table is parsed once from embedded JSON text when the class initializes. The static
 * initializer keeps only the rates object and drops the other top-level fields. Conversions go
 * through FACTORY.getRateToUsd, which reads the shared object through getRates. Nothing updates
 * the table at run time, so a given code always converts to the same value.
 */
package app.core;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

/**
 * The class has only static members, so callers use its statics and FACTORY rather than instances.
 */
public abstract class ExchangeRates {
    /**
     * Holds the conversion method and keeps no state of its own.
     */
    public static final Factory FACTORY = new Factory(null);

    /* Bundled exchange rates against the US dollar, keyed by currency code. */
    public static final JsonObject rates;

    static {
        // Each rate counts units of that currency per one US dollar, so USD is 1.0 and EUR is
        // 0.926275. getJsonObject throws if the parsed text is not an object, which fails class
        // initialization and with it every use of the class.
        JsonElement jsonElement = JsonElementKt.getJsonObject(Json.Default.parseToJsonElement("{\n    \"base_currency\": \"USD\",\n    \"rates\": {\n        \"AED\": 3.672985,\n        \"AFN\": 66.095573,\n        \"ALL\": 91.294684,\n        \"AMD\": 387.016114,\n        \"ANG\": 1.802463,\n        \"AOA\": 911.999721,\n        \"ARS\": 984.590398,\n        \"AUD\": 1.502731,\n        \"AWG\": 1.8025,\n        \"AZN\": 1.702537,\n        \"BAM\": 1.811245,\n        \"BBD\": 2.019253,\n        \"BDT\": 119.512873,\n        \"BGN\": 1.809263,\n        \"BHD\": 0.376974,\n        \"BIF\": 2904.334136,\n        \"BMD\": 1.0,\n        \"BND\": 1.319689,\n        \"BOB\": 6.910539,\n        \"BRL\": 5.689401,\n        \"BSD\": 1.000093,\n        \"BTC\": 1.4918812e-05,\n        \"BTN\": 84.079367,\n        \"BWP\": 13.406186,\n        \"BYN\": 3.272365,\n        \"BYR\": 19600.0,\n        \"BZD\": 2.016022,\n        \"CAD\": 1.38215,\n        \"CDF\": 2850.000164,\n        \"CHF\": 0.865795,\n        \"CLF\": 0.034222,\n        \"CLP\": 944.230152,\n        \"CNH\": 7.119295,\n        \"CNY\": 7.115021,\n        \"COP\": 4308.5,\n        \"CRC\": 515.280608,\n        \"CUC\": 1.0,\n        \"CUP\": 26.5,\n        \"CVE\": 102.114714,\n        \"CZK\": 23.3715,\n        \"DJF\": 178.088535,\n        \"DKK\": 6.91037,\n        \"DOP\": 60.187072,\n        \"DZD\": 133.470365,\n        \"EGP\": 48.7909,\n        \"ERN\": 15.0,\n        \"ETB\": 119.634932,\n        \"EUR\": 0.926275,\n        \"FJD\": 2.239205,\n        \"FKP\": 0.765169,\n        \"GBP\": 0.77079,\n        \"GEL\": 2.739683,\n        \"GGP\": 0.765169,\n        \"GHS\": 16.10113,\n        \"GIP\": 0.765169,\n        \"GMD\": 70.000346,\n        \"GNF\": 8626.517628,\n        \"GTQ\": 7.735692,\n        \"GYD\": 209.233191,\n        \"HKD\": 7.77075,\n        \"HNL\": 25.210107,\n        \"HRK\": 6.88903,\n        \"HTG\": 131.802186,\n        \"HUF\": 373.039862,\n        \"IDR\": 15577.1,\n        \"ILS\": 3.77614,\n        \"IMP\": 0.765169,\n        \"INR\": 84.07385,\n        \"IQD\": 1310.150028,\n        \"IRR\": 42092.497384,\n        \"ISK\": 137.930364,\n        \"JEP\": 0.765169,\n        \"JMD\": 158.426019,\n        \"JOD\": 0.7089,\n        \"JPY\": 151.927997,\n        \"KES\": 129.009812,\n        \"KGS\": 85.803552,\n        \"KHR\": 4062.789405,\n        \"KMF\": 455.849858,\n        \"KPW\": 899.999774,\n        \"KRW\": 1379.234997,\n        \"KWD\": 0.30637,\n        \"KYD\": 0.833395,\n        \"KZT\": 484.747175,\n        \"LAK\": 21975.457282,\n        \"LBP\": 89558.251528,\n        \"LKR\": 293.73032,\n        \"LRD\": 192.01704,\n        \"LSL\": 17.697074,\n        \"LTL\": 2.95274,\n        \"LVL\": 0.60489,\n        \"LYD\": 4.817514,\n        \"MAD\": 9.885119,\n        \"MDL\": 18.001482,\n        \"MGA\": 4597.3605,\n        \"MKD\": 57.064399,\n        \"MMK\": 3247.960992,\n        \"MNT\": 3398.000028,\n        \"MOP\": 8.004075,\n        \"MRO\": 356.999828,\n        \"MRU\": 39.843305,\n        \"MUR\": 46.189725,\n        \"MVR\": 15.350005,\n        \"MWK\": 1734.210039,\n        \"MXN\": 19.846101,\n        \"MYR\": 4.348019,\n        \"MZN\": 63.894095,\n        \"NAD\": 17.696992,\n        \"NGN\": 1643.360186,\n        \"NIO\": 36.803112,\n        \"NOK\": 10.940502,\n        \"NPR\": 134.526764,\n        \"NZD\": 1.65899,\n        \"OMR\": 0.384949,\n        \"PAB\": 1.000093,\n        \"PEN\": 3.754306,\n        \"PGK\": 4.000685,\n        \"PHP\": 57.865977,\n        \"PKR\": 277.825708,\n        \"PLN\": 4.02203,\n        \"PYG\": 7959.733657,\n        \"QAR\": 3.645178,\n        \"RON\": 4.606498,\n        \"RSD\": 108.421952,\n        \"RUB\": 96.854028,\n        \"RWF\": 1378.601395,\n        \"SAR\": 3.755856,\n        \"SBD\": 8.285573,\n        \"SCR\": 13.619228,\n        \"SDG\": 601.501218,\n        \"SEK\": 10.574485,\n        \"SGD\": 1.31966,\n        \"SHP\": 0.765169,\n        \"SLE\": 22.708506,\n        \"SLL\": 20969.496802,\n        \"SOS\": 571.587331,\n        \"SRD\": 33.611013,\n        \"SSP\": 601.000198,\n        \"STD\": 20697.981008,\n        \"SVC\": 8.750614,\n        \"SYP\": 2512.530268,\n        \"SZL\": 17.693091,\n        \"THB\": 33.634499,\n        \"TJS\": 10.660956,\n        \"TMT\": 3.51,\n        \"TND\": 3.113988,\n        \"TOP\": 2.342097,\n        \"TRY\": 34.2432,\n        \"TTD\": 6.795091,\n        \"TWD\": 32.071497,\n        \"TZS\": 2728.516049,\n        \"UAH\": 41.255962,\n        \"UGX\": 3667.328823,\n        \"USD\": 1.0,\n        \"UYU\": 41.535085,\n        \"UZS\": 12829.168229,\n        \"VEF\": 3622552.534434,\n        \"VES\": 39.409333,\n        \"VND\": 25400.0,\n        \"VUV\": 118.722039,\n        \"WST\": 2.801184,\n        \"XAF\": 607.508219,\n        \"XAG\": 0.029645,\n        \"XAU\": 0.000367,\n        \"XCD\": 2.70255,\n        \"XDR\": 0.750324,\n        \"XOF\": 607.47165,\n        \"XPF\": 110.446379,\n        \"YER\": 250.400955,\n        \"ZAR\": 17.7073,\n        \"ZMK\": 9001.198139,\n        \"ZMW\": 26.604001,\n        \"ZWL\": 321.999592\n    },\n    \"update_timestamp_in_milliseconds\": 1729847626043\n}")).get("rates");
        // Throws here if the rates key is absent.
        Intrinsics.checkNotNull(jsonElement);
        // Kept as an object so that a lookup by currency code is a direct key read.
        rates = JsonElementKt.getJsonObject(jsonElement);
    }

    /**
     * Returns the same shared object on every call.
     */
    public static final JsonObject getRates() {
        return rates;
    }

    public static final class Factory {
        /**
         * The FACTORY initializer calls this with null; it just runs the no-argument constructor.
         */
        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Factory() {
        }

        /* How many US dollars one unit of the given currency is worth. */
        public final double getRateToUsd(String currency) {
            // Codes match regardless of case: eur is uppercased to EUR. Locale.ROOT keeps locale
            // rules such as the Turkish dotless i from changing the key.
            Intrinsics.checkNotNullParameter(currency, "currency");
            JsonElement jsonElement = ExchangeRates.getRates().get(currency.toUpperCase(Locale.ROOT));
            // An unknown code gives a null element, and this check throws, so callers must pass a
            // code that is in the table.
            Intrinsics.checkNotNull(jsonElement);
            // Inverts the per-dollar rate. For EUR, 1.0 / 0.926275 is about 1.0796 dollars per
            // euro, and for GBP, 1.0 / 0.77079 is about 1.2974. getDouble throws if the value is
            // not numeric.
            return 1.0d / JsonElementKt.getDouble(JsonElementKt.getJsonPrimitive(jsonElement));
        }
    }
}
