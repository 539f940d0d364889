package app.ray.smartdriver.main

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.core.ActivityContract
import app.core.AdsConfig
import app.core.Settings2
import app.core.AppContainer
import app.core.DeviceInfo
import app.core.LocationUtils
import app.core.Logger2
import app.core.MainActivityBinding
import app.core.RatingHelper
import app.core.SettingsProvider
import app.core.Statistics2Binding
import app.ray.smartdriver.account.ui.ConfirmEmailActivity
import app.ray.smartdriver.analytics.AnalyticsHelper
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.camera.recorder.RecorderUtils
import app.ray.smartdriver.database.IStorage
import app.ray.smartdriver.database.gui.PremiumUpdateActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.UpdateWork
import app.ray.smartdriver.licensing.ui.PremiumTopFeaturesActivity
import app.ray.smartdriver.tracking.statistics.RideReport
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Duration
import ray.radardetector.R
import java.util.Locale
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(), ActivityContract, View.OnFocusChangeListener, View.OnTouchListener, TextWatcher {
	private lateinit var binding: MainActivityBinding
	private lateinit var bindingStatistics: Statistics2Binding
	private lateinit var appUpdateManager: AppUpdateManager //变量appUpdateManager声明为一个AppUpdateManager类型的变量
	private lateinit var installStateListener: InstallStateUpdatedListener //变量installStateListener声明为一个InstallStateUpdatedListener类型的变量
	private var countDownTimer: CountDownTimer? = null //变量countDownTimer声明为一个CountDownTimer类型的可空变量countDownTimer
	private var baseInitialized: Boolean = false //变量baseInitialized声明为一个Boolean类型的变量baseInitialized
	private var initialized: Boolean = false //变量initialized声明为一个Boolean类型的变量initialized
	private var isKeyboardVisible: Boolean = false //变量isKeyboardVisible声明为一个Boolean类型的变量isKeyboardVisible
	private var fromQuickStart: Boolean = false //变量fromQuickStart声明为一个Boolean类型的变量fromQuickStart
	private var interstitialAd2: InterstitialAd? = null //变量interstitialAd2声明为一个InterstitialAd类型的可空变量interstitialAd2
	private var isActive: Boolean = true //变量isActive声明为一个Boolean类型的变量isActive

	fun updateBaseStatus(premium: Boolean, baseUpdateInProgress: Boolean?) { //函数updateBaseStatus声明为一个函数updateBaseStatus
		// A null baseUpdateInProgress is treated like false.
		if (baseUpdateInProgress == true) { //如果baseUpdateInProgress等于true则进入分支
			binding.update.visibility = View.GONE //将update视图的可见性设置为GONE隐藏
			binding.buyUpdate.visibility = View.GONE //将buyUpdate视图的可见性设置为GONE隐藏
		} else if (hasPremiumAccess(applicationContext, premium)) {
			binding.update.visibility = View.VISIBLE //将update视图的可见性设置为VISIBLE可见
			binding.buyUpdate.visibility = View.GONE //将buyUpdate视图的可见性设置为GONE隐藏
		} else {
			binding.update.visibility = View.GONE //将update视图的可见性设置为GONE隐藏
			binding.buyUpdate.visibility = View.VISIBLE //将buyUpdate视图的可见性设置为VISIBLE可见
		}
	}

	fun checkAfterRideDialog(context: Context) { //函数checkAfterRideDialog声明为一个函数checkAfterRideDialog
		Logger2.debug("Main", "checkAfterRideDialog, needShowReport = " + AppContainer.getRideStatistics()
			.needShowReport)
		// The flag is cleared before anything else, so the report opens once per finished ride and
		// later calls take the other branches.
		if (AppContainer.getRideStatistics().needShowReport) { //如果AppContainer.getRideStatistics().needShowReport为true则进入分支
			AppContainer.getRideStatistics().needShowReport = false //将needShowReport属性设置为false
			bindingStatistics.statisticsNestedScrollView.scrollTo(0, 0) //将statisticsNestedScrollView视图滚动到(0,0)位置
			// Tablets use the statsBottomSheet/finesSheetBehavior pair and phones use
			// rightSheetBehavior/sheetBehavior; each branch opens one sheet and hides the other.
			if (CommonUtils.instance.isTablet(context)) { //如果CommonUtils.instance.isTablet(context)为true则进入分支
				statsBottomSheet.state = BottomSheetBehavior.STATE_EXPANDED //将statsBottomSheet的状态设置为BottomSheetBehavior.STATE_EXPANDED
				finesSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN //将finesSheetBehavior的状态设置为BottomSheetBehavior.STATE_HIDDEN
			} else {
				rightSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED //将rightSheetBehavior的状态设置为展开
				sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN //将sheetBehavior的状态设置为BottomSheetBehavior.STATE_HIDDEN
			}
			viewModel.isShowReport = true //将isShowReport属性设置为true
			viewModel.isRideFinished = true //将isRideFinished属性设置为true
			// lastReport may be null; statistics and stickers are still updated in that case.
			val report: RideReport? = viewModel.lastReport //获取viewModel的lastReport属性值并赋值给report变量
			if (report != null) { //如果report不为null则进入分支
				viewModel.showReport(report) //调用viewModel的showReport函数并传入report值
			}
			updateStatistics(context) //调用updateStatistics函数并传入context值
			updateStickers(context) //调用updateStickers函数并传入context值
			if (viewModel.hasReport()) { //如果viewModel的hasReport()为true则进入分支
				RatingHelper.logRatingAsked("Статистика после поездки") //调用logRatingAsked函数并传入"Статистика после поездки"值
			}
		} else if (CommonUtils.instance.isTablet(context)) {
			statsBottomSheet.state = BottomSheetBehavior.STATE_HIDDEN //将statsBottomSheet的状态设置为BottomSheetBehavior.STATE_HIDDEN
			finesSheetBehavior.state = when {
				// isBaseUpdating is consumed here: the sheet expands once for a base update, and
				// the next call falls through to the recording or hidden state.
				viewModel.isBaseUpdating -> {
					viewModel.isBaseUpdating = false
					BottomSheetBehavior.STATE_EXPANDED
				}
				viewModel.isRecordingVideo -> BottomSheetBehavior.STATE_COLLAPSED
				else -> BottomSheetBehavior.STATE_HIDDEN
			}
		} else {
			rightSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
			sheetBehavior.state = when {
				viewModel.isBaseUpdating -> {
					viewModel.isBaseUpdating = false
					BottomSheetBehavior.STATE_EXPANDED
				}
				viewModel.isRecordingVideo -> BottomSheetBehavior.STATE_COLLAPSED
				else -> BottomSheetBehavior.STATE_HIDDEN
			}
		}
	}

	fun checkVideoRecording(context: Context) { //函数checkVideoRecording声明为一个函数checkVideoRecording
		val settingsStore = Settings2.get(context) //获取SettingsStore实例，并将其赋值给settingsStore变量
		if (settingsStore.isRecordVideo && !RecorderUtils.hasCamera()) { //settingsStore的isRecordVideo属性为true且RecorderUtils.hasCamera()为false，则进入if语句块
			settingsStore.edit().putBoolean("recordVideo", false).apply() //将settingsStore的Editor对象的putBoolean()方法设置recordVideo为false，并调用apply()方法保存
			CommonUtils.instance.showNoCameraDialog(this) //调用CommonUtils.instance.showNoCameraDialog()方法显示没有摄像头的对话框，传递当前的Activity上下文
		}
	}

	fun updateBasesStatus() { //函数updateBasesStatus声明为一个函数updateBasesStatus
		val context = baseContext ?: return //获取当前Activity的baseContext，如果为null则直接返回
		val pointStorage: IStorage = AppContainer.getPointStorage() //获取AppContainer容器中的PointStorage实例对象，并将其赋值给pointStorage变量
		val basesUpdateDuration = Duration(DateTime(pointStorage.getLastUpdateTime(context)), DateTime.now()) //获取当前日期时间，减去数据更新的时间，计算出数据更新的时间段，并将其赋值给basesUpdateDuration变量
		// The first of b(), c(), d() that is nonzero picks the unit. d stays empty only when all
		// three are zero, and the text below uses d only when d() is nonzero.
		val d: String = when {
			basesUpdateDuration.b() != 0L -> context.getString(R.string.start_date, //返回R.string.start_date对应的字符串，其中包含天数的本地化字符串
				basesUpdateDuration.b(),
				CommonUtils.instance.getQuantityText(baseContext, basesUpdateDuration.b(), R.plurals.days))
			basesUpdateDuration.c() != 0L -> context.getString(R.string.start_date, //返回R.string.start_date对应的字符串，其中包含小时数的本地化字符串
				basesUpdateDuration.c(),
				CommonUtils.instance.getQuantityText(baseContext,
					basesUpdateDuration.c(),
					R.plurals.hours))
			basesUpdateDuration.d() != 0L -> context.getString(R.string.start_date, //返回R.string.start_date对应的字符串，其中包含分钟数的本地化字符串
				basesUpdateDuration.d(),
				CommonUtils.instance.getQuantityText(baseContext, //返回一个复数形式的字符串
					basesUpdateDuration.d(),
					R.plurals.startMinutes))
			else -> ""
		}
		// refresh runs before getPointsCount, so the count is read after it.
		pointStorage.refresh(context) //调用pointStorage的refresh(context)方法
		val c = pointStorage.getPointsCount(context, CommonUtils.instance.getBestLastLocation(context)) //获取当前设备的最佳位置，调用pointStorage的getPointsCount方法获取点的数量，并将其赋值给c变量
		Logger2.debug("Main", "updateBasesStatus, pointsCount = $c") //调用Logger2.debug()方法将pointsCount的值打印到调试日志
		val g = CommonUtils.instance.getQuantityText(baseContext, c.toLong(), R.plurals.startPoints) //使用CommonUtils的实例，获取R.plurals.startPoints的复数形式，并将其赋值给g变量
		val f = formatPoints(c) //使用formatPoints函数将c变量的文本值格式化，并将其赋值给f变量
		runOnUiThread(object : BaseActivity.ActivityRunnable(this) {
			override fun onActivity(parent: BaseActivity) { //重写函数onActivity(parent: BaseActivity)
				val parentContext = parent.baseContext //将parent的baseContext赋值给parentContext变量
				val baseStatus: TextView = binding.baseStatus //将binding的baseStatus视图赋值给baseStatus变量
				baseStatus.text = when {
					// Zero points takes precedence over the premium state.
					c == 0 -> parentContext.getString(R.string.start_baseLoaded) //如果c变量等于0，则显示数据库已加载
					hasPremiumAccess(context) -> when {
						basesUpdateDuration.d() == 0L -> parentContext.getString(R.string.start_baseInfoUpdatedNow, f, g)
						basesUpdateDuration.b() == 0L -> parentContext.getString(R.string.start_baseInfoUpdated, f, g)
						else -> parentContext.getString(R.string.start_baseInfo, f, g, d)
					}
					else -> {
						// days left until eight units after the last base update
						val duration = Duration(DateTime.now(), DateTime(pointStorage.getLastUpdateTime(context)).r0(8))
						val s = CommonUtils.instance.getQuantityText(parentContext, duration.b(), R.plurals.days)
						if (basesUpdateDuration.d() == 0L)
							parentContext.getString(R.string.start_baseInfoUpdatedNow_premiumButton,
								f, g, duration.b(), s)
						else
							parentContext.getString(R.string.start_baseInfo_premiumButton, f, g, d,
								duration.b(), s)
					}
				}
			}
		})
	}

	fun scheduleUpdateWork(context: Context) { //函数scheduleUpdateWork声明为一个函数scheduleUpdateWork
		val qg = Settings2.get(context) //获取AppComponents2的实例，并将其赋值给qg变量
		// The stored flag is written only after enqueueing, so a normal run schedules once. If the
		// flag is lost, the UPDATE policy replaces the work named "UpdateWork" rather than adding
		// a second one.
		if (qg.isUpdateScheduled) { //如果qg的isUpdateScheduled属性为true则进入分支
			return //返回并不执行接下来的代码
		}
		val a1 = Constraints.Builder() //调用Constraints.Builder()方法，并将其返回值赋值给a1变量
		a1.setRequiresCharging(true) // 设置需要充电
		// setRequiresDeviceIdle exists only from API 23, so older devices wait for charging alone.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果当前系统版本号大于等于6.0版本，则进入if语句块
			a1.setRequiresDeviceIdle(true) //如果当前系统版本号大于等于6.0版本，则调用setRequiresDeviceIdle(true)方法，表示需要设备处于空闲状态时才能执行后台任务
		}
		val t = a1.build()//调用Constraints.build()方法，构建一个新的Constraints对象，并将其赋值给t变量
		// Runs at most once per 24 hours, and only while the constraints above hold.
		val ak = PeriodicWorkRequest.Builder(UpdateWork::class.java, 24L, TimeUnit.HOURS).setConstraints(t).build() //创建PeriodicWorkRequest.Builder对象，传入UpdateWork::class.java和24，调用.setConstraints(t)方法，设置t为构建对象的约束条件，最后使用.build()方法创建PeriodicWorkRequest对象，并将其赋值给ak变量。
		WorkManager.getInstance(context).enqueueUniquePeriodicWork("UpdateWork", ExistingPeriodicWorkPolicy.UPDATE, ak) //获取WorkManager的实例，调用.enqueueUniquePeriodicWork方法，传入字符串“UpdateWork”、更新策略和ak，将其放入WorkManager队列中
		qg.preferencesEditor.putBoolean("updateScheduled", true).apply() //调用.putBoolean方法，将updateScheduled和true添加到qg.preferencesEditor编辑器中，并使用.apply()保存
		Logger2.info("UpdateWork", "set schedule") //调用Logger2.info方法，传入字符串“UpdateWork”和“set schedule”，将其记录在日志中
	}

	fun updateAlertsText(context: Context, missedAlerts: Int, alerts: Int) { //函数updateAlertsText声明为一个函数updateAlertsText
		val sf = bindingStatistics //获取bindingStatistics对象并将其赋值给sf变量
		val g1 = sf.camerasDescription // 获取sf的bindingStatistics.camerasDescription对象，并将其赋值给g1变量
		var s: String = CommonUtils.instance.getQuantityText(context, alerts.toLong(), R.plurals.cameras)
		// An empty plural string is left as is, because s[0] would throw on it.
		s = if (s.isNotEmpty()) { //判断s是否为空，如果不为空则执行if里面的代码，否则执行else里面的代码
			// Only the first character is title-cased, using the default locale; the rest is kept
			// unchanged.
			StringBuilder().append(if (s[0].isLowerCase()) s[0].titlecase(Locale.getDefault()) else s[0].toString()).append(s.substring(1)).toString() //创建StringBuilder对象，若s的第一个字符是小写则转换为首字母大写形式，再拼接s后面的字符串，并将其转换为字符串
		} else {
			s //如果s为空，则返回s
		}
		g1.text = s //将计算出的值赋值给g1对象
		// With premium or a supported device, missed cameras are never shown and the plain count
		// is displayed.
		if (AppContainer.getBilling().isPremium || DeviceInfo.isDeviceSupported(context)) { //如果用户是高级用户或者设备支持，则执行以下代码
			bindingStatistics.missedCameras.visibility = View.GONE //隐藏错过的摄像头
			bindingStatistics.missedCamerasButton.visibility = View.GONE //隐藏错过摄像头按钮
			bindingStatistics.camerasValue.text = alerts.toString() //将摄像头的数量转换为字符串
		} else if (missedAlerts > 0) { //如果错过摄像头的数量大于0，则执行以下代码
			// Reached only when missedAlerts > 0, so the total after the slash is always larger
			// than alerts.
			var s1: String = (alerts.toString() + " / " + (alerts + missedAlerts))
			// Long values drop the spaces, e.g. alerts 12345 and missed 1 give "12345 / 12346" (13
			// chars), which becomes "12345/12346".
			if (s1.length > 9) { //如果s1的长度大于9，则去掉斜杠两侧的空格
				s1 = "$alerts/${alerts + missedAlerts}"
			}
			// Short values get wider spacing, e.g. alerts 3 and missed 2 give "3 / 5" (5 chars),
			// which becomes "3  /  5".
			if (s1.length < 7) {
				s1 = "$alerts  /  ${alerts + missedAlerts}"
			}
			val i2 = bindingStatistics.camerasValue
			val string = SpannableString(s1)
			val c1 = ContextCompat.getColor(context, R.color.stat_red)
			// Every form of s1 contains '/', so indexOf never returns -1. The slash and the total
			// are coloured red.
			string.setSpan(ForegroundColorSpan(c1), string.indexOf('/'), string.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
			i2.text = string
			bindingStatistics.missedCamerasTitle.text =
				context.resources.getQuantityString(R.plurals.missedCameras, missedAlerts, missedAlerts)
			val a1 = ConstraintSet()
			a1.clone(bindingStatistics.statisticsContent)
			// referralButton is re-anchored below whichever block is visible. The dp margin is
			// converted to pixels through the display density.
			a1.connect(bindingStatistics.referralButton.id,
				ConstraintSet.TOP,
				bindingStatistics.missedCameras.id,
				ConstraintSet.BOTTOM,
				(0 * resources.displayMetrics.density).toInt())
			a1.applyTo(bindingStatistics.statisticsContent)
			bindingStatistics.missedCameras.visibility = View.VISIBLE
			bindingStatistics.missedCamerasButton.visibility = View.GONE
		} else {
			bindingStatistics.camerasValue.text = alerts.toString()
			val a1 = ConstraintSet()
			a1.clone(bindingStatistics.statisticsContent)
			// Here the anchor is camerasDescription with a 24 dp margin, e.g. 48 px at density
			// 2.0.
			a1.connect(bindingStatistics.referralButton.id,
				ConstraintSet.TOP,
				bindingStatistics.camerasDescription.id,
				ConstraintSet.BOTTOM,
				(24 * resources.displayMetrics.density).toInt())
			a1.applyTo(bindingStatistics.statisticsContent)
			bindingStatistics.missedCameras.visibility = View.GONE
			bindingStatistics.missedCamerasButton.visibility = View.VISIBLE
		}
	}

	fun checkLocationProviders(): Boolean {
		// Any running countdown is cancelled first, so at most one watchdog exists after this
		// call.
		isKeyboardVisible = false
		countDownTimer?.cancel()
		countDownTimer = null
		val locationManager = LocationUtils.getLocationManager(baseContext)
		// Only a disabled GPS provider blocks the start and returns false; a disabled network
		// provider is just logged and still returns true.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			val alertDialog = AlertDialog.Builder(this)
				.setMessage(R.string.start_dialog_gpsDisabledOnStartMessage)
				.setPositiveButton(R.string.start_dialog_gpsDisabledOnStartSettings) { dialogInterface: DialogInterface,
					i: Int ->
					onOpenLocationSettings(this, dialogInterface, i)
				}
				.create()

			alertDialog.show()
			// The watchdog is given the dialog so it can act on it while the user is in settings.
			startGpsWatchdog(locationManager, alertDialog)
			AnalyticsHelper.logGpsDisabled()
			return false
		}
		if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			AnalyticsHelper.logNetworkDisabled()
		}
		return true
	}

	fun updateClicked(from: String)
	{
		// This throws if baseContext is null, unlike updateBasesStatus, which returns quietly.
		val context = baseContext!!
		if (hasPremiumAccess(context)) {
			// Without network, the update activity is not started and collapseSheets is skipped
			// because of the early return.
			if (!CommonUtils.instance.isNetworkAvailable(context, false)) {
				AlertDialog.Builder(this)
					.setMessage(R.string.start_dialog_networkDisabledOnUpdateMessage)
					.setPositiveButton(R.string.start_dialog_networkDisabledOnUpdateSettings) { dialogInterface: DialogInterface,
						i: Int ->
						openSystemSettings(this, dialogInterface, i)
					}
					.setNegativeButton(context.getString(R.string.dialog_close)) { dialogInterface: DialogInterface, i: Int ->
						dismissDialog(dialogInterface, i)
					}
					.create()
					.show()
				AnalyticsHelper.logUpdateNoNetwork()
				return
			}
			val installBasesIntent = Intent(this, PremiumUpdateActivity::class.java)

			startActivity(installBasesIntent)
			if (AdsConfig.isAdsAllowed(context)) {
				// The ad is checked one second after the update activity is launched. If it is not
				// loaded by then, it is skipped, not retried. lifecycleScope cancels the wait if
				// the activity is destroyed.
				lifecycleScope.launch {
					Logger2.info("Main/Adv", "base update delay start")
					delay(1000L)
					val ssab = interstitialAd2
					if (ssab != null) {
						ssab.show(this@MainActivity)
						AdsConfig.isAdsEnabled = true
						Logger2.info("Main/Adv", "base update start, show ad and need to open buy activity")
					}
					else
						Logger2.info("Main/Adv", "base update ad wasn't ready yet.")
				}
			}
		}
		else if (SettingsProvider.needsEmailConfirmation(context)) {
			val confirmEmailIntent = Intent(this, ConfirmEmailActivity::class.java)
			confirmEmailIntent.putExtra("activatePremium", true)
			confirmEmailIntent.putExtra("from", "Кнопка премиума на главной")
			// Request code 2016 identifies this result when it comes back to the activity.
			startActivityForResult(confirmEmailIntent, 2016)
		}
		else {
			val topFeaturesIntent = Intent(this, PremiumTopFeaturesActivity::class.java)
			topFeaturesIntent.putExtra("from", from)
			startActivity(topFeaturesIntent)
		}
		// The sheets collapse on every path except the no-network return above.
		collapseSheets(context)
	}

}
