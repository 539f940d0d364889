package app.ray.smartdriver.main

import android.content.BroadcastReceiver
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import app.core.ActivityContract
import app.core.AppComponents
import app.core.ExperimentsPrefs
import app.core.FinesPremiumBinding
import app.core.KeyboardPopup
import app.core.Logger2
import app.core.MainActivityBinding
import app.core.SettingsProvider
import app.core.StoryClickListener
import app.ray.smartdriver.analytics.gui.BaseActivity
import app.ray.smartdriver.general.CommonUtils
import app.ray.smartdriver.general.UpdateWork
import app.ray.smartdriver.proxy.GoogleProxy
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import eu.okatrych.rightsheet.RightSheetBehavior
import org.json.JSONArray
import org.json.JSONObject
import ray.radardetector.R

class MainActivity : BaseActivity(),
    ActivityContract,
    View.OnFocusChangeListener,
    View.OnTouchListener,
    TextWatcher {
    private lateinit var keyboard: KeyboardPopup
    private lateinit var binding: MainActivityBinding
    lateinit var bindingFines: FinesPremiumBinding
    private var finesInputFocused = false

    private var countDownTimer: CountDownTimer? = null
    private var initialized = false

    private var quickStart = false

    private var receiver: BroadcastReceiver? = null

    private var interstitialAd2: InterstitialAd? = null
    private var isActive = true

    private var carNumberLength = 0

    /**
     * On every edit, restyle and revalidate. While the car field has focus, a valid number moves
     * focus to the fines search once it reaches the limit stored by applyLengthFilter. Anything
     * else re-derives the keyboard and length limit from the text.
     */
    override fun afterTextChanged(s: Editable?) {
        updateButtonStyles()

        validateFinesInput()

        if (bindingFines.carIdInput.isFocused) {
            val carNumber = s.toString()

            if (isCarNumberValid(carNumber)) {
                if (!finesInputFocused) {
                    val carNumberLength = carNumber.length

                    // One character short of the limit also counts as complete, but only for a
                    // digit-then-letter start that is not a Cyrillic plate start.
                    if (carNumberLength == (this.carNumberLength - 1)) {
                        val firstSymbol = carNumber[0]

                        if (firstSymbol.isDigit() &&
                            !carNumber[1].isDigit() &&
                            !isCyrillicPlateStart(firstSymbol)
                        ) {
                            focusFinesSearch()
                        }
                    } else if (carNumberLength == this.carNumberLength) {
                        focusFinesSearch()
                    }
                }
            } else {
                updateFromInput()
            }
        } else {
            bindingFines.regionIdInput.isFocused
        }
    }

    /**
     * Rebuilds the stories row from the remote "stories" JSON array. The row is hidden for
     * experiment variation 1, when any sticker or banner is showing, outside portrait orientation
     * (value 1), or during quick start.
     */
    private fun updateStories() {
        val storiesEnabled = GoogleProxy.getInstance().getBooleanValue("stories_enabled")
        val context: Context = baseContext

        if (ExperimentsPrefs.get(context).defaultVariation() == 1) {
            binding.stories.visibility = View.GONE
            return
        }
        if (!storiesEnabled ||
            binding.loginSticker.isVisible ||
            binding.reviewSticker.isVisible ||
            binding.discount.isVisible ||
            binding.appUpdate.isVisible ||
            resources.configuration.orientation != 1 ||
            quickStart
        ) {
            binding.stories.visibility = View.GONE
            return
        }
        var storiesConfig =
            GoogleProxy.getInstance().getStringValue("stories")
        // Malformed JSON throws JSONException here. A missing "image", "title" or "url" key throws
        // at the matching getString.
        val array =
            JSONArray(storiesConfig)

        if (array.length() == 0) {
            binding.stories.visibility = View.GONE
            return
        }

        // Old views are cleared first so repeated calls do not stack duplicates.
        binding.stories.removeAllViews()

        val spToPx =
            CommonUtils.spToPxFromWindow(
                windowManager,
                16
            )

        var prevId: Int? = null

        val storyViews = mutableListOf<View>()

        for (i in 0 until array.length()) {
            val elem = array[i] as JSONObject

            val imageUrl = elem.getString("image")

            val logoFileName = UpdateWork.extractLogoFileName(imageUrl)

            val qs = AppComponents.getInstance(context)

            val localLogoUri = qs.getStoryImage(logoFileName)


            @Suppress("DEPRECATION")
            val bitmap =
                BitmapDrawable(resources, localLogoUri).bitmap ?: continue

            val view =
                Story(context, bitmap)

            val name = elem.getString("title")

            view.binding.title.text = name

            val url = elem.getString("url")
            // Discount stories are shown only while a discount is active.
            if (url.contains("discount"))
                if (!CommonUtils.isDiscountActive(context)) continue

            val isRead = qs.isStoryRead(url)

            // A story already read gets the read marker drawable, stretched to full height.
            if (isRead) {
                view.binding.image
                    .setImageResource(R.drawable.story_read)
                view.binding.image.layoutParams.height =
                    ConstraintLayout.LayoutParams.MATCH_PARENT
            }
            view.setOnClickListener(
                StoryClickListener(
                    url,
                    context,
                    this,
                    qs,
                    logoFileName,
                    isRead,
                    elem,
                    name
                )
            )
            binding.stories.addView(view)
            storyViews.add(view)
        }

        // Chain the story views horizontally inside the container
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.stories)

        for (v in storyViews) {
            val storyView = v as Story

            // The first view sits flush against the container start. Each later one starts 16 sp
            // (converted to px) after the previous view's end.
            if (prevId == null) {
                constraintSet.connect(
                    storyView.id,
                    ConstraintSet.START,
                    binding.stories.id,
                    ConstraintSet.START,
                    0
                )
            } else
                constraintSet.connect(
                    storyView.id,
                    ConstraintSet.START,
                    prevId,
                    ConstraintSet.END,
                    spToPx
                )
            constraintSet.connect(
                storyView.id,
                ConstraintSet.TOP,
                binding.stories.id,
                ConstraintSet.TOP,
                0
            )
            constraintSet.connect(
                storyView.id,
                ConstraintSet.BOTTOM,
                binding.stories.id,
                ConstraintSet.BOTTOM,
                0
            )
            prevId = storyView.id
        }

        // Only the last view is pinned to the container end, with the same 16 sp margin.
        if (storyViews.isNotEmpty())
            constraintSet.connect(
                storyViews.last().id,
                ConstraintSet.END,
                binding.stories.id,
                ConstraintSet.END,
                spToPx
            )
        constraintSet.applyTo(binding.stories)

        binding.stories.visibility = View.VISIBLE

        // The show event is logged only when at least one view was added.
        if (storyViews.isNotEmpty())
            FirebaseAnalytics.getInstance(context)
                .logEvent("stories_show", null)
    }

    /**
     * The length is stored so afterTextChanged can tell when the number is complete. Assigning the
     * array replaces any other filters on the field.
     */
    fun applyLengthFilter(len: Int) {
        carNumberLength = len
        bindingFines.carIdInput.filters =
            arrayOf<InputFilter>(InputFilter.LengthFilter(len))
    }

    /**
     * Any earlier timer is cancelled so only one watchdog runs. It ticks once a second for 30 s.
     */
    fun startGpsWatchdog(manager: LocationManager, dialog: AlertDialog) {
        countDownTimer?.cancel()

        countDownTimer = object : CountDownTimer(30 * 1000.toLong(), 1000.toLong()) {
            override fun onTick(millisUntilFinished: Long) {
                Logger2.debug("Main", "on tick")
                synchronized(lock) {
                    // Under the lock, do nothing while an update is pending, the timer has been
                    // cleared, or GPS is still off.
                    if (countDownTimer == null || isUpdateAvailable || !manager.isProviderEnabled(
                            LocationManager.GPS_PROVIDER
                        )
                    ) {
                        return
                    }
                    // The timer is not cancelled on success, so every later tick repeats this
                    // dismiss until the 30 s run out. The IllegalArgumentException is ignored.
                    try {
                        dialog.dismiss()
                    } catch (e: IllegalArgumentException) {

                    }
                    quickStart = false
                }
            }

            // Nothing happens at the end, so if GPS never comes on the dialog stays open.
            override fun onFinish() {
            }
        }
        countDownTimer!!.start()
    }

    fun refreshUi() {
        Logger2.debug("Main", "updateUi")
        val context: Context = baseContext

        if (!binding.start.isEnabled) binding.start.isEnabled = true

        viewModel.setDialogVisible(
            SettingsProvider.shouldShowDialog(context)
        )

        updateStickers(context)
        initBaseData(context)
        updateMainBanner(context)
    }

    override fun getReceiver(): BroadcastReceiver? {
        return receiver
    }

    private fun getSheetBehavior(): RightSheetBehavior<ConstraintLayout> {
        return RightSheetBehavior.from(bindingFines.finesRight)
    }

    private fun switchKeyboard() {
        keyboard.enableLetterKeys(applicationContext)
        keyboard.enableDigitKeys(applicationContext)
    }

    fun setCarIcon(res: Int) {
        bindingFines.autoImage.setImageResource(res)
        // The fade-in runs only when the icon first appears. Later calls just swap the image.
        if (bindingFines.autoImage.visibility != View.VISIBLE) {
            bindingFines.autoImage.visibility = View.VISIBLE
            bindingFines.autoImage.startAnimation(
                AnimationUtils
                    .loadAnimation(
                        applicationContext,
                        R.anim.alpha_animation_enter
                    )
            )
        }
    }

    /**
     * Picks the keyboard mode and length limit from the shape typed so far.
     */
    private fun updateFromInput() {
        val carNumberStr = bindingFines.carIdInput.text.toString()

        val length = carNumberStr.length

        if (carNumberStr.length > 1) {
            val firstSymbol = carNumberStr[0]
            val secondSymbol = carNumberStr[1]

            if (firstSymbol.isDigit()) {
                if (length > 3) {
                    // A digit in the fourth position hands the choice to applyKeyboardMode.
                    if (carNumberStr[3].isDigit()) {
                        applyKeyboardMode(length)
                    } else {
                        setCarIcon(R.drawable.ic_car_svg)

                        // With a digit start and a letter in the fourth position, four characters
                        // allow up to 8. At five characters with a digit fifth, the limit becomes
                        // 7 and only digit keys stay enabled.
                        if (length == 4) {
                            applyLengthFilter(8)
                            keyboard.enableLetterKeys(applicationContext)
                            keyboard.enableDigitKeys(applicationContext)
                        } else {
                            if (length == 5 &&
                                carNumberStr[4].isDigit()
                            ) {
                                applyLengthFilter(7)
                            }

                            keyboard.enableDigitKeys(applicationContext)
                            keyboard.disableLetterKeys(applicationContext)
                        }
                    }
                } else {
                    // With a digit start and two or three characters, the limit is 6 and both key
                    // sets stay enabled.
                    applyLengthFilter(6)
                    keyboard.enableDigitKeys(applicationContext)
                    keyboard.enableLetterKeys(applicationContext)
                    hideFinesHint()
                }
            } else {
                setCarIcon(R.drawable.ic_car_svg)

                if (isCyrillicPlateStart(firstSymbol)) {
                    keyboard.enableDigitKeys(applicationContext)
                    keyboard.enableLetterKeys(applicationContext)
                } else if (secondSymbol.isDigit()) {
                    if (length in (1..3)) {
                        hideKeyboard()
                    } else {
                        showKeyboard()
                    }
                } else {
                    if (length < 2) {
                        showKeyboard()
                    } else {
                        hideKeyboard()
                    }
                }
            }
        } else if (carNumberStr.isNotEmpty()) {
            if (!carNumberStr[0].isDigit()) {
                setCarIcon(R.drawable.ic_car_svg)
                keyboard.enableDigitKeys(applicationContext)
                keyboard.enableLetterKeys(applicationContext)
            }
        } else {
            hideFinesHint()
            keyboard.enableDigitKeys(applicationContext)
            keyboard.enableLetterKeys(applicationContext)
        }
    }

    /**
     * With 2 to 4 characters in the certificate field, both key sets are enabled. Otherwise the
     * keyboard is hidden.
     */
    private fun checkPlateLength() {
        val plateLength = bindingFines.certificateIdInput.length()
        if (plateLength in 2..4) {
            switchKeyboard()
        } else {
            hideKeyboard()
        }
    }

}
