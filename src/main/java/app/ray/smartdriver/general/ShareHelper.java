/*
 * Builds the chooser for sharing after a ride: a localized text with a share address, a promo code
 * and the app name, with a PNG screenshot of a view attached when one can be taken.
 * createShareIntent gets the text from buildShareTextWithDefaults, which fills in the referral
 * promo code and calls buildShareText. It then tries takeScreenshot and switches to an image share
 * only if a file path comes back. A failed screenshot is logged and leaves a text-only share.
 */
package app.ray.smartdriver.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;

import app.ray.smartdriver.tracking.statistics.Economy;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Currency;
import java.util.Locale;

import app.core.AppContainer;
import app.core.Logger2;
import kotlin.jvm.internal.Intrinsics;

import ray.radardetector.R;

public final class ShareHelper {
    public static final ShareHelper instance = new ShareHelper();

    public final Intent createShareIntent(Context c, View view, Economy economy, boolean isTotal, boolean isLogged) {
        String screenshotPath;
        Intrinsics.checkNotNullParameter(c, "c");
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        // Passes null as the promo code with mask 16, so the referral promo code replaces it.
        shareIntent.putExtra("android.intent.extra.TEXT", buildShareTextWithDefaults(this, c, economy, isTotal, isLogged, null, 16, null));
        // The screenshot is taken only when a view is given, and the image is attached only when
        // the returned path is non-null.
        if (view != null && (screenshotPath = takeScreenshot(c, view)) != null) {
            Uri screenshotUri = FileProvider.getUriForFile(c, CommonUtils.INSTANCE.getFileProviderAuthority(), new File(screenshotPath));
            shareIntent.putExtra("android.intent.extra.STREAM", screenshotUri);
            // Flag 1 grants the receiving app read access to the content URI, and the type changes
            // to image/png so targets treat the share as an image.
            shareIntent.addFlags(1);
            shareIntent.setType("image/png");
        }
        Intent chooser = Intent.createChooser(shareIntent, c.getString(R.string.dialog_afterRideShare));
        Intrinsics.checkNotNullExpressionValue(chooser, "createChooser(...)");
        return chooser;
    }

    // Uses the referral promo code when bit 0x10 of the mask is set.
    public static String buildShareTextWithDefaults(ShareHelper shareHelper, Context context, Economy economy, boolean isTotal, boolean isLogged, String promoCode, int mask, Object unused) {
        if ((mask & 16) != 0) {
            promoCode = AppContainer.instance.getReferral().getPromoCode();
        }
        return shareHelper.buildShareText(context, economy, isTotal, isLogged, promoCode);
    }

    public final String buildShareText(Context c, Economy economy, boolean isTotal, boolean isLogged, String promoCode) {
        Intrinsics.checkNotNullParameter(c, "c");
        Intrinsics.checkNotNullParameter(promoCode, "promoCode");
        CommonUtils commonUtils = CommonUtils.INSTANCE;
        String countryName = "get";
        // The saved country goes into the address only for a Russian or German locale, or a French
        // one when isRadarDetector is true; every other case keeps the literal "get".
        if (commonUtils.isRussianLocale(c) || commonUtils.isGermanLocale(c) || (commonUtils.isFrenchLocale(c) && Flavor.flavor.isRadarDetector())) {
            countryName = CountryUtils.INSTANCE.getSavedCountry(c);
        }
        String suffix = "";
        // The suffix needs a strictly positive amount, while the economy text below is used for
        // any non-zero amount; for example, money of -5 gets the economy text but no suffix.
        if (economy != null && economy.getMoney() > 0) {
            suffix = "e";
        }
        // With the current flavor constants, isSmartDriver is false and isRadarDetector is true,
        // so the second address is built and the suffix is not appended.
        String shareUrl = Flavor.flavor.isSmartDriver() ? "https://go.example/" + countryName + suffix : Flavor.flavor.isRadarDetector() ? "https://invite.example/" + countryName : null;
        if (shareUrl == null) {
            throw new IllegalStateException("Unknown flavor");
        }
        String appName = c.getString(ru.lorvimex.tds.sdk.R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "getString(...)");
        if (economy != null && economy.getMoney() != 0) {
            CountryUtils countryUtils = CountryUtils.INSTANCE;
            Currency currency = economy.getCurrency();
            // A non-zero amount requires the economy to carry a currency; a null currency throws
            // here.
            Intrinsics.checkNotNull(currency);
            String currencyCode = currency.getCurrencyCode();
            Intrinsics.checkNotNullExpressionValue(currencyCode, "getCurrencyCode(...)");
            String currencySymbol = countryUtils.getCurrencySymbol(currencyCode);
            Locale locale = Locale.ENGLISH;
            // isLogged takes priority over isTotal when the template is chosen.
            int resId = isLogged ? R.string.share_textEconomy : isTotal ? R.string.share_textEconomyAllRides : R.string.share_textEconomyLastRide;
            String string = c.getString(resId);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            // The argument order must match the template's placeholders: amount, currency symbol,
            // address, promo code, app name.
            Object[] args = {Integer.valueOf(economy.getMoney()), currencySymbol, shareUrl, promoCode, appName};
            String text = String.format(locale, string, Arrays.copyOf(args, args.length));
            Intrinsics.checkNotNullExpressionValue(text, "format(...)");
            return text;
        }
        int resId2 = isLogged ? R.string.share_text : isTotal ? R.string.share_textAllRides : R.string.share_textLastRide;
        String string2 = c.getString(resId2);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        Object[] args2 = {shareUrl, promoCode, appName};
        // Arguments are the address, the promo code and the app name; this format uses the default
        // locale, while the economy text uses Locale.ENGLISH.
        String text2 = String.format(string2, Arrays.copyOf(args2, args2.length));
        Intrinsics.checkNotNullExpressionValue(text2, "format(...)");
        return text2;
    }

    public final String takeScreenshot(Context c, View view) {
        try {
            StringBuilder pathBuilder = new StringBuilder();
            File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The file name is fixed inside the public DCIM folder, so each call overwrites the
            // previous screenshot.
            StringBuilder sb = pathBuilder.append(externalStoragePublicDirectory.getAbsolutePath()).append('/').append("smartdriver_share.png");
            String shareScreenshotPath = sb.toString();
            view.setDrawingCacheEnabled(true);
            int bgNormalBackground = CommonUtils.INSTANCE.getColorCompat(c, R.color.updateDialogBackground);
            view.setDrawingCacheBackgroundColor(bgNormalBackground);
            // The cache bitmap is copied before the cache is disabled below; a null drawing cache
            // makes this call throw, and the method then returns null.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
            view.setDrawingCacheBackgroundColor(0);
            view.setDrawingCacheEnabled(false);
            // If compress or flush throws, the stream is still closed. The catch then returns
            // null.
            FileOutputStream ostream = new FileOutputStream(shareScreenshotPath);
            try {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
            } finally {
                ostream.close();
            }
            return shareScreenshotPath;
        } catch (Throwable x) {
            Logger2.error("Share", "takeScreenshot failed", x);
            return null;
        }
    }
}
