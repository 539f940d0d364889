/*
 * Static helpers that the app's support screens, fine pages and error dialogs call to record
 * analytics and gather device diagnostics when support is opened. Many report methods follow one
 * pattern: SupportScreens.trackScreen for the activity, then an AnalyticsHelper event whose
 * category names the dialog and whose label marks support opened from it. The send and open
 * methods build a theme (an array of tags) and a field map, fill the map through
 * collectDiagnostics, and then track the screen. The fine paths first derive extra tags from the
 * rphJson entry of the field map via buildFineTypeTags. When the remote flag disables chat or the
 * device is offline, the fine entry points open an email chooser built by SupportEmailFactory
 * instead.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.fragment.app.FragmentActivity;

import app.ray.billing.play.BuyError;
import app.ray.billing.play.CancelSubscriptionError;
import app.ray.billing.play.NewOrderError;
import app.ray.billing.play.RegisterPurchaseError;
import app.ray.billing.play.model.SubscriptionStatus;
import app.ray.smartdriver.analytics.AnalyticsHelper;
import app.ray.smartdriver.analytics.gui.BaseActivity;
import app.ray.smartdriver.camera.recorder.RecorderUtils;
import app.ray.smartdriver.fines.model.Fine;
import app.ray.smartdriver.fines.model.Payment;
import app.ray.smartdriver.general.CommonUtils;
import app.ray.smartdriver.general.CountryUtils;
import app.ray.smartdriver.privacy.Privacy;
import app.ray.smartdriver.proxy.GoogleProxy;
import app.ray.smartdriver.push.PushListenerService;
import app.ray.smartdriver.tracking.RadarMode;
import app.ray.smartdriver.tracking.statistics.StatisticsPrefs;
import app.ray.smartdriver.user.backend.models.ReferralStatusResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import ru.lorvimex.tds.sdk.R;

/**
 * Declared abstract and holding only static members and a nested helper class, so callers use it
 * as a namespace rather than creating instances.
 */
public abstract class SupportDialogs {

	/**
	 * Screen tracking comes before the analytics event, the same order used by every dialog report
	 * below; the category names the logout-failure dialog.
	 */
	public static void reportLogoutFailure(Activity activity, String reason) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог не удалось выйти из аккаунта";
		String label = "поддержка из диалога не удалось выйти из аккаунта";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	public static void reportExistingPurchaseDialog(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог уже существующей покупки";
		String label = "поддержка из диалога уже существующей покупки";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	public static void reportCodeNotSent(Activity activity, String reason) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String category = "Диалог код подтверждения не выслан";
		String action = "поддержка из диалога код подтверждения не выслан";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), category, action, true);
	}

	/**
	 * Uses the same category as reportCodeNotSent, and only the label differs, so a first failed
	 * send and a failed resend are counted under one dialog but stay distinguishable.
	 */
	public static void reportCodeResentFailure(Activity activity, String reason) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог код подтверждения не выслан";
		String label = "поддержка из диалога код подтверждения не выслан повторно";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	public static void reportCodeNotAccepted(Activity activity, String reason) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String category = "Диалог код подтверждения не принят";
		String action = "поддержка из диалога код подтверждения не принят";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), category, action, true);
	}


	/**
	 * Same track-then-event pattern, with the settings screen as both category and label source.
	 */
	public static void reportSettingsSupport(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Настройки";
		String label = "поддержка из настроек";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}



	/**
	 * Builds diagnostics for the documents screen and the hidden-field flags, then tracks the
	 * screen; unlike the dialog reports it sends no analytics event.
	 */
	public static void reportDocumentsSupport(Activity activity, String currentTab) {
		String[] theme = new String[]{"поддержка из документов"};
		HashMap fields = new HashMap();
		collectDiagnostics(activity, fields, currentTab, theme);
		createHiddenFieldsMap(fields);
		SupportScreens.INSTANCE.trackScreen(activity);
	}

	/**
	 * Returns a new map holding one entry, hideNameAndEmail set to true.
	 */
	public static HashMap createHiddenFieldsMap(HashMap souceMap) {
		HashMap f = new HashMap();
		f.put("hideNameAndEmail", true);
		return f;
	}


	/**
	 * Tracks the support screen for the activity and does nothing more; trackSupportRequested and
	 * sendEmptySupport below behave the same way.
	 */
	public static void trackSupportOpened(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);
	}

	public static void trackSupportRequested(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);
	}

	public static void sendEmptySupport(Activity activity, String currentTab, String thirdLine) {
		SupportScreens.INSTANCE.trackScreen(activity);
	}


	/**
	 * Diagnostics go into a fresh map, and the screen label is fixed to the paid-fines list
	 * whatever tab the caller reports.
	 */
	public static void sendPaymentHistorySupport(Activity activity, String currentTab, String subject) {
		HashMap fields = new HashMap();

		// The theme is the payment-history tag followed by the normalized subject, so a blank
		// subject becomes "другой вопрос".
		String[] theme = new String[]{"История платежей", normalizeQuestion(subject)};

		collectDiagnostics(activity, new HashMap(), "Список оплаченных штрафов", theme);
		SupportScreens.INSTANCE.trackScreen(activity);
	}


	/**
	 * Fills the caller's own fields map, so any entries placed there beforehand are sent along
	 * with the diagnostics.
	 */
	public static void sendFinesListSupport(Activity activity, HashMap fields, String currentTab, String tab, String subject) {
		subject = normalizeQuestion(subject);

		collectDiagnostics(activity, fields, currentTab, new String[]{"поддержка из списка штрафов", subject});
		createHiddenFieldsMap(fields);
		SupportScreens.INSTANCE.trackScreen(activity);
	}

	/**
	 * The fine is serialized with Gson under "Fine" before the diagnostics are added, with a
	 * single fixed theme tag.
	 */
	public static void sendFineDetailsSupport(Activity activity, Fine fine, HashMap fields) {
		String thirdLine = "за что штраф";
		fields.put("Fine", new Gson().toJson(fine));
		collectDiagnostics(activity, fields, "Детали штрафа", new String[]{thirdLine});
		createHiddenFieldsMap(fields);
		SupportScreens.INSTANCE.trackScreen(activity);
	}

	public static void trackSupportClosed(FragmentActivity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);
	}




	/**
	 * The payment is serialized to JSON under "PaidFine" in a new map; the theme is the paid-fine
	 * tag plus the normalized subject.
	 */
	public static void sendPaidFineSupport(Activity activity, Payment payment, String currentTag, String subject) {
		subject = normalizeQuestion(subject);

		HashMap fields = new HashMap();
		fields.put("PaidFine", new Gson().toJson(payment));

		collectDiagnostics(activity, fields, "Детали оплаченного штрафа", new String[]{"оплаченный штраф", subject});
		createHiddenFieldsMap(fields);
		SupportScreens.INSTANCE.trackScreen(activity);

	}

	/**
	 * The billing error dialogs from here through reportCancelPurchaseFailure follow the same
	 * track-then-event pattern, each with its own category and label.
	 */
	public static void reportBuyStartFailure(Activity activity, BuyError error) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог начала покупки";
		String label = "поддержка из диалога начала покупки";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}


	public static void reportOrderNotCreated(Activity activity, NewOrderError error) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог заказ не создан";
		String label = "поддержка из диалога заказ не создан";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	/**
	 * Only tracks the screen; no analytics event is sent for the subscription status case.
	 */
	public static void reportSubscriptionStatus(Activity activity, SubscriptionStatus subscriptionStatus) {
		SupportScreens.INSTANCE.trackScreen(activity);
	}


	public static void reportPurchaseNotFound(Activity activity, String reason) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог покупка не найдена";
		String label = "поддержка из диалога покупка не найдена";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	public static void reportPurchaseNotRegistered(Activity activity, RegisterPurchaseError error) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог покупка не зарегистрирована";
		String label = "поддержка из диалога покупка не зарегистрирована";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	public static void reportCancelPurchaseFailure(Activity activity, CancelSubscriptionError error) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог покупка не отменена";
		String label = "поддержка из диалога покупка не отменена";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}




	/**
	 * Builds a theme of two to four tags: the fine-support tag, the normalized subject, and then,
	 * when present, the not-paid tag and the fine type from buildFineTypeTags.
	 */
	public static void sendFineSupport(Activity activity, Fine fine, HashMap fields, String currentTag, String subject) {
		subject = normalizeQuestion(subject);

		List<String> threeTags = new ArrayList<>();
		threeTags.add("поддержка по штрафу");
		threeTags.add(subject);

		String notPaidTag = "";
		String fineType = "";
		// Tags are derived before "Fine" is put into fields below, so buildFineTypeTags sees only
		// the caller's entries such as rphJson, car and driver.
		HashMap fineTypeAndNotPaidTag = buildFineTypeTags(fields, fine);
		notPaidTag = (String) fineTypeAndNotPaidTag.get("notPaidTag");
		fineType = (String) fineTypeAndNotPaidTag.get("fine_type");

		// Blank results are skipped, so a fine with no matching rphJson data gets just the first
		// two tags.
		if (!TextUtils2.INSTANCE.isBlank(notPaidTag)) {
			threeTags.add(notPaidTag);
		}
		if (!TextUtils2.INSTANCE.isBlank(fineType)) {
			threeTags.add(fineType);
		}

		// collectDiagnostics takes an array, so the list is copied into one of exactly its size.
		String[] theme = new String[threeTags.size()];
		threeTags.toArray(theme);

		fields.put("Fine", new Gson().toJson(fine));

		collectDiagnostics(activity, fields, "Детали штрафа", theme);
		createHiddenFieldsMap(fields);
		SupportScreens.INSTANCE.trackScreen(activity);
	}

	// Derives the fine type and the "not paid" tag from the rphJson entry that matches the fine's UIN.
	public static HashMap buildFineTypeTags(HashMap fields, Fine fine) {
		// Both tags start empty; if rphJson is missing or blank, the method returns these empty
		// strings unchanged.
		String notPaidTag = "";
		String fineType = "";
		String rphJson = "";
		if (fields.containsKey("rphJson")) {
			rphJson = (String) fields.get("rphJson");
		}

		// Parsing happens only for a non-blank rphJson; any JSON exception in the block leaves
		// whatever tags were already set.
		if (!TextUtils2.INSTANCE.isBlank(rphJson)) {
			try {

				// The fine type comes from the keys present in fields: car alone gives "авто",
				// driver alone gives "водитель" with the GIS GMP not-paid tag, and both give "авто
				// или водитель".
				if (fields.containsKey("car")) {
					fineType = "авто";
				}
				if (fields.containsKey("driver")) {
					if (fineType.equals("")) {
						fineType = "водитель";
						notPaidTag = "не оплачен в гис гмп";
					} else {
						fineType = "авто или водитель";
					}
				}
				// A driver-only fine skips the UIN lookup, so its not-paid tag stays the fixed
				// value set above.
				if (!fineType.equals("водитель")) {

					String uin = fine.getUin();
					if (!TextUtils2.INSTANCE.isBlank(uin)) {

						// A top-level object without a "fines" array throws here and ends up in
						// the catch, keeping the fine type already chosen.
						JSONArray arr = new JSONObject(rphJson).getJSONArray("fines");

						JSONObject finesData = null;
						// The first entry whose "order" equals the fine's UIN is used; entries
						// without "order" are passed over.
						for (int i = 0; i < arr.length(); i++) {
							JSONObject temp = arr.getJSONObject(i);
							if (temp.has("order")) {
								String order = temp.getString("order");
								if (order != null && order.equals(uin)) {
									finesData = temp;
									break;
								}
							}
						}

						if (finesData != null) {

							// Flags count only when the string is exactly "1". Example: gis_gmp
							// "1" and gibdd "1" first set the GIS GMP tag, then the second check
							// replaces it with "не оплачен в гибдд и гис гмп".
							if (finesData.has("gis_gmp") && finesData.getString("gis_gmp").equals("1")) {
								notPaidTag = "не оплачен в гис гмп";
							}
							if (finesData.has("gibdd") && finesData.getString("gibdd").equals("1")) {
								if (notPaidTag.equals("")) {
									notPaidTag = "не оплачен в гибдд";

								} else {
									notPaidTag = "не оплачен в гибдд и гис гмп";

								}
							}

						}
					}
				}
			} catch (Exception e) {
				// keep the tags collected so far
			}
		}
		// Callers read the result through the keys "fine_type" and "notPaidTag".
		HashMap fineTypeAndNotPaidTag = new HashMap();
		fineTypeAndNotPaidTag.put("fine_type", fineType);
		fineTypeAndNotPaidTag.put("notPaidTag", notPaidTag);
		return fineTypeAndNotPaidTag;
	}

	/**
	 * Uses the support chat path only when the remote flag allows it and the device is online;
	 * otherwise it falls through to the email chooser.
	 */
	public static void openFineSupportEmail(Activity activity, String currentTag) {
		Context context = activity.getApplicationContext();
		if (!isSupportChatDisabled() && !CommonUtils.instance.isOffline(context)) {
			String[] theme = new String[]{"штраф"};

			HashMap fields = new HashMap();
			collectDiagnostics(activity, fields, currentTag, theme);
			createHiddenFieldsMap(fields);
			SupportScreens.INSTANCE.trackScreen(activity);
			return;
		}
		// Fallback for a disabled chat or offline device: opens the system chooser with a
		// prefilled support email.
		activity.startActivity(SupportEmailFactory.createSupportEmailIntent(context, "Поддержка по штрафу"));
	}

	/**
	 * Same choice as openFineSupportEmail, but the screen label is fixed to the fine-details
	 * screen.
	 */
	public static void openFineDetailsSupport(Activity activity) {
		Context context = activity.getApplicationContext();
		if (!isSupportChatDisabled() && !CommonUtils.instance.isOffline(context)) {
			String[] theme = new String[]{"штраф"};

			HashMap fields = new HashMap();
			collectDiagnostics(activity, fields, "Детали штрафа", theme);
			createHiddenFieldsMap(fields);
			SupportScreens.INSTANCE.trackScreen(activity);
			return;
		}
		activity.startActivity(SupportEmailFactory.createSupportEmailIntent(context, "Поддержка по штрафу"));
	}

	/**
	 * Summarizes the enabled alert types as one Russian phrase for the diagnostics field "Типы
	 * объектов": "все", "ни один", or a list of what is off and what is on, prefixed by the radar
	 * mode unless it is Car.
	 */
	public static String describeEnabledFeatures(Context context) {

		Settings2 appComponents = Settings2.get(context);
		boolean ambush = appComponents.getShowAmbush();
		boolean post = appComponents.getShowPost();
		boolean marking = appComponents.getShowLine();
		boolean stopLine = appComponents.getShowStopLine();
		boolean lineOT = appComponents.getShowLine();
		boolean isPDD = appComponents.getShowAllRules();
		boolean shoulder = appComponents.getShowRoadSide();
		boolean tunnel = appComponents.getShowTunnel();
		boolean turn = appComponents.getShowPaid();
		boolean danger = appComponents.getShowDanger();
		boolean road = appComponents.getShowBadRoad();
		boolean accident = appComponents.getShowAccident();
		boolean roadWork = appComponents.getShowRoadWorks();
		boolean cross = appComponents.getShowCrosswalk();
		boolean videoReg = appComponents.getShowSurveillance();
		boolean dummy = appComponents.getShowFake();

		// The country changes which flags count: in Russia the rules flag is listed among disabled
		// items, elsewhere the rules and Platon flags are listed among enabled ones.
		boolean russia = CountryUtils.instance.isRussia(context);


		// && binds tighter than ||, so the inner test reads "not Russia, or both rules and Platon
		// on"; outside Russia those two flags do not block "все".
		if (ambush && post && marking && stopLine && lineOT && shoulder && tunnel && danger && road && accident && roadWork && cross && videoReg && dummy) {
			if (!russia || isPDD && turn) {
				return "все";
			}
		}
		// Likewise the inner test is "Russia, or both rules and Platon off"; in Russia the rules
		// flag does not block "ни один".
		if (!ambush && !post && !marking && !stopLine && !lineOT && !shoulder && !tunnel && !turn && !danger && !road && !accident && !roadWork && !cross && !videoReg && !dummy) {
			if (russia || !isPDD && !turn) {
				return "ни один";
			}
		}
		// Each disabled fixed-object type adds a genitive noun with a trailing comma and space,
		// kept as is.
		String fixedObjects = "без ";
		if (!ambush) fixedObjects += "засад, ";
		if (!marking) fixedObjects += "разметки, ";
		if (!stopLine) fixedObjects += "стоп–линий, ";
		if (!post) fixedObjects += "постов, ";
		if (!lineOT) fixedObjects += "полосы ОТ, ";
		if (!shoulder) fixedObjects += "обочины, ";
		if (!tunnel) fixedObjects += "туннеля, ";
		// In Russia a disabled rules flag is named in the "без" list; outside Russia an enabled
		// one goes into the "с" list instead.
		if (russia && !isPDD) fixedObjects += "ПДД";


		// The "с" section is added only if some optional alert is on, or, outside Russia, rules or
		// Platon is on.
		if (danger || road || accident || roadWork || cross || videoReg || dummy || !russia && (isPDD || turn)) {
			fixedObjects += "; с ";
			if (danger) fixedObjects += "опасностями, ";
			if (road) fixedObjects += "плохими дорогами, ";
			if (accident) fixedObjects += "ДТП, ";
			if (roadWork) fixedObjects += "дорожными работами, ";
			if (cross) fixedObjects += "пешеходными переходами, ";
			if (videoReg) fixedObjects += "камерами наблюдения, ";
			if (dummy) fixedObjects += "муляжами, ";
			if (!russia && isPDD) fixedObjects += "ПДД, ";
			if (turn) fixedObjects += "Платоном";
		}

		// Only a non-Car mode adds a prefix, its enum name followed by a semicolon.
		String drivingMode = "";
		RadarMode radarMode = Settings2.get(context).getMode();
		if (radarMode != RadarMode.Car) {
			drivingMode = radarMode.name() + ";";
		}

		// Example: in Russia with ambushes off, everything else on and mode Car, the result starts
		// "без засад, ; с опасностями, " and ends with "Платоном".
		return drivingMode + fixedObjects;

	}


	/**
	 * Same track-then-event pattern for the prolongation dialog.
	 */
	public static void reportProlongationDialog(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог продления";
		String label = "поддержка из диалога продления";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	/**
	 * Does nothing when support chat is disabled by the remote flag; otherwise copies the push
	 * payload into a Bundle.
	 */
	public static void handlePushMessage(Context context, PushListenerService pushListenerService, Map<String, String> messageMap) {

		if (isSupportChatDisabled()) {
			return;
		}
		Bundle bundle = new Bundle();
		Set<Map.Entry<String, String>> entrySet = messageMap.entrySet();
		Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

		// Every key and value of the message map is copied as a string entry, in the map's
		// iteration order.
		while (iterator.hasNext()) {

			Map.Entry<String, String> keyVal = iterator.next();

			bundle.putString(keyVal.getKey(), keyVal.getValue());
		}

		// Added after the copy loop, so this value replaces any "app_name" key that came with the
		// payload.
		bundle.putString("app_name", context.getString(R.string.app_name));
	}




	/**
	 * The recording, camera, GPS and radar-alert reports below share the track-then-event pattern;
	 * the GPS and alert reports share the category "Радар" and differ only by label.
	 */
	public static void reportRecordingNotStarted(BaseActivity activity) {

		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог Не начата запись";
		String label = "поддержка из диалога не начата запись";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	public static void reportNoCameraDialog(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Диалог Нет камеры";
		String label = "поддержка из диалога нет камеры";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	public static void reportGpsNotFound(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Радар";
		String label = "не ловится gps";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);

	}

	public static void reportRadarAlertsOff(Activity activity) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Радар";
		String label = "выключены предупреждения и скорость";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	/**
	 * The category is the activity's analytics screen name, so the same label is grouped under
	 * whichever screen showed the referral code.
	 */
	public static void reportMyReferralCode(BaseActivity activity, ReferralStatusResponse createPromoResponse, String promoCode) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = activity.getAnalyticsScreenName();
		String label = "мой промокод";

		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	/**
	 * Same as reportMyReferralCode, with a label for entering a friend's code.
	 */
	public static void reportReferralInput(BaseActivity activity, ReferralStatusResponse friendPromoResponse, String promoCode) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = activity.getAnalyticsScreenName();
		String label = "ввод промокода";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}

	/**
	 * Unlike the plain dialog reports, this also collects diagnostics; the event uses the screen
	 * name as category and the single theme tag as label.
	 */
	public static void reportHuaweiSettings(BaseActivity activity) {
		String[] theme = new String[]{"настройка huawei"};
		String currentTab = activity.getAnalyticsScreenName();
		HashMap f = new HashMap();

		collectDiagnostics(activity, f, currentTab, theme);

		HashMap hiddenFields = createHiddenFieldsMap(f);
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = currentTab;
		String label = theme[0];
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}
	/**
	 * Same steps as reportHuaweiSettings, with the Oppo theme tag.
	 */
	public static void reportOppoSettings(BaseActivity activity) {

		String[] theme = new String[]{"настройка oppo"};
		String currentTab = activity.getAnalyticsScreenName();
		HashMap f = new HashMap();

		collectDiagnostics(activity, f, currentTab, theme);

		HashMap hiddenFields = createHiddenFieldsMap(f);
		SupportScreens.INSTANCE.trackScreen(activity);

		{

			String event = currentTab;
			String label = theme[0];
			AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
		}
	}

	/**
	 * Same steps as reportHuaweiSettings, with the Xiaomi theme tag.
	 */
	public static void reportXiaomiSettings(BaseActivity activity) {
		String[] theme = new String[]{"настройка xiaomi"};
		String currentTab = activity.getAnalyticsScreenName();
		HashMap f = new HashMap();

		collectDiagnostics(activity, f, currentTab, theme);

		HashMap hiddenFields = createHiddenFieldsMap(f);
		SupportScreens.INSTANCE.trackScreen(activity);

		{
			String event = currentTab;
			String label = theme[0];
			AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
		}
	}

	/**
	 * The reason is appended to the category, so each distinct reason appears as its own event
	 * category under one shared label.
	 */
	public static void reportWorkNotification(BaseActivity activity, String reason) {
		SupportScreens.INSTANCE.trackScreen(activity);

		String event = "Уведомление о работе: " + reason;
		String label = "уведомление о работе";
		AnalyticsHelper.INSTANCE.trackEvent(activity.getApplicationContext(), event, label, true);
	}




	/**
	 * currentTag serves both as the screen field and as the only theme tag.
	 */
	public static void sendSupportWithMessage(Activity activity, String currentTag, String thirdLine) {
		String[] tagsList = new String[]{currentTag};
		HashMap fields = new HashMap();

		collectDiagnostics(activity, fields, currentTag, tagsList);
		createHiddenFieldsMap(fields);
		SupportScreens.INSTANCE.trackScreen(activity);
	}

	/**
	 * A blank subject becomes the generic "другой вопрос"; the result is lower-cased with the
	 * default locale, so "Оплата" becomes "оплата".
	 */
	public static String normalizeQuestion(String subject) {
		return (TextUtils2.INSTANCE.isBlank(subject) ? "другой вопрос" : subject).toLowerCase();
	}


	/**
	 * Writes device, settings, statistics, referral and billing details into fields under Russian
	 * labels, overwriting entries with the same keys, and lower-cases the theme tags.
	 */
	public static void collectDiagnostics(Activity activity, HashMap fields, String currentTag, String[] tags) {

		Context app1 = activity.getApplicationContext();
		Settings2 appComponents = Settings2.get(app1);
		Settings2 settings = Settings2.get(app1);
		AppContainer container = AppContainer.instance;

		// AccountID is added only when the account id differs from the user id, so a device whose
		// two ids match gets no such field.
		String an = AccountIdProvider.INSTANCE.getAccountId(app1, container.getAccount());
		String androidId = AccountIdProvider.INSTANCE.getUserId(app1);

		if (!an.equals(androidId)) {
			fields.put("AccountID", AccountIdProvider.INSTANCE.getAccountId(app1, container.getAccount()));
		}

		fields.put("Экран", currentTag);

		// Both the GPS and network location providers are read from this one LocationManager.
		LocationManager locationManager = ((LocationManager) (app1.getSystemService(Context.LOCATION_SERVICE)));
		boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		fields.put("GPS", isGpsProviderEnabled ? " Включен" : "Выключен");

		float gpsAccuracy = appComponents.getBestGpsAccuracy();
		// Zero is treated as "never had a GPS fix"; otherwise the value is rounded to whole
		// metres, for example 12.6 becomes "13 м".
		fields.put("Лучшая точность GPS", gpsAccuracy == 0 ? "Сигнала GPS не было" : String.format(Locale.ENGLISH, "%.0f м", gpsAccuracy));

		String gpsLog = appComponents.getLocationLogBeforeFirstGps();
		if (!TextUtils2.INSTANCE.isBlank(gpsLog)) {
			fields.put("Лог до получения GPS", gpsLog);
		}

		// Timestamps are converted with Joda DateTime, whose toString gives an ISO 8601 date-time
		// in the default zone.
		fields.put("Первый запуск", new DateTime(appComponents.getInstallTime()).toString());

		long firstRideTime = appComponents.firstRide();
		// A first-ride time of 0 means no ride yet and is shown as "Не было".
		fields.put("Дата первой поездки", firstRideTime != 0 ? new DateTime(firstRideTime).toString() : "Не было");
		fields.put("Число поездок", String.valueOf(appComponents.drivingCount()));


		boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		fields.put("Позиция по сети", isNetworkProviderEnabled ? " Включена" : "Выключена");

		SettingsTextFormatter settingsTextFormatter = SettingsTextFormatter.INSTANCE;
		fields.put("Дистанция предупреждения", settingsTextFormatter.formatDistanceSetting(settings.getWarningDistance()));

		fields.put("Типы объектов", describeEnabledFeatures(app1));
		if (settings.getMode() != RadarMode.Car) {
			fields.put("Режим радара", settings.getMode().name());
		}
		fields.put("Предупреждения в фоне", settings.getBackgroundMode(app1).name());
		fields.put("Предупреждать о камере", settings.getSpeedExceedCamera().name());
		fields.put("Предупреждать при превышении", settingsTextFormatter.formatSpeedAboveKmh(settings.getSpeedExceedValue()));
		fields.put("Дата базы", new DateTime(appComponents.getBaseTimestamp()).toString());

		fields.put("Последнее неудачное обновление базы", new DateTime(appComponents.getLastFailedBaseUpdate()).toString());


		StatisticsPrefs statisticsPrefs = StatisticsPrefs.accessor.forContext(app1);

		int economy = statisticsPrefs.getEconomy();
		// Savings count and amount are included only when positive.
		if (economy > 0) {
			fields.put("Сэкономлено, руб.", String.valueOf(economy));
		}
		int counter = statisticsPrefs.getEconomyCounter();
		if (counter > 0) {
			fields.put("Сэкономлено, раз", String.valueOf(counter));
		}

		fields.put("Голос", container.getSoundNotificationService().getVoiceLabel(app1));
		fields.put("Голосовые предупреждения", container.getSoundNotificationService().isVoiceEnabled(app1) ? "Да" : "Нет");
		fields.put("Запись видео", settings.isRecordVideo() ? "Включена" : "Выключена");
		fields.put("Уровень камеры", RecorderUtils.Companion.getCameraLevel(app1));
		final Integer sensorOrientation = container.getRecorderService().getSensorOrientation();
		// The sensor orientation may be absent; the field is then omitted rather than written as
		// null.
		if(sensorOrientation !=null) fields.put("Ориентация сенсора", String.valueOf(sensorOrientation));
		fields.put("Запись звука", RecorderUtils.Companion.isRecordingEnabled(app1) ? "Включена" : "Выключена");
		fields.put("Видоискатель", settings.isShowVideoPreview() ? "Да" : "Нет");
		fields.put("Фиксированный размер", Settings2.get(app1).isFixedSize() ? "Да" : "Нет");
		fields.put("Качество видео", settingsTextFormatter.formatResolution(settings.getVideoQuality()));

		String externalStorageSdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
		String videoStoragePath = settings.getVideoStoragePath();
		// A video path not under the primary external storage directory is labelled as SD card,
		// otherwise as internal, and the full path is appended.
		boolean isSecondaryStorage = !videoStoragePath.startsWith(externalStorageSdCard);
		fields.put("Хранилище", (isSecondaryStorage ? "SD–карта" : "Внутреннее") + ": " + videoStoragePath);
		fields.put("Ограничение места для записи", settingsTextFormatter.formatMemoryLimit(settings.getVideoStorageLimit()));


		// The friend's promo code and the user's own code are included only after privacy consent
		// and only when non-blank.
		if (Privacy.INSTANCE.isConsentGiven(app1)) {
			String promoCode = ReferralPrefs.from(app1).getInvitePromoCode();
			if (!TextUtils2.INSTANCE.isBlank(promoCode)) {
				fields.put("Промокод друга", promoCode);
			}
			String own = ReferralPrefs.from(app1).getPromoCode();
			if (!TextUtils2.INSTANCE.isBlank(own)) {
				fields.put("Промокод", own);
			}
		}

		// Invite and ride counts are read without the consent check and added when non-zero.
		long invites = ReferralPrefs.from(app1).getInvites();
		if (invites != 0) {
			fields.put("Приглашено друзей", String.valueOf(invites));
		}

		long rides = ReferralPrefs.from(app1).getRides();
		if (rides != 0) {
			fields.put("Поехало друзей", String.valueOf(rides));
		}

		MessengerDetector messangerDetector = MessengerDetector.INSTANCE;
		List<String> messengers = messangerDetector.getInstalledMessengers(app1);
		// The installed messenger list is written using the list's toString form, only when
		// non-empty.
		if (messengers.size() != 0) {
			fields.put("Месседжеры", String.valueOf(messengers));
		}
		if (messangerDetector.isInstalled(app1, "cc.madkite.freedom")) {
			fields.put("Взлом", "Установлен Freedom");
		}
		fields.put("RAM, Мб", String.valueOf(DeviceInfo.INSTANCE.getRamMb(app1)));
		// For a premium user the array is replaced by a copy one longer with "премиум" appended,
		// so the lower-casing below then writes into that copy rather than the caller's array.
		if (container.getBilling().isPremium()) {
			tags = Arrays.copyOf(tags, tags.length + 1);
			tags[tags.length - 1] = "премиум";
		}

		// Lower-cases each tag in place, with the default locale.
		for (int i = 0; i < tags.length; i++) {
			tags[i] = tags[i].toLowerCase();
		}
	}

	/**
	 * Reads the remote boolean "disable_support_chat" through GoogleProxy; true sends the fine
	 * entry points to email and makes handlePushMessage return early.
	 */
	public static boolean isSupportChatDisabled() {
		return GoogleProxy.getInstance().getBooleanValue("disable_support_chat");
	}


	/**
	 * Builds the email fallback used when support chat is unavailable.
	 */
	public abstract static class SupportEmailFactory {

		public static Intent createSupportEmailIntent(Context context, String subject) {

			// The version name goes into the subject line so support mail carries the installed
			// app version.
			final String app = PackageInfoProvider.Companion.getPackageInfo(context).versionName;

			// The body template gets the account id only with privacy consent; otherwise the
			// literal "unknown" is inserted.
			String text = context.getString(ray.radardetector.R.string.email_supportText, Privacy.INSTANCE.isConsentGiven(context) ? AccountIdProvider.INSTANCE.getAccountId(context, AppContainer.instance.getAccount()) : "unknown");

			// A mailto Uri with ACTION_SENDTO limits the chooser to email apps; the address comes
			// from a string resource.
			Uri uri = Uri.fromParts("mailto",
					context.getString(ray.radardetector.R.string.no_translate_supportEmail), null);
			Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
			// Subject format is app name, "Android - v" and the version name, for example "App
			// Android - v1.2".
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,
					String.format("%s Android - v%s", context.getString(R.string.app_name), app));
			emailIntent.putExtra(Intent.EXTRA_TEXT, text);

			// Wrapped in a chooser titled from a resource, so the user picks the mail app each
			// time.
			return Intent.createChooser(emailIntent, context.getString(ray.radardetector.R.string.dialog_supportTitle));
		}
	}
}
